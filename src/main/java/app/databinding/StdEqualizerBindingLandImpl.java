/*
 * Wires the landscape standard-equalizer layout into StdEqualizerBaseBinding. The constructor maps
 * 33 view slots, passes eleven of them to the base constructor, tags the root with this binding
 * and requests a first pass. Because the layout binds nothing, executeBindings only clears
 * dirtyFlags and both variable setters are empty. Calling either setter therefore marks nothing
 * dirty and schedules no rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;

/**
 * Binding for the standard screen's landscape layout; it holds no bound variables, so its
 * rebind pass only clears the dirty state.
 */
public final class StdEqualizerBindingLandImpl extends StdEqualizerBaseBinding {

    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        // Slots 1 to 32 go to mapped ids and slot 0 to the root. The remaining guidelines, section
        // layouts, titles and square frames are mapped only to fill their slots and are not passed
        // on.
        viewIdToIndex.put(R.id.top_container, 1);
        viewIdToIndex.put(R.id.guideline9, 2);
        viewIdToIndex.put(R.id.layout_switch_section, 3);
        viewIdToIndex.put(R.id.guideline10, 4);
        viewIdToIndex.put(R.id.guideline11, 5);
        viewIdToIndex.put(R.id.onOff_switch, 6);
        viewIdToIndex.put(R.id.play_button, 7);
        viewIdToIndex.put(R.id.setting_button, 8);
        viewIdToIndex.put(R.id.layout_knob_section, 9);
        viewIdToIndex.put(R.id.guideline12, 10);
        viewIdToIndex.put(R.id.guideline13, 11);
        viewIdToIndex.put(R.id.guideline14, 12);
        viewIdToIndex.put(R.id.guideline15, 13);
        viewIdToIndex.put(R.id.txt_bass_title, 14);
        viewIdToIndex.put(R.id.txt_virtualizer_title, 15);
        viewIdToIndex.put(R.id.txt_loudness_title, 16);
        viewIdToIndex.put(R.id.txt_volume_title, 17);
        viewIdToIndex.put(R.id.layout_bass, 18);
        viewIdToIndex.put(R.id.squareFrame_std_bass_knob, 19);
        viewIdToIndex.put(R.id.std_bass_knob, 20);
        viewIdToIndex.put(R.id.layout_3d, 21);
        viewIdToIndex.put(R.id.squareFrame_std_3d_knob, 22);
        viewIdToIndex.put(R.id.std_3d_knob, 23);
        viewIdToIndex.put(R.id.layout_loudness, 24);
        viewIdToIndex.put(R.id.squareFrame_std_loudness_knob, 25);
        viewIdToIndex.put(R.id.std_loudness_knob, 26);
        viewIdToIndex.put(R.id.layout_volume, 27);
        viewIdToIndex.put(R.id.squareFrame_std_volume_knob, 28);
        viewIdToIndex.put(R.id.std_volume_knob, 29);
        viewIdToIndex.put(R.id.layout_eq_fragment_section, 30);
        viewIdToIndex.put(R.id.frame_std_eq_fragment_container, 31);
        viewIdToIndex.put(R.id.ad_view_container, 32);
    }

    public long dirtyFlags = -1L;

    public StdEqualizerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 33 slots: the root at 0, with the highest mapped index, 32, setting the size.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, null, viewIdToIndex));
    }

    private StdEqualizerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                     View root, Object[] bindings) {
        // Argument order must match the base constructor: ad container 32, fragment container 31,
        // root 0, switch 6, play and setting buttons 7 and 8, then knobs 23 (3d), 20 (bass), 26
        // (loudness), 29 (volume), and finally the top container 1. A cast throws
        // ClassCastException at run time if a view in the layout has another type.
        super(bindingComponent, root,
                (FrameLayout) bindings[32],
                (FrameLayout) bindings[31],
                (RelativeLayout) bindings[0],
                (SwitchCompat) bindings[6],
                (AppCompatImageButton) bindings[7],
                (AppCompatImageButton) bindings[8],
                (BtKnob) bindings[23],
                (BtKnob) bindings[20],
                (BtKnob) bindings[26],
                (BtKnob) bindings[29],
                (LinearLayout) bindings[1]);
        // Clears the layout tag on mainLayout before the root is tagged with this binding.
        this.mainLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Any nonzero value marks a pass as due; hasPendingBindings stays true until
            // executeBindings resets it.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Nothing is bound in this layout, so resetting the flags is all the pass does.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True from construction until the first executeBindings.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void setFirstVariable() { }

    /**
     * Empty for the same reason as setFirstVariable; it leaves dirtyFlags unchanged.
     */
    @Override
    public final void setSecondVariable() { }
}
