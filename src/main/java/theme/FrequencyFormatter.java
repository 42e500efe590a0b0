package theme;

/** Band frequency labels, from the millihertz values that Equalizer reports. */
public final class FrequencyFormatter {

    /**
     * Input is divided by 1000 for the Hz label and by 1000000 for the kHz label; below 1000 the
     * result is an empty string. Whole results print without a decimal, e.g. 60000 gives "60Hz"
     * and 14000000 gives "14kHz", while 910000 gives "910.0Hz" only if the float and double
     * quotients differ.
     */
    public static String format(int bandFreq) {
        int milli = 1000;
        int milli_milli = 1000000;
        String freq_name = "";

        if (bandFreq < milli) {
        } else if (bandFreq < milli_milli) {
            float freq = ((float) bandFreq / (float) milli);
            // Compares the float quotient with the double one to decide whether to print an
            // integer or a decimal.
            if (((double) bandFreq / (double) milli) == freq) {
                freq_name = (bandFreq / milli) + "Hz";
            } else {
                freq_name = freq + "Hz";
            }
        } else {
            float freq = ((float) bandFreq / (float) milli_milli);
            if (((double) bandFreq / (double) milli_milli) == freq) {
                freq_name = (bandFreq / milli_milli) + "kHz";
            } else {

                freq_name = freq + "kHz";
            }
        }

        return freq_name;

    }
}
