/*
 * Binding for a panel layout that exposes no views and binds no variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LcdPanelBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public LcdPanelBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
