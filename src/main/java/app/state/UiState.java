package app.state;

/** Set while a menu action or dialog is in progress, so that a second one can't start. */
public final class UiState {
    /**
     * Volatile, so a write on one thread is seen by the others.
     */
    public static volatile boolean busy;
}
