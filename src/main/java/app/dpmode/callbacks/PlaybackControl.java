package app.dpmode.callbacks;

/**
 * Interface for controlling playback state from external components.
 * Used by the service for mute/resume/pause/stop actions.
 */
public interface PlaybackControl {

    /**
     * Mute or unmute the audio.
     *
     * @param value true to mute, false to unmute
     */
    void setMuted(boolean value);

    /**
     * Resume playback.
     */
    void resume();

    /**
     * Pause the playback.
     */
    void pause();

    /**
     * Stop the playback.
     */
    void stop();
}
