package equalizer.band;

/**
 * One band row of the band lists: the label shown above the slider, the label shown below it and
 * the slider position.
 */
public final class BandItem {
    public final String name;
    public final String valueLabel;
    /**
     * The slider position. getBandModels fills it from the store's toProgress.
     */
    public final int progress;

    public BandItem(String name, String valueLabel, int progress) {
        this.name = name;
        this.valueLabel = valueLabel;
        this.progress = progress;
    }
}
