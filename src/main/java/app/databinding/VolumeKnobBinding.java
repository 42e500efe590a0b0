/*
 * Binds the volume-knob layout. Two ids map to slots 1 and 2, mapBindings fills a 3-slot array
 * with the root at slot 0, and the constructor casts the slots to a square frame and a knob. Like
 * the other bindings, it starts dirty, requests a rebind, and clears its flags in executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.btknob.SquareFrameLayout;

public final class VolumeKnobBinding extends KnobBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.squareFrame_std_volume_knob, 1);
        viewIdMap.put(R.id.std_volume_knob, 2);
    }

    public VolumeKnobBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 slots cover the root plus the frame and knob from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    // Takes the views already mapped from the layout.
    private VolumeKnobBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        SquareFrameLayout volumeFrame = (SquareFrameLayout) bindings[1];
        BtKnob volumeKnob = (BtKnob) bindings[2];
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0 keeps hasPendingBindings() true until the requested pass runs
            // executeBindings().
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // The pass only resets the flags and sets no values on the frame or knob.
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
