/*
 * Abstract parent for knob-layout bindings; passes ViewDataBinding zero observed local fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class KnobBaseBinding extends ViewDataBinding {
    public KnobBaseBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
