package app.util;

import java.util.Objects;

import w6.y0_2;
import w6.y_2;

import z6.p_2;

public final class ContinuationUtils {

    /**
     * Resumes caller with the continuation's result, or with a failure wrapping its exception.
     */
    public static final void completeWithResult(y_2 continuation, j6.d_2 caller, boolean dispatched) {
        Object state = continuation.h();
        Object result;
        Throwable exception = continuation.e(state);
        if (exception != null) {
            result = d0.d_2.b(exception);
        } else {
            result = continuation.f(state);
        }
        // In the dispatched path the thread context is swapped in before resuming and restored in
        // finally, even if resumption throws.
        if (dispatched) {
            z6.c_2 dispatchedContinuation = (z6.c_2) caller;
            j6.d_2 callerContinuation = dispatchedContinuation.m;
            Object countOrElement = dispatchedContinuation.o;
            j6.f_2 context = callerContinuation.getContext();
            Object oldValue = p_2.b(context, countOrElement);
            y0_2 undispatchedCompletion = oldValue != p_2.a_5 ? CoroutineContextHelper.findUndispatchedCompletion(callerContinuation, context) : null;
            try {
                dispatchedContinuation.m.d(result);
            } finally {
                if (undispatchedCompletion != null) {
                    throw null;
                }
                p_2.a(context, oldValue);
            }
        } else {
            caller.d(result);
        }
    }

    /**
     * Only states 1 and 2 count as valid.
     */
    public static final boolean isValidState(int state) {
        return state == 1 || state == 2;
    }
    public static void requireSet(Object o,Class cls) {
        if (o == null)
            throw new IllegalStateException(String.valueOf(cls.getCanonicalName()).concat(" must be set"));
    }
    public static Object requireProvided(Object o) {
        Objects.requireNonNull(o, "Cannot return null from a non-@Nullable @Provides method");
        return o;
    }
}
