package e5;

/**
 * Converts JSON data into Java objects and vice-versa.
 */
public abstract class v_2<T> {

  /**
   * Reads one JSON value and converts it to a Java object.
   *
   * @param in
   *          the stream to read from
   * @return the converted Java object. May be null.
   */
  public abstract T a(m5.a_2 in);

  /**
   * Writes one JSON value for {@code value}.
   *
   * @param out
   *          the stream to write to
   * @param value
   *          the Java object to convert. May be null.
   */
  public abstract void b(m5.c_2 out, T value);
}
