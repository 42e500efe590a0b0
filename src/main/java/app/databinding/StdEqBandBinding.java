package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the standard screen's band fragment layout. Subclasses pass them in already
 * cast, and the final fields never change after construction.
 */
public abstract class StdEqBandBinding extends ViewDataBinding {
    /**
     * Assigned once, as 0, in the static block below.
     */
    public static final int DEFAULT_VALUE;
    public final AppCompatImageButton saveButton;
    public final RecyclerView bandRecyclerView;
    public final TabLayout tabLayout;
    /**
     * In StdEqBandBindingImpl this is bindings[0], the root.
     */
    public final ConstraintLayout rootLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The four view parameters all have different types, so passing them in the wrong order does
     * not compile.
     */
    public StdEqBandBinding(Object bindingComponent, View root, AppCompatImageButton saveButton, RecyclerView bandRecyclerView, TabLayout tabLayout, ConstraintLayout rootLayout) {
        // The last argument tells ViewDataBinding that this binding observes no local fields.
        super(bindingComponent, root, 0);
        this.saveButton = saveButton;
        this.bandRecyclerView = bandRecyclerView;
        this.tabLayout = tabLayout;
        this.rootLayout = rootLayout;
    }
}
