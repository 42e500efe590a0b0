/*
 * Builds the band-row binding from an inflated layout and copies a BandItem's name, value label
 * and progress onto its views. The constructor collects the views, marks a first pass as pending
 * and requests a rebind; setItem stores the item, raises the item flag and requests another.
 * executeBindings takes and clears the flags under the object lock, then reads the item once and
 * pushes its values to the three views. The lock guards dirtyFlags, while item itself is read
 * without it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import equalizer.band.BandItem;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.VerticalSeekBar2;

public final class BandSeekBarBindingImpl extends BandSeekBarBinding {

  public static final SparseIntArray viewIdToIndex;

  static {
    viewIdToIndex = new SparseIntArray();
    // Only these three ids are found by id. Slots 1 to 3, which the constructor uses, and the root
    // at slot 0 are not in this map, so mapBindings fills them from the layout's binding tags.
    viewIdToIndex.put(R.id.vertical_seekBar_layout, 4);
    viewIdToIndex.put(R.id.imageView_band_seekbar, 5);
    viewIdToIndex.put(R.id.band_seekbar_wrapper, 6);
  }

  public long dirtyFlags = -1L;

  public BandSeekBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Seven slots, indexes 0 to 6, covering the root, the tagged views and the mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdToIndex));
  }

  private BandSeekBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root,
        (VerticalSeekBar2) bindings[3],
        (ConstraintLayout) bindings[0]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    // Clears the layout tags on these views once they have been collected.
    this.bandSlider.setTag(null);
    this.container.setTag(null);
    this.nameText.setTag(null);
    this.valueText.setTag(null);
    // Lets this binding be looked up later from its root view.
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Flag 0x2 forces the first pass: with no item set, 0x2 & 0x3 is nonzero, so the views are
      // reset to progress 0 and null texts.
      this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Clearing inside the lock means a setItem that arrives during this pass raises a fresh flag
      // and is bound on the next pass, so it is not lost.
      this.dirtyFlags = 0;
    }
    String itemValueLabel = null;
    BandItem item = this.item;
    String itemName = null;
    int itemProgress = 0;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null item keeps the defaults, so the slider goes to 0 and both labels are cleared.
        if (item != null) {
          // read item.valueLabel
          itemValueLabel = item.valueLabel;
          // read item.progress
          itemProgress = item.progress;
          // read item.name
          itemName = item.name;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      VerticalSeekBar2 slider = this.bandSlider;
      // Skips setProgress when the slider already shows the value; for example, item progress 12
      // on a slider already at 12 does nothing.
      if (itemProgress != slider.getProgress()) {
        slider.setProgress(itemProgress);
      }
      TextViewBindingAdapter.setText(this.nameText, itemName);
      TextViewBindingAdapter.setText(this.valueText, itemValueLabel);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until executeBindings clears the flags, and true again after each
      // setItem.
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void setItem(BandItem item) {
    this.item = item;
    synchronized (this) {
      // Bit 0x1 marks the item as changed; the OR keeps a pending first-pass bit 0x2 as well.
      dirtyFlags |= 0x1L;
    }
    synchronized (this) {
    }
    requestRebind();
  }
        /* flag mapping
            flag 0 (0x1L): item
            flag 1 (0x2L): null
        flag mapping end*/
}
