package audio;

/** Receives the FFT bytes the visualizer captures. */
public interface EqualizerListener {
    /**
     * samplingRate is in milliHertz, as Visualizer reports it.
     */
    void dispatchFftData(byte[] data, int samplingRate);
}
