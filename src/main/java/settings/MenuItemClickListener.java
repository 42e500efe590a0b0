/*
 * Handles selections from the menu built by MainMenuController by switching on the item id. It
 * toggles vibration on the service, opens the theme, privacy and about dialogs on the activity's
 * fragment manager, and sends intents that share the app link or open store pages. Each known id
 * returns true to mark the selection handled, and any other id returns false.
 */
package settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import io.zalrilia.kushiheim.myequalizer.R;

public final class MenuItemClickListener implements MenuBuilder.Callback {

    /**
     * Supplies the activity, service and theme settings that the cases use.
     */
    public final MainMenuController menuController;

    public MenuItemClickListener(MainMenuController controller) {
        super();

        menuController = controller;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.vibration:
                // The check mark and the service flag flip together, so a checked item turns
                // vibration off and an unchecked one turns it on.
                if (item.isChecked()) {
                    item.setChecked(false);
                    menuController.service.setVibrationState(false);
                } else {
                    item.setChecked(true);
                    menuController.service.setVibrationState(true);
                }
                return true;
            case R.id.theme:
                // Locks the activity at its current orientation before the theme dialog opens.
                menuController.activity.setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                // The dialog gets the controller's ThemeViewModel, so its grid can mark the
                // current theme.
                new ThemeDialogFragment(menuController.themeSettings)
                        .show(menuController.activity.getSupportFragmentManager(), "theme");
                return true;
            case R.id.share: {
                // Shares plain text holding a store link built from this app's package name,
                // offered through a system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Get the My Equalizer on\nhttp://play.google.com/store/apps/details?id="
                        + menuController.activity.getPackageName());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                menuController.activity.startActivity(Intent.createChooser(intent, "Share App URL using"));
                return true;
            }
            case R.id.rate: {
                // The market: scheme needs an app that handles it. Without one, startActivity
                // throws ActivityNotFoundException and the catch opens the same details page over
                // http.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + menuController.activity.getPackageName()));
                try {
                    menuController.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Play Store app missing: open the store page in a browser
                    menuController.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + menuController.activity.getPackageName())));
                }
                return true;
            }
            case R.id.privacy:
                // The privacy and about dialogs are shown under separate tags on the activity's
                // fragment manager.
                new PolicyDialogFragment()
                        .show(menuController.activity.getSupportFragmentManager(), "policyDialog");
                return true;
            case R.id.about:
                new AboutDialogFragment()
                        .show(menuController.activity.getSupportFragmentManager(), "aboutDialog");
                return true;
            case R.id.app_glycov: {
                // Uses the same market-then-http fallback as the rate case, this time for another
                // app's store page; the two cases below repeat it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=io.github.sampledev.glycov"));
                try {
                    menuController.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    menuController.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=io.github.sampledev.glycov")));
                }
                return true;
            }
            case R.id.app_glycox: {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=io.github.sampledev.glycox"));
                try {
                    menuController.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    menuController.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=io.github.sampledev.glycox")));
                }
                return true;
            }
            case R.id.app_btbooster: {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=io.github.sampledev.btbooster"));
                try {
                    menuController.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    menuController.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=io.github.sampledev.btbooster")));
                }
                return true;
            }
            default:
                // Reporting unknown ids as unhandled leaves them to other handlers.
                return false;
        }
    }

    /**
     * Mode changes need no response here.
     */
    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
    }
}
