/*
 * Radio button that wraps its context in a material theme overlay and takes an explicit button
 * tint from XML when one is given. Otherwise, if useMaterialThemeColors is set and no tint exists
 * when the view attaches, it builds a four-state tint from the theme's colors. That tint is built
 * once and cached in materialThemeTint.
 */
package material.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import io.zalrilia.kushiheim.myequalizer.R;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.internal.ThemeEnforcement;

import androidx.core.widget.CompoundButtonCompat;

public final class MaterialRadioButton extends AppCompatRadioButton {
    public static final int[][] STATE_LIST;
    public ColorStateList materialThemeTint;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        // Uses the wrapped context from getContext, not the parameter, so attributes resolve
        // against the overlay theme.
        Context themedContext = this.getContext();
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // One index is an explicit button tint, and the other is the flag for using material theme
        // colours.
        if (array.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, array, R.styleable.MaterialRadioButton_buttonTint));
        }

        // Defaults to false when the attribute is absent; array is recycled after this and must
        // not be read again.
        this.useMaterialThemeColors = array.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        array.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, from XML or set before attaching, takes precedence because the theme
        // tint is applied only when none exists.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null rather than restoring an XML tint.
        ColorStateList tintList = useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null;
        CompoundButtonCompat.setButtonTintList(this, tintList);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Cached on first use, so a later theme change does not rebuild the colors.
        if (this.materialThemeTint == null) {
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int textColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);
            // Order matches STATE_LIST: enabled and checked gets the activated color at full
            // strength, enabled and unchecked gets onSurface at 0.54 over the surface color, and
            // both disabled rows use 0.38.
            int[] colors = new int[]{MaterialColors.layer(baseColor, checkedColor, 1.0F), MaterialColors.layer(baseColor, textColor, 0.54F), MaterialColors.layer(baseColor, textColor, 0.38F), MaterialColors.layer(baseColor, textColor, 0.38F)};
            this.materialThemeTint = new ColorStateList(STATE_LIST, colors);
        }

        return this.materialThemeTint;
    }

    static {
        // A negated attribute means the state must be absent; ColorStateList uses the first row
        // that matches, so the order of these rows decides which color shows.
        STATE_LIST = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked},
                {android.R.attr.state_enabled, -android.R.attr.state_checked},
                {-android.R.attr.state_enabled, android.R.attr.state_checked},
                {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }
}
