package app.main;

import android.widget.CompoundButton;

/**
 * The power switch: a change made by the user turns the effects on or off. While the activity
 * applies a state itself (handleSwitchChanges false), the change is left alone.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EqualizerActivity activity;

    public SwitchListener(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Without this check, the activity setting the switch itself would turn the effects on or
        // off a second time.
        if (activity.handleSwitchChanges) {
            if (isChecked) {
                activity.onEqualizerOn();
            } else {
                activity.onEqualizerOff();
            }
        }
    }
}
