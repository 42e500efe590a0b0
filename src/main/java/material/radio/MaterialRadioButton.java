package material.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.t_2;

import io.zalrilia.kushiheim.myequalizer.R;

import materialres.ColorResources;

import overlay.ThemeOverlay;

import style.StyleSupport;

import theming.StyledAttributes;

import widgetcompat.CompoundButtonSupport;

/**
 * Radio button that can switch to a tint derived from theme colours when no explicit button tint
 * is set.
 */
public final class MaterialRadioButton extends t_2 {
    public static final int[][] STATE_LIST;
    public ColorStateList materialThemeTint;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {
        // The context is wrapped with the radio style before super runs, so the theme attributes
        // below resolve against the overlay.
        super(ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context themedContext = this.getContext();
        int[] styleableAttrs = StyleSupport.RADIO_BUTTON_ATTRS;
        TypedArray array = StyledAttributes.obtain(themedContext, attrs, styleableAttrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 is an explicit button tint, and index 1 is the flag for using material theme
        // colours.
        if (array.hasValue(0)) {
            CompoundButtonSupport.Impl.setButtonTintList(this, ColorResources.getColorStateList(themedContext, array, 0));
        }

        this.useMaterialThemeColors = array.getBoolean(1, false);
        // The typed array is recycled only after both values have been read.
        array.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme tint is applied only when no tint is already present, so an explicit tint from
        // the attributes is kept.
        if (this.useMaterialThemeColors && CompoundButtonSupport.Impl.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList = useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null;
        CompoundButtonSupport.Impl.setButtonTintList(this, tintList);
    }

    /**
     * The tint is built once and cached; later theme changes do not refresh it.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTint == null) {
            int[][] states = STATE_LIST;
            int checkedColor = StyleSupport.resolveColor(this, R.attr.colorControlActivated);
            int textColor = StyleSupport.resolveColor(this, R.attr.colorOnSurface);
            int baseColor = StyleSupport.resolveColor(this, R.attr.colorSurface);
            // The colour order must match STATE_LIST: checked and enabled get the full activated
            // colour, unchecked and enabled get the on-surface colour at 0.54, and both disabled
            // rows get 0.38.
            int[] colors = new int[]{StyleSupport.blendColors(baseColor, checkedColor, 1.0F), StyleSupport.blendColors(baseColor, textColor, 0.54F), StyleSupport.blendColors(baseColor, textColor, 0.38F), StyleSupport.blendColors(baseColor, textColor, 0.38F)};
            this.materialThemeTint = new ColorStateList(states, colors);
        }

        return this.materialThemeTint;
    }

    static {
        // enabled/disabled crossed with checked/unchecked
        STATE_LIST = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
    }
}
