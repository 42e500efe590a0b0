package coroutines;

/**
 * Holds only a 16-slot backing array with head and tail indices, both starting at 0.
 */
public final class ArrayQueue<T> {
    public Object[] elements = new Object[16];
    public int head;
    public int tail;
}
