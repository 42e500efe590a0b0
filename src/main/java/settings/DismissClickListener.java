package settings;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button click, whatever button index is passed in.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
