package e5;

/**
 * Creates type adapters for a set of related types.
 */
public interface w_2 {

  /**
   * Returns a type adapter for {@code type}.
   */
  <T> v_2<T> a(h_2 gson, l5.a_2<T> type);
}
