package app.dpmode.callbacks;

/**
 * Interface for driving the screen's on/off switch from external components.
 * Used by the service and the notification callbacks to enable, turn on, turn off and stop.
 */
public interface PlaybackControl {

    /**
     * Enable or disable the on/off switch.
     *
     * @param enabled true to enable the switch, false to disable it
     */
    void setSwitchEnabled(boolean enabled);

    /**
     * Turn the switch off.
     */
    void turnOff();

    /**
     * Turn the switch on.
     */
    void turnOn();

    /**
     * Stop the service and close the app.
     */
    void stop();
}
