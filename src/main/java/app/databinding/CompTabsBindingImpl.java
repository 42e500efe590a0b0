/*
 * Collects the tab strip and the pager from the inflated layout and hands them to the base. With
 * no variables to bind, each rebind pass only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import io.zalrilia.kushiheim.myequalizer.R;

public final class CompTabsBindingImpl extends CompTabsBinding {

  public static final SparseIntArray viewIdToIndex;

  static {
    viewIdToIndex = new SparseIntArray();
    // guide1 takes slot 1 but is not passed on; slots 2 and 3 become the tab strip and the pager.
    viewIdToIndex.put(R.id.guide1, 1);
    viewIdToIndex.put(R.id.comp_tab_layout, 2);
    viewIdToIndex.put(R.id.comp_viewPager, 3);
  }

  public long dirtyFlags = -1L;

  public CompTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Four slots: the root ConstraintLayout at 0 plus the three mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdToIndex));
  }

  private CompTabsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root,
        (TabLayout) bindings[2]
        , (ViewPager2) bindings[3]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Registers the binding on its root so it can be retrieved from that view.
    root.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // A single pending bit keeps hasPendingBindings true until the first pass runs.
      this.dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // There is nothing to copy to the views, so clearing the flag is the whole pass.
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
