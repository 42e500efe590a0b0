/*
 * Horizontal RecyclerView layout manager that sizes each child so that pageCount children span the
 * visible extent, and lets horizontal scrolling be switched off through the enabled flag. The size
 * is worked out from the current width each time layout params are generated or checked. If the
 * width changes, old params fail checkLayoutParams and RecyclerView builds new ones with the new
 * size.
 */
package io.zalrilia.kushiheim.myequalizer;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutPagerManager extends LinearLayoutManager {
    /**
     * Read on every size calculation, so a new value takes effect at the next params check.
     */
    public int pageCount;
    /**
     * When false, canScrollHorizontally reports false whatever the base class allows.
     */
    public boolean enabled = true;

    /**
     * The pages argument must be nonzero, because it divides the view size. Items are laid out
     * left to right.
     */
    public LinearLayoutPagerManager(final Context context, final int pages) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        pageCount = pages;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return enabled && super.canScrollHorizontally();
    }

    // Sizes an item so that pageCount items fill the visible extent along the orientation.
    public final RecyclerView.LayoutParams applyPageSize(final RecyclerView.LayoutParams lp) {
        final int extent = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        // Example: width 1080 with pageCount 4 gives 270; width 1000 with 3 gives round(333.33) =
        // 333. Before the first layout the width is 0, which gives size 0.
        int size = Math.round((float) extent / pageCount);

        if (getOrientation() == HORIZONTAL) {
            lp.width = size;
        } else {
            lp.height = size;
        }

        return lp;
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        final RecyclerView.LayoutParams lp =
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        return applyPageSize(lp);
    }

    @Override
    public final RecyclerView.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams lp) {
        final RecyclerView.LayoutParams layoutParams = super.generateLayoutParams(lp);
        return applyPageSize(layoutParams);
    }

    @Override
    public final boolean checkLayoutParams(final RecyclerView.LayoutParams lp) {
        final boolean linearOrientationHorizontal = getOrientation() == HORIZONTAL;
        final int extent = linearOrientationHorizontal ? getWidth() : getHeight();
        int size = Math.round( (float) extent / pageCount);

        // Example: with width 1080 and pageCount 4, a child whose width is anything but 270 fails
        // the check, as does a null lp.
        return lp != null && lp.width == size;

    }
}
