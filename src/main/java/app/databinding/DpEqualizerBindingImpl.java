/*
 * Turns the inflated portrait layout into the shared DpEqualizerBaseBinding fields. The static
 * viewIdMap tells the library's mapBindings which slot of a 33-entry array each view id goes to,
 * and the private constructor casts those slots into the base fields. The constructor then tags
 * the root with this binding, sets one dirty bit and requests a rebind. The rebind pass reaches
 * executeBindings, which clears dirtyFlags; hasPendingBindings reports whether that has happened
 * yet.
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
 * Binding for the DP screen's portrait layout. It holds view references only, with no bound variables.
 */
public final class DpEqualizerBindingImpl extends DpEqualizerBaseBinding {

    /**
     * Slots run from 1 to 32. Slot 0 is left out of the map, and the constructor reads mainLayout
     * from it. A mapped id that is absent from the inflated layout leaves its slot null.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * Starts as -1, with every bit set, so the binding counts as pending from the moment it
     * exists. The constructor narrows it to 0x2 and executeBindings zeroes it.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.top_container, 1);
        viewIdMap.put(R.id.switch_layout, 2);
        viewIdMap.put(R.id.setting_button, 3);
        viewIdMap.put(R.id.play_button, 4);
        viewIdMap.put(R.id.onOff_switch, 5);
        viewIdMap.put(R.id.guide_h1, 6);
        viewIdMap.put(R.id.guide_h2, 7);
        viewIdMap.put(R.id.guide_h3, 8);
        viewIdMap.put(R.id.guide_v1, 9);
        viewIdMap.put(R.id.guide_v2, 10);
        viewIdMap.put(R.id.txt_volume_title, 11);
        viewIdMap.put(R.id.txt_inputGain_title, 12);
        viewIdMap.put(R.id.txt_outputGain_title, 13);
        viewIdMap.put(R.id.layout_volume, 14);
        viewIdMap.put(R.id.squareFrame_dp_volume_knob, 15);
        viewIdMap.put(R.id.dp_volume_knob, 16);
        viewIdMap.put(R.id.layout_inputGain, 17);
        viewIdMap.put(R.id.squareFrame_dp_inGain_knob, 18);
        viewIdMap.put(R.id.dp_inGain_knob, 19);
        viewIdMap.put(R.id.layout_outputGain, 20);
        viewIdMap.put(R.id.squareFrame_dp_outGain_knob, 21);
        viewIdMap.put(R.id.dp_outGain_knob, 22);
        viewIdMap.put(R.id.txt_session_info, 23);
        viewIdMap.put(R.id.guide1, 24);
        viewIdMap.put(R.id.guide2, 25);
        viewIdMap.put(R.id.guide3, 26);
        viewIdMap.put(R.id.save_button, 27);
        viewIdMap.put(R.id.preset_tab_layout, 28);
        viewIdMap.put(R.id.dp_tab_layout, 29);
        viewIdMap.put(R.id.dp_viewPager, 30);
        viewIdMap.put(R.id.snackbar_layout, 31);
        viewIdMap.put(R.id.ad_view_container, 32);
    }

    public DpEqualizerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 33 must exceed the largest slot in viewIdMap (32 for ad_view_container),
        // or that slot falls outside the array. A null includes argument means this layout pulls
        // in no other bound layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, viewIdMap));
    }

    private DpEqualizerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments are positional and must follow the base constructor's parameter order. Several
        // share a type (three BtKnob, two TabLayout, three MaterialButton), so passing
        // bindings[22] where bindings[19] belongs would compile and cast cleanly but put the
        // output-gain knob in inputGainKnob. A view of the wrong class behind a slot fails here
        // with ClassCastException, while a null slot just leaves the field null.
        super(bindingComponent, root,
                (FrameLayout) bindings[32],
                (BtKnob) bindings[19],
                (BtKnob) bindings[22],
                (TabLayout) bindings[29],
                (ViewPager2) bindings[30],
                (BtKnob) bindings[16],
                (RelativeLayout) bindings[0],
                (SwitchMaterial) bindings[5],
                (MaterialButton) bindings[4],
                (TabLayout) bindings[28],
                (MaterialButton) bindings[27],
                (MaterialButton) bindings[3],
                (CoordinatorLayout) bindings[31],
                (LinearLayout) bindings[1],
                (MaterialTextView) bindings[23]);
        // Views without a field of their own, cast only to check their types
        Guideline guide1 = (Guideline) bindings[24];
        Guideline guide2 = (Guideline) bindings[25];
        Guideline guide3 = (Guideline) bindings[26];
        Guideline guideH1 = (Guideline) bindings[6];
        Guideline guideH2 = (Guideline) bindings[7];
        Guideline guideH3 = (Guideline) bindings[8];
        Guideline guideV1 = (Guideline) bindings[9];
        Guideline guideV2 = (Guideline) bindings[10];
        RelativeLayout inputGainLayout = (RelativeLayout) bindings[17];
        RelativeLayout outputGainLayout = (RelativeLayout) bindings[20];
        RelativeLayout volumeLayout = (RelativeLayout) bindings[14];
        SquareFrameLayout inputGainFrame = (SquareFrameLayout) bindings[18];
        SquareFrameLayout outputGainFrame = (SquareFrameLayout) bindings[21];
        SquareFrameLayout volumeFrame = (SquareFrameLayout) bindings[15];
        LinearLayout switchLayout = (LinearLayout) bindings[2];
        MaterialTextView inputGainTitle = (MaterialTextView) bindings[12];
        MaterialTextView outputGainTitle = (MaterialTextView) bindings[13];
        MaterialTextView volumeTitle = (MaterialTextView) bindings[11];
        // Clears the root layout's tag after slot 0 has been filled, so mainLayout.getTag()
        // returns null from here on.
        this.mainLayout.setTag(null);
        // Stores this binding under R.id.dataBinding, the key DataBindingUtil.getBinding reads to
        // find the binding for a root view.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the fact that the value is nonzero matters, because hasPendingBindings checks
            // nothing else. The lock is the same one that executeBindings and hasPendingBindings
            // take.
            dirtyFlags = 0x2L;
        }
        // Comes last, so every field and tag is in place before the scheduled pass reaches
        // executeBindings. Until that pass runs, hasPendingBindings returns true.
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
     * Sets no bit and schedules no pass. Once executeBindings has run, calling this leaves
     * hasPendingBindings false.
     */
    @Override
    public final void invalidateAll() {
    }

}
