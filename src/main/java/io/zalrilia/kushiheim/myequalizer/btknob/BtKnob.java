package io.zalrilia.kushiheim.myequalizer.btknob;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import knob.OnBtKnobChangeListener;

/**
 * A rotary knob whose state runs from 0 to a maximum over a 270 degree sweep, 0 at the lower
 * left and the maximum at the lower right. Turning it with a finger sets the state under the
 * finger's angle; a disabled or unclickable knob ignores touches.
 */
public class BtKnob extends View {
    private static final float SWEEP = 270F;
    private static final float START = 135F;

    private final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    private int maxState = 100;
    private int state;
    private boolean turned;
    private OnBtKnobChangeListener listener;

    public BtKnob(Context context, AttributeSet attrs) {
        super(context, attrs);
        bodyPaint.setColor(Color.rgb(0x42, 0x42, 0x42));
        trackPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        trackPaint.setStyle(Paint.Style.STROKE);
        levelPaint.setColor(Color.rgb(0x26, 0xA6, 0x9A));
        levelPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setMaxState(int maxState) {
        this.maxState = Math.max(1, maxState);
        if (state > this.maxState) {
            changeState(this.maxState, false);
        }
        invalidate();
    }

    public void setState(int state) {
        changeState(state, false);
    }

    public void setOnBtKnobChangeListener(OnBtKnobChangeListener listener) {
        this.listener = listener;
    }

    private void changeState(int newState, boolean fromUser) {
        state = Math.max(0, Math.min(maxState, newState));
        invalidate();
        if (listener != null) {
            listener.onStateChanged(state, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                turned = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTrackingStarted();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int newState = stateAt(event.getX(), event.getY());
                if (newState != state) {
                    turned = true;
                    changeState(newState, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onTrackingStopped();
                    if (!turned) {
                        listener.onTap();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The state under a touch point: its angle from the top, clockwise, clamped to the sweep. */
    private int stateAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2F, getHeight() / 2F - y));
        double fromStart = Math.max(0, Math.min(SWEEP, angle + SWEEP / 2));
        return (int) Math.round(fromStart / SWEEP * maxState);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 14F;
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        float radius = size / 2F - stroke;
        int alpha = isEnabled() ? 255 : 100;
        trackPaint.setStrokeWidth(stroke);
        levelPaint.setStrokeWidth(stroke);
        pointerPaint.setStrokeWidth(stroke);
        bodyPaint.setAlpha(alpha);
        levelPaint.setAlpha(alpha);
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float level = SWEEP * state / maxState;
        canvas.drawArc(arc, START, SWEEP, false, trackPaint);
        canvas.drawArc(arc, START, level, false, levelPaint);
        canvas.drawCircle(cx, cy, radius - stroke * 1.5F, bodyPaint);
        double pointer = Math.toRadians(START + level);
        float inner = radius - stroke * 2.5F;
        canvas.drawLine(cx, cy, cx + (float) (inner * Math.cos(pointer)),
                cy + (float) (inner * Math.sin(pointer)), pointerPaint);
    }
}
