package util.random;

import java.io.Serializable;

import platform.PlatformSupport;

/**
 * Base for int generators; DEFAULT_SOURCE delegates to whatever generator the platform supplies.
 */
public abstract class IntSource {
    public static final DefaultSource DEFAULT_SOURCE = new DefaultSource();
    public static final IntSource PLATFORM_SOURCE = PlatformSupport.IMPLEMENTATION.defaultRandom();

    public abstract int nextInt();

    /**
     * Carries no state of its own and forwards every call to PLATFORM_SOURCE, so all instances
     * behave identically.
     */
    public static final class DefaultSource extends IntSource implements Serializable {
        @Override
        public final int nextInt() {
            return IntSource.PLATFORM_SOURCE.nextInt();
        }
    }
}
