package equalizer.settings;

/**
 * One multiband compressor band, its values in DynamicsProcessing.MbcBand order; Gson stores the
 * presets through these fields.
 */
public final class BandLevel {
    /**
     * Gson uses these field names as the stored keys, so renaming a field drops that value from
     * saved presets.
     */
    public float attack;
    public float release;
    public float ratio;
    public float threshold;
    public float kneeWidth;
    public float noiseGateThreshold;
    public float expanderRatio;
    public float preGain;
    public float postGain;

    /**
     * The parameters follow the field order.
     */
    public BandLevel(float attack, float release, float ratio, float threshold, float kneeWidth,
                     float noiseGateThreshold, float expanderRatio, float preGain, float postGain) {
        this.attack = attack;
        this.release = release;
        this.ratio = ratio;
        this.threshold = threshold;
        this.kneeWidth = kneeWidth;
        this.noiseGateThreshold = noiseGateThreshold;
        this.expanderRatio = expanderRatio;
        this.preGain = preGain;
        this.postGain = postGain;
    }
}
