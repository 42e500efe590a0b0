package model;

/** One band of the seek bar list: its dB label, frequency label and 0..100 progress. */
public final class SeekBarListItem {
    public String mVerticalSeekBarValue;
    public String mFrequency;
    public int mSeekBarProgress;

    public SeekBarListItem(String verticalSeekBarValue, String frequency, int seekBarProgress) {
        this.mVerticalSeekBarValue = verticalSeekBarValue;
        this.mFrequency = frequency;
        this.mSeekBarProgress = seekBarProgress;
    }
}
