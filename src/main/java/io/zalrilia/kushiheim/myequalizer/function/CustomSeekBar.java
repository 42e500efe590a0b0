package io.zalrilia.kushiheim.myequalizer.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CustomSeekBar extends AppCompatSeekBar {
    public Float touchOffsetX;
    public Float touchOffsetY;

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The offset is captured once per gesture on ACTION_DOWN so the thumb does not jump to the
        // finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchOffsetX == null) {
            // 記錄按下時滑塊中心與觸控點的偏移量
            touchOffsetX = getThumb().getBounds().centerX() - event.getX();
            touchOffsetY = getThumb().getBounds().centerY() - event.getY();
        }

        // Every event in the gesture is shifted by the same offset so dragging moves the thumb
        // relatively.
        event.offsetLocation(touchOffsetX, touchOffsetY);

        // Clearing the offset on ACTION_UP or ACTION_CANCEL lets the next press measure a fresh
        // one.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchOffsetX = null;
            touchOffsetY = null;
        }
        return super.onTouchEvent(event);
    }
}
