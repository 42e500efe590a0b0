package tabindicator;

import android.view.View;

/**
 * With only a private constructor, no other class can create this view.
 */
public final class IndicatorView extends View {
    private IndicatorView() {
        super(null);
    }
}
