package util.random;

import java.util.Random;

/**
 * Gives each thread its own Random, so threads never share generator state.
 */
public final class PerThreadRandom extends RandomBase {
    public final RandomStorage implStorage = new RandomStorage();

    @Override
    public final Random getRandom() {
        Object random = this.implStorage.get();
        return (Random) random;
    }
}
