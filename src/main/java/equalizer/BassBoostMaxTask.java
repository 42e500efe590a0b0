/*
 * Drives the bass boost slider to its maximum, 1000. It lifts suppressChange only around
 * setProgress so the listener applies the value, then leaves suppression on until the next touch.
 */
package equalizer;

public final class BassBoostMaxTask implements Runnable {
    public final BassBoostController controller;

    public BassBoostMaxTask(BassBoostController bassBoostController) {
        this.controller = bassBoostController;
    }

    @Override
    public final void run() {
        BassBoostController bassBoostController = this.controller;
        bassBoostController.suppressChange = false;
        bassBoostController.seekBar.setProgress(1000);
        bassBoostController.suppressChange = true;
    }
}
