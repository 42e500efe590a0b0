/*
 * Builds the standard equalizer screen binding. The static viewIdMap assigns each view id one of
 * slots 1 to 33, mapBindings fills a 34-entry array from the inflated tree, and the private
 * constructor casts selected slots into the StdEqualizerBaseBinding fields. After tagging the root
 * with the binding, the constructor sets dirtyFlags to a nonzero value and requests a rebind.
 * executeBindings later zeroes the flags, and hasPendingBindings reads them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.textview.MaterialTextView;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.btknob.SquareFrameLayout;

public final class StdEqualizerBindingImpl extends StdEqualizerBaseBinding {

    /**
     * Slot 0 is not in this map because it carries the root mainLayout. Ids of views with no
     * field, such as the guidelines, are still mapped so the constructor can cast them.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * -1 sets every bit, so the binding is pending from construction. The constructor replaces it
     * with 0x4.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.top_container, 1);
        viewIdMap.put(R.id.layout_switch_section, 2);
        viewIdMap.put(R.id.guideline1, 3);
        viewIdMap.put(R.id.guideline2, 4);
        viewIdMap.put(R.id.guideline3, 5);
        viewIdMap.put(R.id.setting_button, 6);
        viewIdMap.put(R.id.play_button, 7);
        viewIdMap.put(R.id.onOff_switch, 8);
        viewIdMap.put(R.id.layout_knob_section, 9);
        viewIdMap.put(R.id.guideline4, 10);
        viewIdMap.put(R.id.guideline5, 11);
        viewIdMap.put(R.id.layout_bass, 12);
        viewIdMap.put(R.id.squareFrame_std_bass_knob, 13);
        viewIdMap.put(R.id.std_bass_knob, 14);
        viewIdMap.put(R.id.layout_3d, 15);
        viewIdMap.put(R.id.squareFrame_std_3d_knob, 16);
        viewIdMap.put(R.id.std_3d_knob, 17);
        viewIdMap.put(R.id.layout_loudness, 18);
        viewIdMap.put(R.id.squareFrame_std_loudness_knob, 19);
        viewIdMap.put(R.id.std_loudness_knob, 20);
        viewIdMap.put(R.id.guideline6, 21);
        viewIdMap.put(R.id.guideline7, 22);
        viewIdMap.put(R.id.guideline8, 23);
        viewIdMap.put(R.id.relativeLayout, 24);
        viewIdMap.put(R.id.txt_bass_title, 25);
        viewIdMap.put(R.id.txt_virtualizer_title, 26);
        viewIdMap.put(R.id.relativeLayout2, 27);
        viewIdMap.put(R.id.txt_loudness_title, 28);
        viewIdMap.put(R.id.squareFrame_std_volume_knob, 29);
        viewIdMap.put(R.id.std_volume_knob, 30);
        viewIdMap.put(R.id.layout_eq_fragment_section, 31);
        viewIdMap.put(R.id.frame_std_eq_fragment_container, 32);
        viewIdMap.put(R.id.ad_view_container, 33);
    }

    public StdEqualizerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 34 is the largest slot (33, for ad_view_container) plus one. A null includes argument
        // means there are no nested bound layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, null, viewIdMap));
    }

    private StdEqualizerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The BtKnob arguments follow the base order std3dKnob, bassKnob, loudnessKnob,
        // volumeKnob. Traced through the map, std_3d_knob is slot 17, std_bass_knob is 14,
        // std_loudness_knob is 20 and std_volume_knob is 30, hence slots 17, 14, 20 and 30 in that
        // order. A view of another class at any slot throws ClassCastException here, and an id
        // absent from the layout leaves its field null.
        super(bindingComponent, root,
                (FrameLayout) bindings[33],
                (FrameLayout) bindings[32],
                (RelativeLayout) bindings[0],
                (SwitchCompat) bindings[8],
                (AppCompatImageButton) bindings[7],
                (AppCompatImageButton) bindings[6],
                (BtKnob) bindings[17],
                (BtKnob) bindings[14],
                (BtKnob) bindings[20],
                (BtKnob) bindings[30],
                (LinearLayout) bindings[1]);
        // Views without a field of their own, cast only to check their types
        Guideline guideline1 = (Guideline) bindings[3];
        Guideline guideline2 = (Guideline) bindings[4];
        Guideline guideline3 = (Guideline) bindings[5];
        Guideline guideline4 = (Guideline) bindings[10];
        Guideline guideline5 = (Guideline) bindings[11];
        Guideline guideline6 = (Guideline) bindings[21];
        Guideline guideline7 = (Guideline) bindings[22];
        Guideline guideline8 = (Guideline) bindings[23];
        RelativeLayout layout3d = (RelativeLayout) bindings[15];
        RelativeLayout bassLayout = (RelativeLayout) bindings[12];
        RelativeLayout eqFragmentSection = (RelativeLayout) bindings[31];
        LinearLayout knobSection = (LinearLayout) bindings[9];
        RelativeLayout loudnessLayout = (RelativeLayout) bindings[18];
        LinearLayout switchSection = (LinearLayout) bindings[2];
        RelativeLayout relativeLayout = (RelativeLayout) bindings[24];
        RelativeLayout relativeLayout2 = (RelativeLayout) bindings[27];
        SquareFrameLayout frame3d = (SquareFrameLayout) bindings[16];
        SquareFrameLayout bassFrame = (SquareFrameLayout) bindings[13];
        SquareFrameLayout loudnessFrame = (SquareFrameLayout) bindings[19];
        SquareFrameLayout volumeFrame = (SquareFrameLayout) bindings[29];
        MaterialTextView bassTitle = (MaterialTextView) bindings[25];
        MaterialTextView loudnessTitle = (MaterialTextView) bindings[28];
        MaterialTextView virtualizerTitle = (MaterialTextView) bindings[26];
        // Clears the root layout's tag after slot 0 has been filled, so mainLayout.getTag() is
        // null from here on.
        this.mainLayout.setTag(null);
        // Registers the binding on the root view so DataBindingUtil.getBinding(root) can return
        // it.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the fact that the value is nonzero matters, because hasPendingBindings tests
            // for nothing else. The lock matches executeBindings and hasPendingBindings.
            dirtyFlags = 0x4L;
        }
        // Comes last, so all fields and tags are in place before the scheduled pass reaches
        // executeBindings.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and false afterwards, since
            // nothing here sets a bit again.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty, as is setSecondVariable below: calling it changes no field or flag and requests no
     * rebind.
     */
    @Override
    public final void setFirstVariable() {
    }

    @Override
    public final void setSecondVariable() {
    }
}
