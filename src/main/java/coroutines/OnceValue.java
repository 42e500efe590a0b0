package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Decides one value once. Every call of perform, on any thread, ends with the same decision.
 */
public abstract class OnceValue<T> extends OpDescriptor {
    public static final AtomicReferenceFieldUpdater consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(OnceValue.class, Object.class, "_consensus");
    private volatile Object _consensus = androidx.activity.l_2.p;

    public abstract void onDecided(T affected, Object decision);

    public abstract Object propose(T affected);

    @Override
    public final Object perform(Object obj) {
        Object decision = this._consensus;
        Object undecided = androidx.activity.l_2.p;
        if (decision == undecided) {
            // propose may run on several threads at once. Only one result is kept, so losing
            // proposals must have no lasting effect.
            Object proposal = propose((T) obj);
            decision = this._consensus;
            if (decision == undecided) {
                // Only the first proposal that wins the CAS becomes the decision
                AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = consensusUpdater;
                boolean decided;
                while (true) {
                    if (atomicReferenceFieldUpdater.compareAndSet(this, undecided, proposal)) {
                        decided = true;
                        break;
                    }
                    // The CAS is retried only while the field still holds its initial value.
                    // Anything else means another proposal won.
                    if (atomicReferenceFieldUpdater.get(this) != undecided) {
                        decided = false;
                        break;
                    }
                }
                if (decided) {
                    decision = proposal;
                } else {
                    decision = this._consensus;
                }
            }
        }
        // Runs on every call with the same decision, whether this call won or not.
        onDecided((T) obj, decision);
        return decision;
    }
}
