package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

public final class FadeTabIndicator extends a_2 {
    @Override
    public final void b(TabLayout tabLayout, View startTab, View endTab, float offset, Drawable drawable) {
        View tab;
        // The bounds jump to the end tab at the halfway point, where alpha is 0, so the jump is
        // not seen.
        if (offset < 0.5f) {
            tab = startTab;
        } else {
            tab = endTab;
        }
        RectF tabRect = a_2.a(tabLayout, tab);
        // Fade out over the first half, fade in over the second half
        float alpha = offset < 0.5f ? Interpolation.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, offset) : Interpolation.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, offset);
        drawable.setBounds((int) tabRect.left, drawable.getBounds().top, (int) tabRect.right, drawable.getBounds().bottom);
        // Alpha 0..1 is scaled to the drawable's 0..255 range, so 0.5 gives 127.
        drawable.setAlpha((int) (alpha * 255.0f));
    }
}
