package sources;

/** Marks the store that holds the limiter settings. */
public interface LimiterSource {
}
