/*
 * Builds the compressor binding from the inflated panel by collecting 38 view slots and passing
 * the six knobs and six value texts to the base. The constructor finishes mapping and tagging
 * before requestRebind schedules a pass. Because no variables are bound, each pass only clears the
 * flag, and hasPendingBindings reports whether a pass is still due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;

public final class CompressorBindingImpl extends CompressorBinding {

  public static final SparseIntArray viewIdToIndex;

  static {
    viewIdToIndex = new SparseIntArray();
    // Every mapped id gets a fixed slot from 1 to 37: first seven guides, then five views per
    // control (layout, square frame, knob, value text, title) for attack, release, makeup, knee,
    // ratio and threshold in that order. Guides, layouts, frames and titles fill slots but are not
    // exposed.
    viewIdToIndex.put(R.id.guide_h0, 1);
    viewIdToIndex.put(R.id.guide_h1, 2);
    viewIdToIndex.put(R.id.guide_h2, 3);
    viewIdToIndex.put(R.id.guide_h3, 4);
    viewIdToIndex.put(R.id.guide_h4, 5);
    viewIdToIndex.put(R.id.guide_v1, 6);
    viewIdToIndex.put(R.id.guide_v2, 7);
    viewIdToIndex.put(R.id.layout_attack, 8);
    viewIdToIndex.put(R.id.squareFrame_attack_knob, 9);
    viewIdToIndex.put(R.id.attack_knob, 10);
    viewIdToIndex.put(R.id.tv_attack_value, 11);
    viewIdToIndex.put(R.id.tv_attack_title, 12);
    viewIdToIndex.put(R.id.layout_release, 13);
    viewIdToIndex.put(R.id.squareFrame_release_knob, 14);
    viewIdToIndex.put(R.id.release_knob, 15);
    viewIdToIndex.put(R.id.tv_release_value, 16);
    viewIdToIndex.put(R.id.tv_release_title, 17);
    viewIdToIndex.put(R.id.layout_makeup, 18);
    viewIdToIndex.put(R.id.squareFrame_makeup_knob, 19);
    viewIdToIndex.put(R.id.makeup_knob, 20);
    viewIdToIndex.put(R.id.tv_makeup_value, 21);
    viewIdToIndex.put(R.id.tv_makeup_title, 22);
    viewIdToIndex.put(R.id.layout_knee, 23);
    viewIdToIndex.put(R.id.squareFrame_knee_knob, 24);
    viewIdToIndex.put(R.id.knee_knob, 25);
    viewIdToIndex.put(R.id.tv_knee_value, 26);
    viewIdToIndex.put(R.id.tv_knee_title, 27);
    viewIdToIndex.put(R.id.layout_ratio, 28);
    viewIdToIndex.put(R.id.squareFrame_ratio_knob, 29);
    viewIdToIndex.put(R.id.ratio_knob, 30);
    viewIdToIndex.put(R.id.tv_ratio_value, 31);
    viewIdToIndex.put(R.id.tv_ratio_title, 32);
    viewIdToIndex.put(R.id.layout_threshold, 33);
    viewIdToIndex.put(R.id.squareFrame_threshold_knob, 34);
    viewIdToIndex.put(R.id.threshold_knob, 35);
    viewIdToIndex.put(R.id.tv_threshold_value, 36);
    viewIdToIndex.put(R.id.tv_threshold_title, 37);
  }

  public long dirtyFlags = -1L;

  public CompressorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 38 slots: the root at 0 plus the 37 mapped ids; the count has to cover the highest index
    // used, 37.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, null, viewIdToIndex));
  }

  private CompressorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Indexes follow the map: slot 10 is the attack knob, 25 knee, 20 makeup, 30 ratio, 15 release
    // and 35 threshold. The six text slots passed are the value views 11, 26, 21, 31, 16 and 36:
    // attack, knee, makeup (post gain), ratio, release and threshold.
    super(bindingComponent, root,
        (BtKnob) bindings[10]
        , (BtKnob) bindings[25]
        , (BtKnob) bindings[20]
        , (BtKnob) bindings[30]
        , (BtKnob) bindings[15]
        , (BtKnob) bindings[35]
        , (MaterialTextView) bindings[11]
        , (MaterialTextView) bindings[26]
        , (MaterialTextView) bindings[21]
        , (MaterialTextView) bindings[31]
        , (MaterialTextView) bindings[16]
        , (MaterialTextView) bindings[36]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Lets code that holds only the root view find this binding.
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Starts with one pending bit so the first scheduled pass still runs and clears it.
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // Nothing is bound, so the pass makes no view updates; setting the flag to 0 ends the pending
    // state.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    // True until executeBindings has run after construction.
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }
}
