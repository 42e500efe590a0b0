package theme;

/**
 * Process-wide holder of the running effect service's session callbacks, through which the
 * session receiver and the control-panel launch reach that service.
 */
public final class ServiceHolder {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ServiceHolder INSTANCE = new ServiceHolder();

    /**
     * Null until a service sets it. Volatile so the value is seen across threads.
     */
    public volatile ServiceCallbacks callbacks;

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }
}
