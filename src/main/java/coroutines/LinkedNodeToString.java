package coroutines;

import intrinsics.PropertyReference;

/**
 * Property reference bound to a node. toString prints it before the hex address.
 */
public final class LinkedNodeToString extends PropertyReference {
    public LinkedNodeToString(Object value) {
        super(value);
    }
}
