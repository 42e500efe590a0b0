package knob;

/** Receives a BtKnob's changes and the start and end of each touch on it. */
public interface OnBtKnobChangeListener {
    /** The knob's state changed; fromUser is true for a drag and false for a state set by code. */
    void onStateChanged(int state, boolean fromUser);

    /** A finger went down on the knob: a drag may follow. */
    void onTrackingStarted();

    /** The finger left the knob. */
    void onTrackingStopped();

    /** The finger left the knob without turning it. */
    void onTap();
}
