package theme;

/** Audio session events handed to the running effect service. */
public interface ServiceCallbacks {
    void onOpenSession(int audioSessionId);

    /**
     * Takes no id: it ends whatever session is open.
     */
    void onCloseSession();
}
