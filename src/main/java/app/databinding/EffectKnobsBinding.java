/*
 * Binds the effect-knobs layout to its views. A static map gives each known view id a slot,
 * mapBindings fills a 13-slot array with the root at slot 0, and the private constructor casts the
 * slots to their view types. Construction marks the binding dirty and requests a rebind.
 * executeBindings only clears the flags, so no values are pushed into views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.btknob.SquareFrameLayout;

public final class EffectKnobsBinding extends ControlBaseBinding {
    /**
     * Shared by all instances. Slots 1 to 12 fit the array size of 13 passed to mapBindings, with
     * slot 0 left for the root.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * The -1 start value is replaced by 1 in the constructor before any rebind is requested.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.guideline1, 1);
        viewIdMap.put(R.id.guideline2, 2);
        viewIdMap.put(R.id.guideline3, 3);
        viewIdMap.put(R.id.relativeLayout, 4);
        viewIdMap.put(R.id.squareFrame_std_bass_knob, 5);
        viewIdMap.put(R.id.std_bass_knob, 6);
        viewIdMap.put(R.id.relativeLayout1, 7);
        viewIdMap.put(R.id.squareFrame_std_3d_knob, 8);
        viewIdMap.put(R.id.std_3d_knob, 9);
        viewIdMap.put(R.id.relativeLayout2, 10);
        viewIdMap.put(R.id.squareFrame_std_loudness_knob, 11);
        viewIdMap.put(R.id.std_loudness_knob, 12);
    }

    public EffectKnobsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 13 must stay above the highest slot in viewIdMap, or that view would fall
        // outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }

    // Takes the views already mapped from the layout.
    private EffectKnobsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        // A layout view of another type at any slot makes these casts throw ClassCastException.
        Guideline guideline1 = (Guideline) bindings[1];
        Guideline guideline2 = (Guideline) bindings[2];
        Guideline guideline3 = (Guideline) bindings[3];
        RelativeLayout relativeLayout = (RelativeLayout) bindings[4];
        RelativeLayout relativeLayout1 = (RelativeLayout) bindings[7];
        RelativeLayout relativeLayout2 = (RelativeLayout) bindings[10];
        // Frames are slots 5, 8 and 11 and knobs are 6, 9 and 12, in the order bass, 3D and
        // loudness.
        SquareFrameLayout frame3d = (SquareFrameLayout) bindings[8];
        SquareFrameLayout bassFrame = (SquareFrameLayout) bindings[5];
        SquareFrameLayout loudnessFrame = (SquareFrameLayout) bindings[11];
        BtKnob knob3d = (BtKnob) bindings[9];
        BtKnob bassKnob = (BtKnob) bindings[6];
        BtKnob loudnessKnob = (BtKnob) bindings[12];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be fetched back from the view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0 starts set. executeBindings() resets every bit and hasPendingBindings() reports
            // whether any remain.
            this.dirtyFlags = 1L;
        }
        // Schedules a binding pass, which ends in executeBindings() setting the flags to 0.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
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
