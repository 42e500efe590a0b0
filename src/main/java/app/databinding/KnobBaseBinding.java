package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class KnobBaseBinding extends ViewDataBinding {
    public KnobBaseBinding(Object obj, View view) {
        super(obj, view, 0);
    }
}
