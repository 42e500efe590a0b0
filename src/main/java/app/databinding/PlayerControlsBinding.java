/*
 * Binds the player-controls layout in the same way as the other bindings here. Ten view ids map to
 * slots 1 to 10, mapBindings fills an 11-slot array with the root at slot 0, and the constructor
 * casts the slots to guidelines, layouts, two image buttons and a switch. The binding starts dirty
 * and asks for a rebind. executeBindings only resets the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.R;

public final class PlayerControlsBinding extends ControlBaseBinding {
    /**
     * Slots 5, 8 and 10 hold the settings button, play button and on/off switch. The other slots
     * hold guidelines and layouts.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.guideline1, 1);
        viewIdMap.put(R.id.guideline2, 2);
        viewIdMap.put(R.id.guideline3, 3);
        viewIdMap.put(R.id.relativeLayout, 4);
        viewIdMap.put(R.id.setting_button, 5);
        viewIdMap.put(R.id.relativeLayout1, 6);
        viewIdMap.put(R.id.relativeLayout2, 7);
        viewIdMap.put(R.id.play_button, 8);
        viewIdMap.put(R.id.relativeLayout3, 9);
        viewIdMap.put(R.id.onOff_switch, 10);
    }

    public PlayerControlsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is one more than the highest slot, 10, so every mapped view fits in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    // Takes the views already mapped from the layout.
    private PlayerControlsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        Guideline guideline1 = (Guideline) bindings[1];
        Guideline guideline2 = (Guideline) bindings[2];
        Guideline guideline3 = (Guideline) bindings[3];
        // The casts throw ClassCastException if the layout's view at that slot has a different
        // type.
        SwitchCompat onOffSwitch = (SwitchCompat) bindings[10];
        AppCompatImageButton playButton = (AppCompatImageButton) bindings[8];
        RelativeLayout relativeLayout = (RelativeLayout) bindings[4];
        RelativeLayout relativeLayout1 = (RelativeLayout) bindings[6];
        RelativeLayout relativeLayout2 = (RelativeLayout) bindings[7];
        RelativeLayout relativeLayout3 = (RelativeLayout) bindings[9];
        AppCompatImageButton settingButton = (AppCompatImageButton) bindings[5];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Lets the binding be looked up later from its root view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starts dirty with bit 0 set. After executeBindings() the flags are 0 and hasPendingBindings() returns false.
            this.dirtyFlags = 1L;
        }
        // Queues the rebind that calls executeBindings() and drops the flags back to 0.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; the pass consists only of clearing the flags.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

}
