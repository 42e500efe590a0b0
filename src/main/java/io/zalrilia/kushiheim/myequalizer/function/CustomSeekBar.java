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
        // Action 0 is ACTION_DOWN; the offset is captured once per gesture so the thumb does not
        // jump to the finger.
        if (event.getAction() == 0 && touchOffsetX == null) {
            // 記錄按下時滑塊中心與觸控點的偏移量
            touchOffsetX = getThumb().getBounds().centerX() - event.getX();
            touchOffsetY = getThumb().getBounds().centerY() - event.getY();
        }

        // Every event in the gesture is shifted by the same offset so dragging moves the thumb
        // relatively.
        event.offsetLocation(touchOffsetX, touchOffsetY);

        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL; clearing the offset lets the next press
        // measure a fresh one.
        if (event.getAction() == 1 || event.getAction() == 3) {
            touchOffsetX = null;
            touchOffsetY = null;
        }
        return super.onTouchEvent(event);
    }
}
