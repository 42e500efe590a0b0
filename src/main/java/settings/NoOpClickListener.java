package settings;

import android.content.DialogInterface;

/**
 * Does nothing on click; the AlertDialog still closes itself after the button press.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
