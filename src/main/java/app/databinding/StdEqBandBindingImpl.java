/*
 * Builds the standard band screen's binding. mapBindings fills a 5-slot array, and the private
 * constructor hands slots 4, 3, 2 and 0 to the parent's final fields as save button, recycler
 * view, tab layout and root layout. The binding then marks itself dirty and requests a rebind,
 * which executeBindings answers by only clearing the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import io.zalrilia.kushiheim.myequalizer.R;

public final class StdEqBandBindingImpl extends StdEqBandBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // Slot 0 is the root, so these four ids fill slots 1 to 4 of the 5-slot array.
        viewIdMap.put(R.id.guideline, 1);
        viewIdMap.put(R.id.std_eq_tablayout, 2);
        viewIdMap.put(R.id.std_eq_band_recyclerView, 3);
        viewIdMap.put(R.id.save_button, 4);
    }

    public StdEqBandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    // Takes the views already mapped from the layout.
    private StdEqBandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts run before the parent constructor stores the fields, so a type mismatch fails
        // construction.
        super(bindingComponent, root, (AppCompatImageButton) bindings[4], (RecyclerView) bindings[3], (TabLayout) bindings[2], (ConstraintLayout) bindings[0]);
        Guideline guideline = (Guideline) bindings[1];
        // rootLayout is the same object as bindings[0], so this clears the root's layout tag.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 0 marks the binding as dirty, so hasPendingBindings() reports true until executeBindings() clears the flags.
            this.dirtyFlags = 1L;
        }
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
