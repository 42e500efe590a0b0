/*
 * Renders the spectrum with OpenGL ES 2.0. onSurfaceCreated builds a pass-through shader program
 * and turns on alpha blending. Each onDrawFrame folds the current capture into levels and peaks
 * and clears to the view's background. It then draws the guide lines, bars and peak marks through
 * one reused vertex buffer, setting the single colour uniform once per draw call. All colours are
 * read from the view on every frame.
 */
package render;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import io.zalrilia.kushiheim.myequalizer.graphics.EqSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest FFT capture as spectrum bars in the view's colours: background, bars, falling
 * peak marks, and guide lines fading from dimmedColorStart (bottom) to dimmedColorEnd (top).
 */
public final class SurfaceRenderer implements GLSurfaceView.Renderer {
    public static final int BAR_COUNT = 32;
    /**
     * No matrix is used: positions are given directly in clip space, -1..1 on both axes.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPos; void main() { gl_Position = vec4(aPos, 0.0, 1.0); }";
    private static final String FRAGMENT_SHADER =
            "precision mediump float; uniform vec4 uColor; void main() { gl_FragColor = uColor; }";

    /** The latest FFT capture (Visualizer format: DC, Nyquist, then re/im pairs); null until one comes. */
    public volatile byte[] fftData;
    /** Bar heights and peak marks, 0..1 of the view height. */
    public final float[] levels = new float[BAR_COUNT];
    /**
     * Kept between frames, so an unpushed mark falls 0.01 per frame and goes from top to bottom in
     * 100 frames.
     */
    public final float[] peaks = new float[BAR_COUNT];

    private final EqSurfaceView view;
    private int program;
    private int posHandle;
    private int colorHandle;
    /**
     * Sized for the largest draw: 32 bars of 6 vertices of 2 floats is 384 floats, or 1536 bytes.
     * It is direct and native-ordered so that GL can read it.
     */
    private final FloatBuffer vertices = ByteBuffer.allocateDirect(BAR_COUNT * 12 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    public SurfaceRenderer(EqSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs again whenever a new GL context is created, so the program and handles are rebuilt
        // for it.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        posHandle = GLES20.glGetAttribLocation(program, "aPos");
        colorHandle = GLES20.glGetUniformLocation(program, "uColor");
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Called every frame even when no new capture came, so peaks keep falling. A null capture
        // gives zero bins and all levels 0.
        updateLevels(fftData);
        int bg = view.backgroundColor;
        GLES20.glClearColor(Color.red(bg) / 255f, Color.green(bg) / 255f, Color.blue(bg) / 255f, Color.alpha(bg) / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Lines sit at 1/4, 1/2 and 3/4 of the height. The lowest is at clip y -0.5 and takes its
        // colour a quarter of the way from start to end.
        for (int line = 1; line <= 3; line++) {
            float y = line / 4f;
            vertices.clear();
            vertices.put(new float[]{-1f, y * 2 - 1, 1f, y * 2 - 1});
            draw(GLES20.GL_LINES, 2, blend(view.dimmedColorStart, view.dimmedColorEnd, y));
        }
        drawBars(levels, 0f, view.barColor);
        // Peaks are drawn after the bars so they sit on top, as slabs 0.01 of the view height just
        // under each peak.
        drawBars(peaks, 0.01f, view.maxBarColor);
    }

    /** Turns an FFT capture into bar heights; peak marks hold the highest level and fall slowly. */
    public void updateLevels(byte[] fft) {
        // Two bytes per bin after the DC and Nyquist pair, so a 1024-byte capture gives 511 bins.
        int bins = fft == null ? 0 : fft.length / 2 - 1;
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            float magnitude = 0f;
            // Bar b takes the loudest of bins 1 + b*bins/32 to (b+1)*bins/32. With 511 bins, bar 0
            // reads bins 1..15, bar 1 reads 16..31 and bar 31 reads 496..511. With fewer than 32
            // bins some ranges are empty, and those bars stay 0.
            for (int k = 1 + bar * bins / BAR_COUNT; k <= (bar + 1) * bins / BAR_COUNT; k++) {
                magnitude = Math.max(magnitude, (float) Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            // 181 is the largest magnitude a byte pair can carry (128 * sqrt 2).
            levels[bar] = (float) Math.min(1.0, Math.log10(1 + magnitude) / Math.log10(182));
            // Levels are on a log scale: a magnitude of 17 gives log10 18 / log10 182 ≈ 0.56. A
            // peak at 0.5 above a level of 0.3 drops to 0.49.
            peaks[bar] = Math.max(levels[bar], peaks[bar] - 0.01f);
        }
    }

    private void drawBars(float[] heights, float thickness, int color) {
        vertices.clear();
        float width = 2f / BAR_COUNT;
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            // Each bar fills the middle 80% of its slot, leaving 10% on either side.
            float left = -1f + bar * width + width * 0.1f;
            float right = left + width * 0.8f;
            float top = heights[bar] * 2 - 1;
            // Thickness is a fraction of the view height, doubled for clip space. Zero draws a
            // full bar from the bottom edge.
            float bottom = thickness > 0 ? top - thickness * 2 : -1f;
            vertices.put(new float[]{left, bottom, right, bottom, left, top, left, top, right, bottom, right, top});
        }
        draw(GLES20.GL_TRIANGLES, BAR_COUNT * 6, color);
    }

    private void draw(int mode, int count, int color) {
        // put leaves the position at the end of the data, and GL reads from the current position,
        // so the buffer is rewound first.
        vertices.position(0);
        GLES20.glUniform4f(colorHandle, Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f);
        GLES20.glVertexAttribPointer(posHandle, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(posHandle);
        GLES20.glDrawArrays(mode, 0, count);
    }

    /**
     * Linear mix per channel, with t in 0..1. At t = 0.5 between alpha 0 and 255 the result is
     * 127.5, rounded to 128.
     */
    private static int blend(int from, int to, float t) {
        return Color.argb(Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
