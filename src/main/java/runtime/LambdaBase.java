package runtime;

import java.io.Serializable;

/**
 * Base for lambdas. arity is the number of parameters taken.
 */
public abstract class LambdaBase<R> implements FunctionBase<R>, Serializable {
    public final int arity;

    @Override
    public final String toString() {
        String rendered = Reflection.factory.renderLambdaToString(this);
        // A null render fails here with an NPE that names the call.
        NullChecks.checkNotNullParameter(rendered, "renderLambdaToString(this)");
        return rendered;
    }

    public LambdaBase(int arity) {
        this.arity = arity;
    }
}
