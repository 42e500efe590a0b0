/*
 * Builds a button's background from Material shape drawables and keeps it in step with the
 * helper's public fields. rebuildBackground stacks two layers and installs the result on the
 * button. The lower layer is transparent and carries only an optional surface-colored stroke; the
 * upper is a tinted, stroked foreground. The pair is wrapped in an InsetDrawable and a
 * RippleDrawable with a mask shaped like the button. updateShape, updateInsets and updateTint
 * either rebuild or patch the existing layers, which getBackgroundLayer and getMaskLayer reach by
 * index. Fields read by rebuildBackground must be set before it runs, because the drawables get
 * these values only when they are built.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.color.MaterialColors;
import androidx.core.view.ViewCompat;

import io.zalrilia.kushiheim.myequalizer.R;

/**
 * Builds and updates the layered background of a {@link MaterialButton}.
 */
public final class MaterialButtonHelper {
    /**
     * Owning button; the helper installs the built background on it through setBackground.
     */
    public final MaterialButton materialButton;

    /**
     * Shape shared by every layer and by the ripple mask; updateShape replaces it and pushes it
     * into layers that already exist.
     */
    public ShapeAppearanceModel shapeModel;

    /**
     * When true, the bottom layer's stroke takes the theme's colorSurface; otherwise that stroke
     * is transparent.
     */
    public boolean useSurfaceColor = false;

    /**
     * Insets passed to the InsetDrawable around the layer stack; updateInsets also folds top and
     * bottom into the button's padding.
     */
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    public int cornerRadius;
    /**
     * Stroke width used on both the foreground and the surface-stroke layer.
     */
    public int strokeWidth;

    /**
     * Applied to the foreground only when non-null, so null keeps the drawable's default tint
     * mode.
     */
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeTint;
    /**
     * Passed through RippleUtils.sanitizeRippleDrawableColor before it reaches a ripple.
     */
    public ColorStateList rippleColor;

    /**
     * Opaque copy of the shape that limits the ripple to the button's outline; a new one is made
     * on every rebuild.
     */
    public Drawable rippleMask;

    public boolean isChecked;

    /**
     * Outermost layered drawable. With ripple it is the RippleDrawable whose layer 0 is the inset
     * content and layer 1 the mask; otherwise it is the three-layer stack of background,
     * foreground and mask.
     */
    public LayerDrawable layerDrawable;

    public static final boolean rippleEnabled = true;
    /**
     * True on API 22 and below, where updateShape rebuilds the whole background before layout
     * instead of patching layers.
     */
    public static final boolean isLegacyApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;

    /**
     * While false, updateInsets and the legacy path of updateShape rebuild the background; once
     * true they only patch layers or padding.
     */
    public boolean isLayoutDone = false;
    /**
     * Applied to the foreground layer after each rebuild.
     */
    public int elevation;

    public boolean isDirty = false;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeModel) {
        this.materialButton = materialButton;
        this.shapeModel = shapeModel;
    }

    public final void updateShape(ShapeAppearanceModel shapeModel) {
        this.shapeModel = shapeModel;

        if (isLegacyApi && !isLayoutDone) {
            // Rebuilding the background may clear the padding, so the relative
            // padding is saved first and restored afterwards.
            int paddingStart = ViewCompat.getPaddingStart(materialButton);
            int paddingTop = materialButton.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
            int paddingBottom = materialButton.getPaddingBottom();

            // Rebuilds from the new shapeModel stored above; the early return skips the per-layer
            // updates, which the fresh layers do not need.
            rebuildBackground();
            ViewCompat.setPaddingRelative(materialButton, paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }if (getBackgroundLayer(false) != null) {
            getBackgroundLayer(false).setShapeAppearanceModel(shapeModel);
        }

            if (getBackgroundLayer(true) != null) {
                getBackgroundLayer(true).setShapeAppearanceModel(shapeModel);
            }

            if (getMaskLayer() != null) {
                getMaskLayer().setShapeAppearanceModel(shapeModel);
            }
        }

    public final void updateInsets(int top, int bottom) {
        // Save the padding and the old inset values for the padding calculations below
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();

        int oldInsetTop = insetTop;
        int oldInsetBottom = insetBottom;
        // The new insets are stored before rebuildBackground so that the rebuilt InsetDrawable
        // uses them.
        insetBottom = bottom;
        insetTop = top;

        // After layout the insets are only recorded and the padding shifted; the installed
        // background keeps its insets until the next rebuild.
        if (!isLayoutDone) {
            rebuildBackground();
        }

        // Padding moves by the change in inset so content keeps its offset inside the drawn area.
        // For example, paddingTop 10, old insetTop 4 and new top 6 give 10 + 6 - 4 = 12.
        ViewCompat.setPaddingRelative(
                materialButton,
                paddingStart,
                paddingTop + top - oldInsetTop,
                paddingEnd,
                paddingBottom + bottom - oldInsetBottom);
    }

    public final void rebuildBackground() {
        MaterialShapeDrawable baseForeground = new MaterialShapeDrawable(shapeModel);
        // Reads the elevation-overlay settings from the button's context so the elevation set at
        // the end of this method is taken into account.
        baseForeground.initializeElevationOverlay(materialButton.getContext());
        DrawableCompat.setTintList(baseForeground, backgroundTint);

        if (tintMode != null) {
            DrawableCompat.setTintMode(baseForeground, tintMode);
        }

        baseForeground.setStroke(strokeWidth, strokeTint);

        // The fill is transparent, so this layer shows only its stroke, drawn beneath the
        // foreground.
        MaterialShapeDrawable baseBackground = new MaterialShapeDrawable(shapeModel);
        baseBackground.setTint(Color.TRANSPARENT);
        baseBackground.setStroke
                (
                        strokeWidth,
                        useSurfaceColor
                                ? MaterialColors.getColor(materialButton, R.attr.colorSurface)
                                : Color.TRANSPARENT
                );

        Drawable background;

        if (rippleEnabled) {
            // White gives the mask full coverage; RippleDrawable uses a mask only to clip the
            // ripple, not to color it.
            rippleMask = new MaterialShapeDrawable(shapeModel);
            DrawableCompat.setTint(rippleMask, Color.WHITE);

            ColorStateList rippleColorStateList = RippleUtils.sanitizeRippleDrawableColor(rippleColor);
            // Layer order matters here: the ripple's layer 0 is the InsetDrawable around the two
            // shapes and layer 1 is the mask, which getBackgroundLayer and getMaskLayer rely on.
            layerDrawable = new RippleDrawable(
                    rippleColorStateList,
                    new InsetDrawable(
                            new LayerDrawable(new Drawable[]{baseBackground, baseForeground}),
                            insetLeft,
                            insetTop,
                            insetRight,
                            insetBottom
                    ),
                    rippleMask
            );
            background = layerDrawable;
        } else {
            rippleMask = new RippleDrawableCompat(shapeModel);
            ColorStateList rippleColorStateList = RippleUtils.sanitizeRippleDrawableColor(rippleColor);
            DrawableCompat.setTintList(rippleMask, rippleColorStateList);

            // Here the mask sits on top as layer 2, and the inset wraps the whole stack rather
            // than only the shapes.
            layerDrawable = new LayerDrawable(new Drawable[]{baseBackground, baseForeground, rippleMask});

            background = new InsetDrawable(
                    layerDrawable,
                    insetLeft,
                    insetTop,
                    insetRight,
                    insetBottom
            );
        }

        // Elevation is applied after installation by looking up the foreground, index 1, through
        // getBackgroundLayer.
        materialButton.setBackground(background);
        MaterialShapeDrawable backgroundDrawable = getBackgroundLayer(false);
        if (backgroundDrawable != null) {
            backgroundDrawable.setElevation(elevation);
        }
    }

    /**
     * Re-applies stroke width and colors to the built layers without rebuilding. The fill tint and
     * insets are not touched, and nothing happens before the first build.
     */
    public final void updateTint() {
        MaterialShapeDrawable backgroundDrawable = getBackgroundLayer(false);
        MaterialShapeDrawable surfaceStrokeDrawable = getBackgroundLayer(true);
        if (backgroundDrawable != null) {
            backgroundDrawable.setStroke(strokeWidth, strokeTint);

            // colorSurface is resolved again here, so a changed useSurfaceColor takes effect
            // without a rebuild.
            if (surfaceStrokeDrawable != null) {
                int surfaceStrokeColor =
                        useSurfaceColor
                                ? MaterialColors.getColor(materialButton, R.attr.colorSurface)
                                : Color.TRANSPARENT;
                surfaceStrokeDrawable.setStroke(strokeWidth, surfaceStrokeColor);
            }
        }
    }

    /**
     * Index 0 is the transparent surface-stroke layer, index 1 the tinted foreground; the cast
     * depends on the layout rebuildBackground makes.
     */
    public final MaterialShapeDrawable getBackgroundLayer(boolean surfaceLayer) {
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            // With ripple, layer 0 is the InsetDrawable whose wrapped drawable is the two-shape
            // LayerDrawable; without ripple, the stack is layerDrawable itself.
            LayerDrawable containerDrawable = rippleEnabled
                    ? (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()
                    : layerDrawable;

            // surfaceLayer true picks index 0, the transparent stroke layer; false picks index 1,
            // the tinted foreground.
            return (MaterialShapeDrawable) containerDrawable.getDrawable(surfaceLayer ? 0 : 1);
        }
        return null;
    }

    public final Shapeable getMaskLayer() {
        // The ripple layout has two layers, so the mask is layer 1; the plain stack has three, so
        // the mask is layer 2. Both mask types implement Shapeable.
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
            return (Shapeable) (layerDrawable.getNumberOfLayers() > 2
                    ? layerDrawable.getDrawable(2)
                    : layerDrawable.getDrawable(1));
        }
        return null;
    }
}
