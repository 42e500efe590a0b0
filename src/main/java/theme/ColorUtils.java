package theme;

import android.graphics.Color;

public final class ColorUtils {
    /** The same colour with its alpha scaled by factor (0..1). */
    public static int adjustAlpha(int color, float factor) {
        // RGB stays as is. A factor of 0.5 on alpha 255 gives 128.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
