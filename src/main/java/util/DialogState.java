package util;

/** Set while a save dialog is shown, so that only one opens at a time. */
public final class DialogState {
    /**
     * Starts false. Volatile so a flag set on one thread is seen on the others.
     */
    public static volatile boolean isShowing;
}
