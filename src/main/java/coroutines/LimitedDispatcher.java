package coroutines;

import concurrency.DefaultDelay;
import concurrency.Delay;
import concurrency.Dispatcher;
import helpers.CoroutineExceptions;
import suspension.CoroutineContext;
import suspension.EmptyCoroutineContext;

/**
 * Runs tasks on the delegate with at most parallelism workers at once. Each worker is this
 * Runnable dispatched to the delegate.
 */
public final class LimitedDispatcher extends Dispatcher implements Runnable, Delay {
    public final Delay delayedDelegate;
    public final Dispatcher delegate;
    public final Object lock;
    public final int parallelism;
    public final TaskQueue<Runnable> queue;
    private volatile int runningWorkers;

    public LimitedDispatcher(Dispatcher delegate, int parallelism) {
        Delay delay;
        this.delegate = delegate;
        this.parallelism = parallelism;
        if (delegate instanceof Delay) {
            delay = (Delay) delegate;
        } else {
            delay = null;
        }
        // Delays go to the delegate if it supports them, otherwise to DefaultDelay.
        this.delayedDelegate = delay == null ? DefaultDelay.INSTANCE : delay;
        this.queue = new TaskQueue<>();
        this.lock = new Object();
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        boolean claimedWorker = false;
        // Enqueuing before the worker check means a worker about to exit still sees this task
        // under the lock.
        this.queue.addLast(runnable);
        // This check is unlocked. The count is checked again under the lock before a slot is
        // claimed.
        if (this.runningWorkers >= this.parallelism) {
            return;
        }
        synchronized (this.lock) {
            if (this.runningWorkers < this.parallelism) {
                this.runningWorkers++;
                claimedWorker = true;
            }
        }
        if (claimedWorker) {
            this.delegate.dispatch(this, this);
        }
    }

    @Override
    public final void run() {
        while (true) {
            int i = 0;
            while (true) {
                Runnable task = this.queue.removeFirstOrNull();
                if (task == null) {
                    break;
                }
                try {
                    task.run();
                } catch (Throwable th) {
                    // A throwing task is reported and the loop goes on with the next one.
                    CoroutineExceptions.handleCoroutineException(EmptyCoroutineContext.INSTANCE, th);
                }
                i++;
                // Give the delegate's thread back after a batch of tasks
                if (i >= 16 && this.delegate.isDispatchNeeded()) {
                    this.delegate.dispatch(this, this);
                    return;
                }
            }
            // Releasing the slot and re-checking the queue under the lock that dispatch uses means
            // a task added meanwhile always gets a worker.
            synchronized (this.lock) {
                this.runningWorkers--;
                if (this.queue.getSize() == 0) {
                    return;
                } else {
                    this.runningWorkers++;
                }
            }
        }
    }
}
