package io.zalrilia.kushiheim.myequalizer.seekbarlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

/**
 * Vertical seek bar that keeps the offset between the touch point and the thumb center
 * while dragging. The offset is cleared on ACTION_UP or ACTION_CANCEL, so a new tap can jump
 * to its location.
 */
public class VerticalSeekBar2 extends VerticalSeekBar {
    /**
     * Null means no drag is in progress; the offset is set on the first ACTION_DOWN only.
     */
    public Float touchOffsetX, touchOffsetY;

    public OnSeekBarTouchListener touchListener;

    public interface OnSeekBarTouchListener {
        void onTouchDown();
    }

    public VerticalSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // save offset on press
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchOffsetX == null
        ) {
            // Offset from the touch point to the thumb center, so the thumb does not jump to the
            // finger when the drag starts.
            touchOffsetX = getThumb().getBounds().centerX() - event.getX();
            touchOffsetY = getThumb().getBounds().centerY() - event.getY();
        }

        // offset event location
        event.offsetLocation(touchOffsetX, touchOffsetY);

        // Fired after the location is offset, only on ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                touchListener != null
        ) {
            touchListener.onTouchDown();
        }

        // reset offset on release or cancel
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared before the super call, so the next press records a new offset.
            touchOffsetX = null;
            touchOffsetY = null;
        }

        return super.onTouchEvent(event);
    }

    public void setOnSeekBarTouchListener(OnSeekBarTouchListener listener) {
        touchListener = listener;
    }

}
