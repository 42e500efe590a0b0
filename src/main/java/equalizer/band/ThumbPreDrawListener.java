/*
 * Scales the slider thumb image to the band column width just before a row is drawn, then removes
 * itself. The width comes from the adapter as the list width divided by the band count, and the
 * image is loaded again from the drawable resource on each run.
 */
package equalizer.band;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import androidx.core.content.res.ResourcesCompat;

import io.zalrilia.kushiheim.myequalizer.R;

public final class ThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener {


    public final BandAdapter adapter;
    public final int width;
    public final BandAdapter.BandViewHolder holder;

    public ThumbPreDrawListener(BandAdapter adapter, int width, BandAdapter.BandViewHolder holder) {
        this.adapter = adapter;
        this.width = width;
        this.holder = holder;
    }

    @Override
    public final boolean onPreDraw() {
        Resources res = adapter.context.getResources();
        Drawable thumbRaw = ResourcesCompat.getDrawable(res, R.drawable.thumb4, adapter.context.getTheme());
        // Thumb height is 60% of the column width and its length is 1.17 times that, e.g. width
        // 200 gives a height of 120 and a length of 140.
        final int thumbHeight = (int) (width * 0.6);
        final int thumbLength = (int) (1.17 * thumbHeight);
        if (thumbRaw != null) {
            // The resource is cast to BitmapDrawable, so the thumb resource must be a bitmap
            // image. The bitmap is stretched with filtering to the computed length by height.
            final BitmapDrawable thumbDrawable = new BitmapDrawable(res, Bitmap.createScaledBitmap(((BitmapDrawable) thumbRaw).getBitmap(), thumbLength, thumbHeight, true));
            // Bounds are set to the scaled size so the slider draws the thumb at that size.
            thumbDrawable.setBounds(0, 0, thumbDrawable.getIntrinsicWidth(), thumbDrawable.getIntrinsicHeight());
            holder.binding.bandSlider.setThumb(thumbDrawable);
            // Removed after the thumb is set, so each queued listener resizes only once. Returning
            // true lets the current frame draw.
            holder.binding.bandSlider.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        return true;
    }
}
