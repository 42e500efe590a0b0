package runtime;

import java.util.Objects;

import coroutines.LinkedNodeToString;
import functions.NoArgFunction;
import names.ClassNames;
import reflect.ReflectCallable;

/**
 * Bound reference to the classSimpleName property. invoke() passes the receiver to
 * ClassNames.getClassSimpleName.
 */
public class EqualizerEngine extends VirtualizerController implements NoArgFunction {

    @Override
    public final Object invoke() {
        return ClassNames.getClassSimpleName(((LinkedNodeToString) this).receiver);
    }

    public EqualizerEngine(Object receiver) {
        super(receiver);
    }

    @Override
    public final ReflectCallable computeReflected() {
        Objects.requireNonNull(Reflection.factory);
        // Returns itself as the reflected form, so toString uses its local fallback text.
        return this;
    }
}
