package audio;

import android.media.audiofx.Visualizer;

/**
 * Captures the FFT of the output mix (session 0, where the equalizer service's effects sit) and
 * hands each capture to the listener.
 */
public final class VisualizerHolder {
    public Visualizer visualizer;

    public VisualizerHolder(final EqualizerListener listener) {
        // Constructing a Visualizer throws if the platform refuses the session.
        visualizer = new Visualizer(0);
        // The largest capture size the platform offers; 1024 (its usual maximum) where the range
        // can't be read.
        int[] range = Visualizer.getCaptureSizeRange();
        // The capture size is set before any setEnabled(true), because Visualizer rejects a size
        // change while enabled.
        visualizer.setCaptureSize(range != null ? range[1] : 1024);
        // Captures FFT only, without the waveform, at half the platform's maximum rate.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                listener.dispatchFftData(fft, samplingRate);
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
    }

    public void setEnabled(boolean enabled) {
        visualizer.setEnabled(enabled);
    }
}
