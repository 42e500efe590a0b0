/*
 * Builds the landscape counterpart of the DP screen binding and fills the same
 * DpEqualizerBaseBinding fields as the portrait binding. mapBindings places views into a 38-entry
 * array using the static viewIdMap. The private constructor casts chosen slots into the base
 * fields, registers the binding on the root and requests a rebind that leads to executeBindings.
 * dirtyFlags, guarded by this object's lock, ties together the constructor, executeBindings and
 * hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.btknob.SquareFrameLayout;

/**
 * Binding for the DP screen's landscape layout. It exposes the same fields as the portrait
 * binding, but the views sit in different slots.
 */
public final class DpEqualizerBindingLandImpl extends DpEqualizerBaseBinding {

    /**
     * The slot numbers differ from the portrait layout because this layout has extra containers
     * and guidelines. For example, sessionInfoText sits in slot 5 here but in slot 23 in the
     * portrait binding.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * Starts at -1 so the binding reads as pending even before the constructor body runs.
     */
    public long dirtyFlags = -1L;

    static {
        // Each id gets a distinct slot from 1 to 37. Slot 0 is not listed, because it holds the
        // root mainLayout.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.top_container, 1);
        viewIdMap.put(R.id.g_h0, 2);
        viewIdMap.put(R.id.g_h1, 3);
        viewIdMap.put(R.id.layout_session_info, 4);
        viewIdMap.put(R.id.txt_session_info, 5);
        viewIdMap.put(R.id.layout_switch_section, 6);
        viewIdMap.put(R.id.g_v1, 7);
        viewIdMap.put(R.id.g_v2, 8);
        viewIdMap.put(R.id.setting_button, 9);
        viewIdMap.put(R.id.play_button, 10);
        viewIdMap.put(R.id.onOff_switch, 11);
        viewIdMap.put(R.id.layout_knob_section, 12);
        viewIdMap.put(R.id.guide_h1, 13);
        viewIdMap.put(R.id.guide_h2, 14);
        viewIdMap.put(R.id.guide_h3, 15);
        viewIdMap.put(R.id.guide_v1, 16);
        viewIdMap.put(R.id.txt_volume_title, 17);
        viewIdMap.put(R.id.txt_inputGain_title, 18);
        viewIdMap.put(R.id.txt_outputGain_title, 19);
        viewIdMap.put(R.id.layout_volume, 20);
        viewIdMap.put(R.id.squareFrame_dp_volume_knob, 21);
        viewIdMap.put(R.id.dp_volume_knob, 22);
        viewIdMap.put(R.id.layout_inputGain, 23);
        viewIdMap.put(R.id.squareFrame_dp_inGain_knob, 24);
        viewIdMap.put(R.id.dp_inGain_knob, 25);
        viewIdMap.put(R.id.layout_outputGain, 26);
        viewIdMap.put(R.id.squareFrame_dp_outGain_knob, 27);
        viewIdMap.put(R.id.dp_outGain_knob, 28);
        viewIdMap.put(R.id.guide1, 29);
        viewIdMap.put(R.id.guide2, 30);
        viewIdMap.put(R.id.guide3, 31);
        viewIdMap.put(R.id.save_button, 32);
        viewIdMap.put(R.id.preset_tab_layout, 33);
        viewIdMap.put(R.id.dp_tab_layout, 34);
        viewIdMap.put(R.id.dp_viewPager, 35);
        viewIdMap.put(R.id.snackbar_layout, 36);
        viewIdMap.put(R.id.ad_view_container, 37);
    }

    public DpEqualizerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 38 is one more than the largest slot, which is 37 for ad_view_container. Mapping an id
        // to a higher slot needs a bigger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, null, viewIdMap));
    }

    private DpEqualizerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Indexes must track this class's viewIdMap, not the portrait one. For example,
        // onOff_switch maps to 11 here, while slot 5 holds txt_session_info. Copying the portrait
        // index 5 for the switch would therefore fail the SwitchMaterial cast with
        // ClassCastException. Same-typed arguments such as the three BtKnob slots 25, 28 and 22
        // would not fail if swapped; they would silently bind the wrong knob.
        super(bindingComponent, root,
                (FrameLayout) bindings[37],
                (BtKnob) bindings[25],
                (BtKnob) bindings[28],
                (TabLayout) bindings[34],
                (ViewPager2) bindings[35],
                (BtKnob) bindings[22],
                (RelativeLayout) bindings[0],
                (SwitchMaterial) bindings[11],
                (MaterialButton) bindings[10],
                (TabLayout) bindings[33],
                (MaterialButton) bindings[32],
                (MaterialButton) bindings[9],
                (CoordinatorLayout) bindings[36],
                (LinearLayout) bindings[1],
                (MaterialTextView) bindings[5]);
        // Views without a field of their own, cast only to check their types
        Guideline gH0 = (Guideline) bindings[2];
        Guideline gH1 = (Guideline) bindings[3];
        Guideline gV1 = (Guideline) bindings[7];
        Guideline gV2 = (Guideline) bindings[8];
        Guideline guide1 = (Guideline) bindings[29];
        Guideline guide2 = (Guideline) bindings[30];
        Guideline guide3 = (Guideline) bindings[31];
        Guideline guideH1 = (Guideline) bindings[13];
        Guideline guideH2 = (Guideline) bindings[14];
        Guideline guideH3 = (Guideline) bindings[15];
        Guideline guideV1 = (Guideline) bindings[16];
        RelativeLayout inputGainLayout = (RelativeLayout) bindings[23];
        LinearLayout knobSection = (LinearLayout) bindings[12];
        RelativeLayout outputGainLayout = (RelativeLayout) bindings[26];
        LinearLayout sessionInfoLayout = (LinearLayout) bindings[4];
        LinearLayout switchSection = (LinearLayout) bindings[6];
        RelativeLayout volumeLayout = (RelativeLayout) bindings[20];
        SquareFrameLayout inputGainFrame = (SquareFrameLayout) bindings[24];
        SquareFrameLayout outputGainFrame = (SquareFrameLayout) bindings[27];
        SquareFrameLayout volumeFrame = (SquareFrameLayout) bindings[21];
        MaterialTextView inputGainTitle = (MaterialTextView) bindings[18];
        MaterialTextView outputGainTitle = (MaterialTextView) bindings[19];
        MaterialTextView volumeTitle = (MaterialTextView) bindings[17];
        // Clears the tag on the root layout read from slot 0, so mainLayout.getTag() returns null
        // afterwards.
        this.mainLayout.setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this binding.
        root.setTag(R.id.dataBinding, this);
        // Replaces the initial all-bits -1 with the single flag 0x2, which stays pending until
        // executeBindings() clears it.
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // Placed after every assignment and tag, so a scheduled binding pass never sees a
        // half-built binding.
        requestRebind();
    }

    /**
     * Zeroes the flags under the same lock the constructor used, so a later hasPendingBindings
     * call sees 0 and returns false.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts: both the initial -1 and the constructor's 0x2 return true.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets no bit and schedules no pass, so after executeBindings the binding stays reported as
     * not pending.
     */
    @Override
    public final void invalidateAll() {
    }

}
