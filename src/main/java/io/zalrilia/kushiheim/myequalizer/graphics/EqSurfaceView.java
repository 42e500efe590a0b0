/*
 * GLSurfaceView whose drawing is done by SurfaceRenderer. The constructor resolves colours,
 * including a bar colour taken from ThemeViewModel's themeColors at its themeNumber. It then sets
 * up an OpenGL ES 2 context and a renderer that redraws continuously.
 */
package io.zalrilia.kushiheim.myequalizer.graphics;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import io.zalrilia.kushiheim.myequalizer.R;

import app.main.ThemeViewModel;

import render.SurfaceRenderer;

import androidx.core.content.res.ResourcesCompat;

import theme.ColorUtils;

public class EqSurfaceView extends GLSurfaceView {
    public int backgroundColor;
    public final SurfaceRenderer renderer;
    public int maxBarColor;
    public int barColor;
    public int dimmedColorStart;
    public int dimmedColorEnd;
    public ThemeViewModel viewModel;

    public EqSurfaceView(Context context, AttributeSet attr) {
        super(context, attr);
        this.backgroundColor = ResourcesCompat.getColor(this.getResources(), R.color.colorBLACK3, null);
        Color.argb(248, 255, 255, 255);
        this.maxBarColor = ResourcesCompat.getColor(this.getResources(), R.color.max_bar_color_blur, null);
        ResourcesCompat.getColor(this.getResources(), R.color.colorAMBER2, null);
        // The ViewModel is scoped to the hosting activity, so the context must be a
        // FragmentActivity and theme state is shared with that activity's other users.
        this.viewModel = new ViewModelProvider((FragmentActivity) this.getContext()).get(ThemeViewModel.class);
        int white = ResourcesCompat.getColor(this.getResources(), R.color.colorWhite0, null);
        // themeNumber must be a valid index into themeColors, whose entries are colour resource
        // ids.
        int themeColorRes = this.viewModel.themeColors.get(this.viewModel.themeNumber);
        this.barColor = ResourcesCompat.getColor(this.getResources(), themeColorRes, null);
        // Both dimmed colours are white passed to ColorUtils.adjustAlpha, with factors 0.2 and
        // 0.7.
        this.dimmedColorStart = ColorUtils.adjustAlpha(white, 0.2f);
        this.dimmedColorEnd = ColorUtils.adjustAlpha(white, 0.7f);
        // GLSurfaceView requires the client version before setRenderer, which starts the render
        // thread.
        this.setEGLContextClientVersion(2);
        this.renderer = new SurfaceRenderer(this);
        this.setRenderer(this.renderer);
        // Continuous mode draws every frame without requestRender, so fftData newly set on the
        // renderer appears on the next frame.
        this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
