package app.equalizer;

/**
 * Stand-in for the media library's parsable byte array that AdsAudioController.readPcr reads:
 * bytes {@code a} read from position {@code b} up to limit {@code c}.
 */
public class uz0 {
    public byte[] a;
    public int b;
    public int c;

    public void f(int position) {
        b = position;
    }

    public int j() {
        return (a[b++] & 0xFF) << 24 | (a[b++] & 0xFF) << 16 | (a[b++] & 0xFF) << 8 | (a[b++] & 0xFF);
    }

    public int o() {
        return a[b++] & 0xFF;
    }

    public void b(byte[] out, int offset, int length) {
        System.arraycopy(a, b, out, offset, length);
        b += length;
    }
}
