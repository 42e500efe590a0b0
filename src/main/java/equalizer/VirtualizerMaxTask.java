/*
 * Drives the virtualizer slider to its maximum, 1000. It lifts suppressChange only around
 * setProgress so the listener applies the value, then leaves suppression on until the next touch.
 */
package equalizer;

public final class VirtualizerMaxTask implements Runnable {
    public final VirtualizerController controller;

    public VirtualizerMaxTask(VirtualizerController virtualizerController) {
        this.controller = virtualizerController;
    }

    @Override
    public final void run() {
        VirtualizerController virtualizerController = this.controller;
        virtualizerController.suppressChange = false;
        virtualizerController.seekBar.setProgress(1000);
        virtualizerController.suppressChange = true;
    }
}
