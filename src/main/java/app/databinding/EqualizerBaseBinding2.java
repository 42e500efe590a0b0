package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the equalizer layout's views. Subclasses pass them in already cast, and the final fields
 * never change after construction.
 */
public abstract class EqualizerBaseBinding2 extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final AppCompatImageButton saveButton;
    public final RecyclerView bandRecyclerView;
    public final TabLayout tabLayout;
    public final ConstraintLayout rootLayout;

    static {
        DEFAULT_VALUE = 0;
    }

    public EqualizerBaseBinding2(Object obj, View view, AppCompatImageButton saveButton, RecyclerView recyclerView, TabLayout tabLayout, ConstraintLayout constraintLayout) {
        // The last argument tells ViewDataBinding that this binding observes no local fields.
        super(obj, view, 0);
        this.saveButton = saveButton;
        this.bandRecyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.rootLayout = constraintLayout;
    }
}
