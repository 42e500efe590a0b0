/*
 * Paints an LCD-style frequency grid with these layers: a black rounded panel, a softly blurred
 * fill in the background color, vertical lines spaced logarithmically from 10 Hz to 20 kHz, seven
 * horizontal rows, a border, and decade labels above and below the plot. The constructor resolves
 * colors and builds a single DrawState of paints. onSizeChanged fills that state with plot
 * geometry, tick positions, the label map and a fitted label size. onDraw reads the state back and
 * hands the label map to FooterLabelPainter and HeaderLabelPainter, so drawing depends on
 * onSizeChanged having run first.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import io.zalrilia.kushiheim.myequalizer.R;

import java.util.HashMap;

import androidx.core.content.ContextCompat;


public class LcdPanelView extends View {

    /**
     * Ascending tick frequencies in Hz, nine per decade from 10 up; onSizeChanged plots only the
     * run from frequencies[0] to the exact entry 20000, so 30000 lies outside the plot.
     */
    public final static int[] frequencies = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 20000, 30000};

    static {
        Math.sqrt(2.0);
    }

    /**
     * Each panel has its own DrawState, built in the constructor and kept while the panel is
     * detached, so a reattached panel draws again.
     */
    public DrawState state;
    /**
     * Offscreen fill that every onDraw creates again at the view's size and recycles right after
     * use.
     */
    public Bitmap bitmap;
    public int backgroundColor = ContextCompat.getColor(getContext(), R.color.lcd_color_amber);
    public int foregroundColor = ContextCompat.getColor(getContext(), R.color.lcd_color_amber_fg);
    public int secondaryColor;
    public int tertiaryColor;

    public LcdPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ContextCompat.getColor(getContext(), R.color.grey_200);
        ContextCompat.getColor(getContext(), R.color.grey_400);
        ContextCompat.getColor(getContext(), R.color.grey_200);
        this.secondaryColor = ContextCompat.getColor(getContext(), R.color.grey_400);
        this.tertiaryColor = ContextCompat.getColor(getContext(), R.color.grey_400);
        ContextCompat.getColor(getContext(), R.color.grey_400);
        ContextCompat.getColor(getContext(), R.color.grey_400);
        setWillNotDraw(false);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        float conv = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // A missing attribute keeps the color resolved above.
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LcdPanelView, 0, 0);
            try {
                backgroundColor = attributes.getColor(R.styleable.LcdPanelView_lcdBackgroundColor, backgroundColor);
                foregroundColor = attributes.getColor(R.styleable.LcdPanelView_lcdForegroundColor, foregroundColor);
                secondaryColor = attributes.getColor(R.styleable.LcdPanelView_lcdSecondaryColor, secondaryColor);
                tertiaryColor = attributes.getColor(R.styleable.LcdPanelView_lcdTertiaryColor, tertiaryColor);
            } finally {
                attributes.recycle();
            }
        }
        // Every line and text paint takes foregroundColor; backgroundColor reaches the screen
        // through the bitmap fill in onDraw, since backgroundPaint is replaced below by a black
        // paint.
        state = new DrawState();
        state.framePaint = new Paint();
        state.framePaint.setAntiAlias(true);
        state.framePaint.setStrokeWidth(2.0f);
        state.framePaint.setColor(foregroundColor);
        state.labels = new HashMap<>();
        state.gridPaint = new Paint();
        state.gridPaint.setAntiAlias(true);
        state.gridPaint.setStrokeWidth(1.0f);
        state.gridPaint.setColor(foregroundColor);
        state.borderPaint = new Paint();
        state.borderPaint.setAntiAlias(true);
        state.borderPaint.setStrokeWidth(2.5f);
        state.borderPaint.setColor(foregroundColor);
        state.titlePaint = new Paint();
        state.titlePaint.setColor(foregroundColor);
        state.titlePaint.setAntiAlias(true);
        state.labelPaint = new Paint();
        state.labelPaint.setAntiAlias(true);
        state.labelPaint.setStrokeWidth(1.0f);
        state.labelPaint.setColor(foregroundColor);
        state.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        state.backgroundPaint.setColor(backgroundColor);
        state.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        state.backgroundPaint.setColor(Color.BLACK);
        // Width and height are still zero here; onDraw resets these bounds to the current size
        // before each use.
        state.bounds = new RectF(0, 0, getWidth(), getHeight());
        state.glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        state.glowPaint.setColor(Color.BLACK);
        // The blur radius is read only once, here, so changing glowRadius later does not alter
        // this filter; INNER blurs only inside the shape's edge.
        state.glowPaint.setMaskFilter(new BlurMaskFilter(state.glowRadius, BlurMaskFilter.Blur.INNER));
        new Paint(Paint.ANTI_ALIAS_FLAG).setColor(Color.BLACK);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout editor previews stop here, before any state that depends on onSizeChanged is
        // read.
        if (isInEditMode()) return;
        state.bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(state.bounds, state.cornerRadius, state.cornerRadius, state.backgroundPaint);

        // A fresh bitmap filled with backgroundColor becomes the shader texture for glowPaint,
        // whose inner blur softens the fill toward the rounded edge over the black base.
        // Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out view with a
        // nonzero size.
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(backgroundColor);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        state.glowPaint.setShader(shader);
        canvas.drawRoundRect(state.bounds, state.cornerRadius, state.cornerRadius, state.glowPaint);
        bitmap.recycle();

        // logTicks and gridRows are created only in onSizeChanged. The grid goes down first so
        // that the thicker border lines drawn next cover its edge lines.
        for (float tickX : state.logTicks) {
            canvas.drawLine(tickX, state.plotBottom, tickX, state.plotTop, state.gridPaint);
        }
        for (float ruleY : state.gridRows) {
            canvas.drawLine(state.plotLeft, ruleY, state.plotRight, ruleY, state.gridPaint);
        }
        canvas.drawLine(state.plotLeft, state.plotBottom, state.plotLeft, state.plotTop, state.borderPaint);
        canvas.drawLine(state.plotLeft, state.plotTop, state.plotRight, state.plotTop, state.borderPaint);
        canvas.drawLine(state.plotRight, state.plotTop, state.plotRight, state.plotBottom, state.borderPaint);
        canvas.drawLine(state.plotLeft, state.plotBottom, state.plotRight, state.plotBottom, state.borderPaint);

        // Map.forEach needs API level 24, so older releases draw no labels; each painter receives
        // a label and the x position of its centre.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            state.labels.forEach(new FooterLabelPainter(canvas, state));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            state.labels.forEach(new HeaderLabelPainter(canvas, state));
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
        super.onSizeChanged(w, h, oldwidth, oldheight);
        // Title size scales with the square root of the view area: a 570 by 570 view gives a ratio
        // of 1 and 28 px, and a 1140 by 1140 view gives 56 px.
        state.titlePaint.setTextSize((float) (28 * getFontRatio()));

        // The plot rectangle keeps 10% margins top and bottom and 7% left and right; a 1000 by 500
        // view gives left 70, right 930, top 50, bottom 450, width 860 and height 400.
        state.marginY = h * 0.1f;
        state.plotWidth = w - w * 0.07f - w * 0.07f;
        state.plotHeight = h - h * 0.1f - h * 0.1f;
        state.plotTop = state.marginY;
        state.plotBottom = h - state.marginY;
        state.plotLeft = w * 0.07f;
        state.plotRight = state.plotLeft + state.plotWidth;

        // Calculate logarithmic mapping
        double minFreq = frequencies[0]; // 10 Hz
        double maxFreq = 20000; // 20000 Hz
        double minLog = Math.log10(minFreq);
        double maxLog = Math.log10(maxFreq);
        // From 10 Hz to 20 kHz the span is log10(2000), about 3.301 decades, so an 860 px plot
        // gives about 260.5 px per decade and 100 Hz lands at x = 70 + 260.5 = 330.5.
        state.decadeWidth = state.plotWidth / (float) (maxLog - minLog); // Pixels per decade

        // Initialize decade boundaries
        state.minExponent = (int) Math.floor(minLog); // 1 for 10 Hz
        state.maxExponent = (int) Math.ceil(maxLog); // 5 for 20000 Hz

        // Compute majorTickCount
        int firstDecadeTicks = 10 - (int) (minFreq / Math.pow(10, state.minExponent));
        // Counts 9 ticks for the first decade plus 9 for each decade in between: firstDecadeTicks
        // = 10 - 1 = 9, so (5 - 1 - 2) * 9 + 9 = 27 ticks for 10 Hz through 9 kHz.
        int majorTickCount = (state.maxExponent - state.minExponent - 2) * 9 + firstDecadeTicks;

        int startIndex = -1;
        int endIndex = -1;
        // Both lookups use exact equality, so maxFreq must appear in frequencies; otherwise
        // endIndex stays -1 and the fill loop below plots nothing.
        for (int i = 0; i < frequencies.length; i++) {
            if (frequencies[i] == minFreq) {
                startIndex = i;
                break;
            }
        }
        for (int i = 0; i < frequencies.length; i++) {
            if (frequencies[i] == maxFreq) {
                endIndex = i;
                break;
            }
        }

        // Generate tick positions
        state.logTicks = new float[majorTickCount + (int) (maxFreq / Math.pow(10, state.maxExponent - 1))];
        state.labels.clear();

        int tickIndex = 0;
        for (int i = startIndex; i <= endIndex; i++) {
            float freq = frequencies[i];
            double logFreq = Math.log10(freq);
            float x = state.plotLeft + (float) ((logFreq - minLog) * state.decadeWidth);
            state.logTicks[tickIndex] = x;
            // Math.log10 returns an exact integer for powers of ten, so only 10, 100, 1000 and
            // 10000 Hz get a label, and 20 kHz gets none.
            if (logFreq == 1) state.labels.put("10", x);
            if (logFreq == 2) state.labels.put("100", x);
            if (logFreq == 3) state.labels.put("1k", x);
            if (logFreq == 4) state.labels.put("10k", x);
            tickIndex++;
        }

        // Major rows every 10 of 45 vertical units
        int majorRowCount = (int) Math.ceil(4.5);
        float rowSpacing = state.plotHeight / 45.0f * 10.0f;
        state.linearTicks = new float[majorRowCount];
        for (int i = 0; i < majorRowCount; i++) {
            state.linearTicks[i] = i * rowSpacing + state.plotTop;
        }
        // Seven rows a sixth of the plot height apart, so the first lies on plotTop and the last
        // on plotBottom; a 400 px plot gives a row every 66.7 px from 50 to 450.
        state.gridRows = new float[7];
        float gridRowStep = state.plotHeight / 2.0f / 3;
        for (int i = 0; i < state.gridRows.length; i++) {
            state.gridRows[i] = i * gridRowStep + state.plotTop;
        }
        // Dynamic content-aware text scaling for labels
        int targetWidth = (int) state.plotWidth / 15;
        int targetHeight = (int) state.marginY;
        int scaleFont = 1;
        Paint testPaint = new Paint();
        testPaint.setTextSize(scaleFont);
        float textWidth = testPaint.measureText("100"); // Representative text
        Paint.FontMetrics metrics = testPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;

        // The size grows one step at a time while the sample "100" stays narrower than the target
        // width and shorter than the margin. It then steps back to the last size that fit both,
        // and stays at 1 if size 1 already fails.
        if (targetWidth > textWidth && textHeight < targetHeight) {
            while (targetWidth > textWidth && textHeight < targetHeight) {
                scaleFont++;
                testPaint.setTextSize(scaleFont);
                textWidth = testPaint.measureText("100");
                metrics = testPaint.getFontMetrics();
                textHeight = metrics.descent - metrics.ascent;
            }
            scaleFont--;
        }

        float labelTextSize = scaleFont;
        state.labelPaint.setTextSize(labelTextSize);
        Paint heightPaint = new Paint();
        heightPaint.setTextSize(labelTextSize);
        heightPaint.measureText("100");
        Paint.FontMetrics labelMetrics = heightPaint.getFontMetrics();
        // Label height and width are truncated to whole pixels; the painters use the width to
        // centre each label and the height to place its baseline.
        state.labelHeight = (int) (labelMetrics.descent - labelMetrics.ascent);
        Paint widthPaint = new Paint();
        widthPaint.setTextSize(labelTextSize);
        state.labelWidth = (int) widthPaint.measureText("100");
    }

    private double getFontRatio() {
        int area = getWidth() * getHeight();
        return Math.sqrt(area) / 570;
    }

    private double getFps() {
        long finish = System.nanoTime();
        long elapsed = finish;
        if ((double) elapsed / 1_000_000. < 50) try {
            Thread.sleep(50 - (elapsed / 1_000_000));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return (double) 1_000_000_000 / System.nanoTime();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the bitmap is released; the panel keeps its own state, so it draws again once it
        // is attached again.
        if (bitmap != null)
            bitmap.recycle();
    }


    /**
     * Mutable drawing state that the view and its label painters share by reference. Every
     * geometry field apart from the two radii holds view pixels and is rewritten by each
     * onSizeChanged.
     */
    public static final class DrawState {
        public int cornerRadius = 10;
        public int glowRadius = 25;
        public RectF bounds;
        public Paint glowPaint;
        public Paint backgroundPaint;
        public Paint framePaint;
        public float plotLeft;
        public float plotRight;
        public float plotTop;
        public float plotBottom;
        public float plotWidth;
        public float plotHeight;
        public float marginY;
        public float[] logTicks; // Logarithmically spaced frequency ticks
        public float[] linearTicks; // Y positions of the major rows
        public float[] gridRows; // Y positions of the drawn grid rows

        public int minExponent; // Smallest decade (1 for 10 Hz)
        public int maxExponent; // Largest decade (5 for 20000 Hz)
        public float decadeWidth; // Pixels per decade
        public HashMap<String, Float> labels; // x positions of the labelled decade lines
        public Paint gridPaint;
        public Paint labelPaint;
        public Paint borderPaint;
        public Paint titlePaint;
        public int labelWidth;
        public int labelHeight;
    }


}
