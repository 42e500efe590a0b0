/*
 * Abstract parent for control-layout bindings; passes ViewDataBinding zero observed local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ControlBaseBinding extends ViewDataBinding {
    public ControlBaseBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
