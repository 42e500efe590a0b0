package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adapi.AdListener;
import adapi.AdSize;

import app.equalizer.Logger;

/**
 * Lays out only its first child, centered. Other children are never measured or placed.
 */
public final class AdView extends ViewGroup {
    public String getAdUnitId() {
        throw null;
    }

    public void setAdUnitId(String adUnitId) {
        throw null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // Visibility 8 is View.GONE. An absent or gone child takes no space and is not laid out.
        if (childAt == null || childAt.getVisibility() == 8) {
            return;
        }
        int measuredWidth = childAt.getMeasuredWidth();
        int measuredHeight = childAt.getMeasuredHeight();
        // Center the single child inside this view
        int childLeft = (((right - left) - measuredWidth) / 2) + 0;
        int childTop = (((bottom - top) - measuredHeight) / 2) + 0;
        childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize;
        View childAt = getChildAt(0);
        int width = 0;
        int height = 0;
        // With no visible child, the size comes from the ad size in pixels. If that can't be read,
        // the size is 0 by 0.
        if (childAt == null || childAt.getVisibility() == 8) {
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                Logger.e("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                int adWidth = adSize.widthInPixels(context);
                height = adSize.heightInPixels(context);
                width = adWidth;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        int max = Math.max(width, getSuggestedMinimumWidth());
        int max2 = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize fits each wanted size to the parent's measure spec.
        setMeasuredDimension(View.resolveSize(max, widthMeasureSpec), View.resolveSize(max2, heightMeasureSpec));
    }

    public void setAdSize(AdSize adSize) {
        throw null;
    }

    public AdSize getAdSize() {
        throw null;
    }

    public void setAdListener(AdListener adListener) {
        throw null;
    }

    public AdListener getAdListener() {
        throw null;
    }

    protected AdView() {
        super(null);
    }
}
