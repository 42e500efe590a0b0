package tabindicator;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

/**
 * The indicator stretches toward the target tab, then its other edge catches up, instead of
 * sliding as a rigid block.
 */
public final class SlideTabIndicator extends a_2 {
    @Override
    public final void b(TabLayout tabLayout, View startTab, View endTab, float offset, Drawable drawable) {
        float leftFraction;
        float rightFraction;
        RectF startRect = a_2.a(tabLayout, startTab);
        RectF endRect = a_2.a(tabLayout, endTab);
        // The leading edge moves faster than the trailing edge, depending on direction
        if (startRect.left < endRect.left) {
            // Offset 0..1 maps to 0..pi/2. At 0.5 the leading edge has moved about 71% and the
            // trailing edge about 29%. Both reach 1 at offset 1.
            double angle = (offset * 3.141592653589793d) / 2.0d;
            leftFraction = (float) (1.0d - Math.cos(angle));
            rightFraction = (float) Math.sin(angle);
        } else {
            double angle = (offset * 3.141592653589793d) / 2.0d;
            leftFraction = (float) Math.sin(angle);
            rightFraction = (float) (1.0d - Math.cos(angle));
        }
        // Only left and right change. Top and bottom keep the current bounds.
        drawable.setBounds(Interpolation.lerp((int) startRect.left, (int) endRect.left, leftFraction), drawable.getBounds().top, Interpolation.lerp((int) startRect.right, (int) endRect.right, rightFraction), drawable.getBounds().bottom);
    }
}
