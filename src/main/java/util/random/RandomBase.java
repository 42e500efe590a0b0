package util.random;

import java.util.Random;

/**
 * Adapts a java.util.Random supplied by subclasses into an IntSource.
 */
public abstract class RandomBase extends IntSource {
    public abstract Random getRandom();

    @Override
    public final int nextInt() {
        return this.getRandom().nextInt();
    }
}
