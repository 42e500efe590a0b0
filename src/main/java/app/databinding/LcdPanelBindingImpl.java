/*
 * Attaches a binding to the inflated panel. It maps two view slots, clears the root's layout tag,
 * registers itself on the root and schedules one pass that only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.R;

public final class LcdPanelBindingImpl extends LcdPanelBinding {

  public static final SparseIntArray viewIdToIndex;

  static {
    viewIdToIndex = new SparseIntArray();
    // The panel view takes slot 1 but is neither passed on nor kept as a field, so it stays
    // reachable only through the root.
    viewIdToIndex.put(R.id.lcdPanelView, 1);
  }

  public long dirtyFlags = -1L;

  public LcdPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Two slots: the root RelativeLayout at 0 and the panel view at 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdToIndex));
  }

  private LcdPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // One pending bit until the first pass runs.
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // There are no variables, so clearing the flag is the entire pass.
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
