package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import concurrency.CancellableTask;
import concurrency.CompletedWithCancellation;
import concurrency.DebugStrings;
import concurrency.DispatchedTask;
import concurrency.Dispatcher;
import concurrency.EventLoop;
import concurrency.NonDisposableHandle;
import concurrency.ThreadLocalEventLoop;
import frames.StackFrame;
import helpers.CompletionState;
import intrinsics.Intrinsics;
import suspension.Continuation;
import suspension.CoroutineContext;

/**
 * Wraps a continuation so that a resume goes through the dispatcher when one is needed. Otherwise
 * it resumes in place on this thread's event loop.
 */
public final class ReusableContinuation<T> extends DispatchedTask<T> implements StackFrame, Continuation<T> {
    public final Continuation<T> continuation;
    public final Dispatcher dispatcher;
    private volatile Object _reusableCancellableContinuation;
    public final Object countOrElement;
    public Object savedValue;

    static {
        AtomicReferenceFieldUpdater.newUpdater(ReusableContinuation.class, Object.class, "_reusableCancellableContinuation");
    }

    public ReusableContinuation(Dispatcher dispatcher, Continuation<? super T> continuation) {
        this.dispatcher = dispatcher;
        this.continuation = (Continuation<T>) continuation;
        this.savedValue = androidx.activity.m_2.l;
        // The fold result is passed to updateThreadContext on every in-place resume. It must not
        // be null.
        Object countOrElement = getContext().fold(0, ThreadContextCounter.INSTANCE);
        Intrinsics.checkNotNull(countOrElement);
        this.countOrElement = countOrElement;
        this._reusableCancellableContinuation = null;
    }

    @Override
    public final void cancelCompletedResult(Object obj, Throwable th) {
        if (obj instanceof CompletedWithCancellation) {
            ((CompletedWithCancellation) obj).onCancellation.invoke(th);
        }
    }

    @Override
    public final StackFrame getCallerFrame() {
        Continuation<T> continuation = this.continuation;
        if (continuation instanceof StackFrame) {
            return (StackFrame) continuation;
        }
        return null;
    }

    @Override
    public final Continuation<T> getDelegate() {
        return this;
    }

    @Override
    public final void resumeWith(Object obj) {
        CoroutineContext context;
        CoroutineContext continuationContext = this.continuation.getContext();
        // On the deferred paths this state is kept for takeState. The in-place path passes obj on
        // unchanged.
        Object state = CompletionState.toState(obj, null);
        Dispatcher dispatcher = this.dispatcher;
        if (dispatcher.isDispatchNeeded()) {
            this.savedValue = state;
            // Both deferred paths set resumeMode to 0 together with savedValue before handing this
            // task on.
            this.resumeMode = 0;
            dispatcher.dispatch(continuationContext, this);
            return;
        }
        ThreadLocalEventLoop threadLocalEventLoop = ThreadLocalEventLoop.INSTANCE;
        EventLoop eventLoop = ThreadLocalEventLoop.getEventLoop();
        // Already inside an unconfined loop: queue instead of resuming recursively
        if (eventLoop.isUnconfinedLoopActive()) {
            this.savedValue = state;
            this.resumeMode = 0;
            eventLoop.dispatchUnconfined(this);
            return;
        }
        // The use count raised here is lowered on every exit, including when handleFatalException
        // itself throws.
        eventLoop.incrementUseCount(true);
        try {
            context = getContext();
            Object oldValue = ThreadContext.updateThreadContext(context, this.countOrElement);
            try {
                this.continuation.resumeWith(obj);
            } finally {
                // The thread context is restored even when the continuation throws.
                ThreadContext.restoreThreadContext(context, oldValue);
            }
            // Drains events queued by nested unconfined resumes before the use count drops.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (Throwable th) {
            try {
                handleFatalException(th, null);
            } catch (Throwable th2) {
                eventLoop.decrementUseCount();
                throw th2;
            }
        }
        eventLoop.decrementUseCount();
    }

    public final void detachReusable() {
        // Wait while another thread holds the reusable claim
        while (this._reusableCancellableContinuation == androidx.activity.m_2.m) {
        }
        Object obj = this._reusableCancellableContinuation;
        // Only a CancellableTask with a parent handle changes. It gets NonDisposableHandle, and
        // any other state is left as is.
        CancellableTask cancellableTask = obj instanceof CancellableTask ? (CancellableTask) obj : null;
        if (cancellableTask != null && cancellableTask.parentHandle != null) {
            cancellableTask.parentHandle = NonDisposableHandle.INSTANCE;
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return this.continuation.getContext();
    }

    @Override
    public final Object takeState() {
        // The saved state is handed out once. The slot is reset so a second call does not get it
        // again.
        Object obj = this.savedValue;
        this.savedValue = androidx.activity.m_2.l;
        return obj;
    }

    @Override
    public final String toString() {
        return android.support.v4.media.c_2.a("DispatchedContinuation[").append(this.dispatcher).append(", ").append(DebugStrings.toDebugString(this.continuation))
                .append(']').toString();
    }
}
