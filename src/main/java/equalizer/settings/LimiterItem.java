/*
 * Four volatile limiter parameters; a fresh instance supplies default values.
 */
package equalizer.settings;

public final class LimiterItem {
    public volatile float ratio = 1.0F;
    public volatile float releaseTime = 60.0F;
    public volatile float attackTime = 10.0F;
    public volatile float threshold = -2.0F;
}
