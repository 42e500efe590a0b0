package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import concurrency.DebugStrings;
import intrinsics.Intrinsics;

/**
 * Node of a lock-free circular doubly linked list. _next holds a live node, a RemovedNode meaning
 * this node is removed, or an OpDescriptor in progress. _prev is only a hint that correctPrev
 * repairs.
 */
public class LockFreeLinkedNode {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedNode.class, Object.class, "_prev");
    public static final AtomicReferenceFieldUpdater removedRefUpdater = AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedNode.class, Object.class, "_removedRef");
    public volatile Object _next;
    public volatile Object _prev;
    private volatile Object _removedRef;

    public LockFreeLinkedNode() {
        // A new node points to itself in both directions, so it is in no list yet.
        this._next = this;
        this._prev = this;
        this._removedRef = null;
    }

    /**
     * Returns true only for the call whose CAS marks the node removed. Later or racing calls, and
     * a node that points to itself, get false.
     */
    public final boolean remove() {
        boolean result;
        LockFreeLinkedNode removedBy;
        while (true) {
            Object next = nextResolved();
            if (next instanceof RemovedNode) {
                removedBy = ((RemovedNode) next).ref;
                break;
            }
            // A node linked only to itself is in no list, so there is nothing to remove.
            if (next == this) {
                removedBy = (LockFreeLinkedNode) next;
                break;
            }
            // Mark this node removed by replacing its _next with a wrapper of the successor
            LockFreeLinkedNode nextNode = (LockFreeLinkedNode) next;
            // The wrapper is cached on the successor and reused by any later removal in front of
            // it.
            RemovedNode removedRef = (RemovedNode) nextNode._removedRef;
            if (removedRef == null) {
                removedRef = new RemovedNode(nextNode);
                removedRefUpdater.lazySet(nextNode, removedRef);
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = nextUpdater;
            boolean swapped;
            while (true) {
                if (atomicReferenceFieldUpdater.compareAndSet(this, next, removedRef)) {
                    swapped = true;
                    break;
                }
                // A failed CAS is retried only if _next is unchanged. Otherwise the outer loop
                // starts again with the new successor.
                if (atomicReferenceFieldUpdater.get(this) != next) {
                    swapped = false;
                    break;
                }
            }
            if (swapped) {
                removedBy = null;
                // After marking, the successor's _prev is repaired so it skips this node.
                nextNode.correctPrev();
                break;
            }
        }
        if (removedBy == null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Returns the live predecessor whose _next is this node, or null if this node turns out to be
     * removed.
     */
    public final LockFreeLinkedNode correctPrev() {
        // Walks from the recorded predecessor to the live one, unlinking removed nodes on the way
        restart:
        while (true) {
            LockFreeLinkedNode oldPrev = (LockFreeLinkedNode) this._prev;
            LockFreeLinkedNode current = oldPrev;
            while (true) {
                LockFreeLinkedNode last = null;
                while (true) {
                    Object next = current._next;
                    boolean swapped = false;
                    if (next == this) {
                        // _prev was already correct, so nothing is written.
                        if (oldPrev == current) {
                            return current;
                        }
                        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2 = prevUpdater;
                        do {
                            if (atomicReferenceFieldUpdater2.compareAndSet(this, oldPrev, current)) {
                                swapped = true;
                                break;
                            }
                        } while (atomicReferenceFieldUpdater2.get(this) == oldPrev);
                        if (!swapped) {
                            continue restart;
                        }
                        return current;
                    }
                    if (isRemoved()) {
                        return null;
                    }
                    // A null _next ends the walk at current.
                    if (next == null) {
                        return current;
                    }
                    // Helps the pending operation on current finish, then restarts because links
                    // may have changed.
                    if (next instanceof OpDescriptor) {
                        ((OpDescriptor) next).perform(current);
                        continue restart;
                    }
                    if (next instanceof RemovedNode) {
                        // current is removed. It is cut out by pointing last past it, then the
                        // walk resumes from last.
                        if (last != null) {
                            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = nextUpdater;
                            LockFreeLinkedNode replacement = ((RemovedNode) next).ref;
                            do {
                                if (atomicReferenceFieldUpdater.compareAndSet(last, current, replacement)) {
                                    swapped = true;
                                    break;
                                }
                            } while (atomicReferenceFieldUpdater.get(last) == current);
                            if (!swapped) {
                                continue restart;
                            }
                            current = last;
                            break;
                        }
                        // There is no live node behind yet, so the walk steps further back through
                        // _prev.
                        current = (LockFreeLinkedNode) current._prev;
                        continue;
                    }
                    last = current;
                    current = (LockFreeLinkedNode) next;
                }
            }
        }
    }

    /**
     * Sets node._prev to this node, but only while this node's resolved _next is still node.
     */
    public final void unlinkNode(LockFreeLinkedNode node) {
        LockFreeLinkedNode prev;
        boolean swapped;
        do {
            prev = (LockFreeLinkedNode) node._prev;
            if (nextResolved() != node) {
                return;
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = prevUpdater;
            while (true) {
                if (atomicReferenceFieldUpdater.compareAndSet(node, prev, this)) {
                    swapped = true;
                    break;
                } else if (atomicReferenceFieldUpdater.get(node) != prev) {
                    swapped = false;
                    break;
                }
            }
        } while (!swapped);
        // If this node was removed meanwhile, node's _prev is repaired past it.
        if (isRemoved()) {
            node.correctPrev();
        }
    }

    public final Object nextResolved() {
        // Helps any pending operation descriptor before returning the real successor
        while (true) {
            Object obj = this._next;
            if (!(obj instanceof OpDescriptor)) {
                return obj;
            }
            ((OpDescriptor) obj).perform(this);
        }
    }

    /**
     * For a removed node this is the successor held in its RemovedNode, otherwise the next node.
     */
    public final LockFreeLinkedNode nextLive() {
        Object next = nextResolved();
        RemovedNode removed = null;
        if (next instanceof RemovedNode) {
            removed = (RemovedNode) next;
        }
        LockFreeLinkedNode ref = null;
        if (removed != null) {
            ref = removed.ref;
        }
        if (ref == null) {
            return (LockFreeLinkedNode) next;
        }
        return ref;
    }

    /**
     * correctPrev gives null for a removed node. In that case the walk goes back through _prev
     * until it reaches a live node.
     */
    public final LockFreeLinkedNode prevLive() {
        LockFreeLinkedNode correctPrev = correctPrev();
        if (correctPrev != null) {
            return correctPrev;
        }
        LockFreeLinkedNode node = (LockFreeLinkedNode) this._prev;
        while (node.isRemoved()) {
            node = (LockFreeLinkedNode) node._prev;
        }
        return node;
    }

    /**
     * A node counts as removed once its resolved _next is a RemovedNode. ListHead overrides this
     * to always be false.
     */
    public boolean isRemoved() {
        if (nextResolved() instanceof RemovedNode) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return new LinkedNodeToString(this) + "@" + DebugStrings.hexAddress(this);
    }

    /**
     * After the decision, swaps affected._next from this descriptor to target when the decision is
     * null, otherwise to replacement.
     */
    public static abstract class RemoveDescriptor extends OnceValue {
        public LockFreeLinkedNode replacement;
        public final LockFreeLinkedNode target;

        public RemoveDescriptor(LockFreeLinkedNode target) {
            this.target = target;
        }

        @Override
        public final void onDecided(Object obj, Object decision) {
            boolean success;
            LockFreeLinkedNode affected = (LockFreeLinkedNode) obj;
            if (decision == null) {
                success = true;
            } else {
                success = false;
            }
            LockFreeLinkedNode update;
            if (success) {
                update = this.target;
            } else {
                update = this.replacement;
            }
            if (update == null) {
                return;
            }
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = LockFreeLinkedNode.nextUpdater;
            boolean swapped = false;
            while (true) {
                if (atomicReferenceFieldUpdater.compareAndSet(affected, this, update)) {
                    swapped = true;
                    break;
                } else if (atomicReferenceFieldUpdater.get(affected) != this) {
                    break;
                }
            }
            // Only the call whose CAS installed target links replacement's _prev back to target.
            if (swapped && success) {
                LockFreeLinkedNode targetNode = this.target;
                LockFreeLinkedNode replacementNode = this.replacement;
                Intrinsics.checkNotNull(replacementNode);
                targetNode.unlinkNode(replacementNode);
            }
        }
    }
}
