package app.settings;

import android.content.DialogInterface;

/**
 * Handles the About dialog's OK button by dismissing that dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final AboutDialog dialog;

    public DialogButtonListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
