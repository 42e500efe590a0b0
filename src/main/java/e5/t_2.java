package e5;

/**
 * Reads a Java number from a JSON reader.
 */
public interface t_2 {
    /**
     * Reads a number instance from the reader.
     * 
     * @param in
     *            the reader
     * @return the number
     */
    Number a(m5.a_2 in);
}
