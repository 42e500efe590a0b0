package e5;

/**
 * Supplies a tree value of type l_2; the type parameter is not used by the method.
 */
public interface q<T> {
    l_2 a();
}
