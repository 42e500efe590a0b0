/*
 * Collects the band list and its root container from the inflated layout and passes them to the
 * base. Each rebind pass only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.zalrilia.kushiheim.myequalizer.R;

public final class DpEqBandListBindingImpl extends DpEqBandListBinding {

  public static final SparseIntArray viewIdToIndex;

  static {
    viewIdToIndex = new SparseIntArray();
    // The recycler is the only mapped id, at slot 1; the root container sits at slot 0.
    viewIdToIndex.put(R.id.dp_eq_band_recyclerView, 1);
  }

  public long dirtyFlags = -1L;

  public DpEqBandListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Two slots, 0 and 1, one for each exposed view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdToIndex));
  }

  private DpEqBandListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root,
        (RecyclerView) bindings[1],
        (ConstraintLayout) bindings[0]
        );
    // The container is the root view; its layout tag is cleared before the root is keyed to this
    // binding under a separate tag id.
    this.container.setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Pending until the first pass runs.
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // Nothing to bind; the pass only resets the flag so hasPendingBindings turns false.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }
        /* flag mapping
            flag 0 (0x1L): null
        flag mapping end*/
}
