/*
 * Drives the bass boost slider to 0. It lifts suppressChange only around setProgress so the
 * listener applies the value, then leaves suppression on until the next touch.
 */
package equalizer;

public final class BassBoostMinTask implements Runnable {
    public final BassBoostController controller;

    public BassBoostMinTask(BassBoostController bassBoostController) {
        this.controller = bassBoostController;
    }

    @Override
    public final void run() {
        BassBoostController bassBoostController = this.controller;
        bassBoostController.suppressChange = false;
        bassBoostController.seekBar.setProgress(0);
        bassBoostController.suppressChange = true;
    }
}
