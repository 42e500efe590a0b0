/*
 * Exposes a recycler list and its constraint container from one layout with no bound variables;
 * nothing here fills the list.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DpEqBandListBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public final RecyclerView recyclerView;

  public final ConstraintLayout container;

  public DpEqBandListBinding(Object _bindingComponent, View _root, RecyclerView recyclerView,
      ConstraintLayout container) {
    // Zero observed fields, since nothing is bound.
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.container = container;
  }
}
