package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/** Stand-in for the data-binding library's TextViewBindingAdapter.setText. */
public class TextViewBindingAdapter {
    /** Sets the text only when it differs, so that a rebind doesn't reset the cursor or spans. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        // A change of spans alone is skipped here, unlike the library.
        if (TextUtils.equals(text, oldText) || (text == null && oldText.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
