/*
 * Drives the virtualizer slider to 0. It lifts suppressChange only around setProgress so the
 * listener applies the value, then leaves suppression on until the next touch.
 */
package equalizer;

public final class VirtualizerMinTask implements Runnable {
    public final VirtualizerController controller;

    public VirtualizerMinTask(VirtualizerController virtualizerController) {
        this.controller = virtualizerController;
    }

    @Override
    public final void run() {
        VirtualizerController virtualizerController = this.controller;
        virtualizerController.suppressChange = false;
        virtualizerController.seekBar.setProgress(0);
        virtualizerController.suppressChange = true;
    }
}
