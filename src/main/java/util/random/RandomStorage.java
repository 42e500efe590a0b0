package util.random;

import java.util.Random;

/**
 * Lazily creates one Random per thread on that thread's first get().
 */
public final class RandomStorage extends ThreadLocal<Random> {
    @Override
    public final Random initialValue() {
        return new Random();
    }
}
