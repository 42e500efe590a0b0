package runtime;

/**
 * Marker for functions returning R. It declares no methods.
 */
public interface FunctionBase<R> {
}
