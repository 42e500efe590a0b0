/*
 * Reports when the spinner's dropdown opens and closes. performClick sets dropdownOpen and
 * notifies before the popup shows; when the window regains focus while that flag is set, the flag
 * is cleared and the close is reported, so an ordinary focus gain reports nothing.
 */
package io.zalrilia.kushiheim.myequalizer.eqstrategy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner.SpinnerEventsListener listener;
    public boolean dropdownOpen = false;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Both callbacks are skipped when no listener is set.
        if (this.dropdownOpen && hasFocus) {
            this.dropdownOpen = false;
            CustomSpinner.SpinnerEventsListener spinnerEventsListener = this.listener;
            if (spinnerEventsListener != null) {
                spinnerEventsListener.onDropdownClosed();
            }
        }
    }

    @Override
    public final boolean performClick() {
        // Set before super.performClick so the next focus gain can be paired with this open.
        this.dropdownOpen = true;
        CustomSpinner.SpinnerEventsListener spinnerEventsListener = this.listener;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onDropdownOpened();
        }

        return super.performClick();
    }

    public void setSpinnerEventsListener(CustomSpinner.SpinnerEventsListener eventsListener) {
        this.listener = eventsListener;
    }

    public interface SpinnerEventsListener {
        void onDropdownClosed();

        void onDropdownOpened();
    }
}
