package coroutines;

/**
 * A list head never reports itself removed, so a walk can always stop here.
 */
public class ListHead extends LockFreeLinkedNode {
    @Override
    public final boolean isRemoved() {
        return false;
    }
}
