package app.util;

import android.view.View;

import com.google.android.gms.ads.MobileAds;

import io.zalrilia.kushiheim.myequalizer.R;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.ParsableByteArray;

import p0.h0_2;

public class AdsAudioController implements h0_2 {
    @Override
    public void b(View view) {
    }

    @Override
    public void c() {
    }

    public static final int[] ROTATION_ATTRS = {R.attr.seekBarRotation};

    /**
     * Returns C.TIME_UNSET as the "no value" marker whenever the packet is too short, has
     * the error bit set, carries another PID or has no PCR flag.
     */
    public static long readPcr(ParsableByteArray packet, int startPosition, int pcrPid) {
        packet.setPosition(startPosition);
        if (packet.bytesLeft() < 5) {
            return C.TIME_UNSET;
        }
        int header = packet.readInt();
        // Bit 23 of the 4-byte header is the transport error indicator; packets with errors are
        // never read.
        if ((0x800000 & header) != 0) {
            return C.TIME_UNSET;
        }
        // The PID is the 13 bits just above the low header byte.
        if ((((header >> 8) & 0x1fff) != pcrPid)) {
            return C.TIME_UNSET;
        }
        // Bit 0x20 means an adaptation field is present; its length must be at least 7 and its
        // flags byte must have the PCR bit (0x10) set.
        if ((header & 0x20) != 0 && packet.readUnsignedByte() >= 7 && packet.bytesLeft() >= 7
                && (packet.readUnsignedByte() & 0x10) == 16) {
            byte[] pcrBytes = new byte[6];
            packet.readBytes(pcrBytes, 0, 6);
            // Assemble the 33-bit PCR base from the adaptation field bytes
            long byte3 = pcrBytes[3] & 0xffL;
            // byte3 + byte3 is byte3 << 1. This puts the 33 base bits at 25, 17, 9, 1 and 0 from
            // the top bit of byte 4; the extension bits are dropped.
            return (pcrBytes[1] & 0xffL) << 17 | (pcrBytes[0] & 0xffL) << 25 | (pcrBytes[2] & 0xffL) << 9 | byte3 + byte3 | (pcrBytes[4] & 0xffL) >> 7;
        }

        return C.TIME_UNSET;
    }

    /**
     * Fails unless the ads SDK has been initialized.
     */
    public static void muteAds() {
        MobileAds.setAppMuted(true);
    }

    /**
     * Volume 0 silences ads without the mute flag; same initialization precondition as muteAds.
     */
    public static void silenceAds() {
        MobileAds.setAppVolume(0.0F);
    }
}
