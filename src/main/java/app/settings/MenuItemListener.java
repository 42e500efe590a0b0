/*
 * Handles settings menu selections by item id. Vibration toggles the item's check mark and the
 * service setting together. Share, theme, privacy and rate go to SettingsMenu's static helpers,
 * while about and the three store links are handled inline. The inline actions lock the
 * SettingsMenu instance and run only while UiState.busy is false, setting it first. Store launches
 * clear it right after startActivity, while the about dialog leaves it set until
 * AboutDialog.onDestroyView. Known ids return true and others false.
 */
package app.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.state.UiState;

import io.zalrilia.kushiheim.myequalizer.R;

import java.lang.ref.WeakReference;

public final class MenuItemListener implements MenuBuilder.Callback {
    /**
     * Source of the activity and service weak references, and the monitor shared with
     * SettingsMenu's helpers.
     */
    public final SettingsMenu settingsMenu;

    public MenuItemListener(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.vibration:
                // The check mark and the service flag are flipped together so they stay equal. The
                // service reference is dereferenced without a check, so the service must still be
                // alive.
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                    settingsMenu.serviceRef.get().setVibrationEnabled(false);
                } else {
                    menuItem.setChecked(true);
                    settingsMenu.serviceRef.get().setVibrationEnabled(true);
                }
                return true;
            case R.id.share:
                SettingsMenu.shareApp(settingsMenu);
                return true;
            case R.id.theme:
                // Orientation is locked before the theme dialog is shown, and only while the
                // activity is still reachable.
                if (settingsMenu.activityRef.get() != null) {
                    settingsMenu.activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    SettingsMenu.showThemeDialog(settingsMenu);
                }

                return true;
            case R.id.about:
                // A leftover "about_dialog" fragment is removed in its own transaction before a
                // fresh one is shown under the same tag.
                synchronized (settingsMenu) {
                    if (settingsMenu.activityRef != null && settingsMenu.activityRef.get() != null
                            && !UiState.busy) {
                        UiState.busy = true;
                        FragmentManager manager = settingsMenu.activityRef.get().getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        Fragment prev = settingsMenu.activityRef.get().getSupportFragmentManager()
                                .findFragmentByTag("about_dialog");
                        if (prev != null)
                            ft.remove(prev);

                        ft.commit();
                        // Create and show the dialog.
                        settingsMenu.aboutDialogRef = new WeakReference<>(new AboutDialog());
                        // The reference is weak; once the dialog is shown, the fragment manager
                        // holds it.
                        settingsMenu.aboutDialogRef.get().show(settingsMenu.activityRef.get().getSupportFragmentManager(), "about_dialog");
                    }
                }
                return true;
            case R.id.privacy:
                SettingsMenu.showPolicyDialog(settingsMenu);
                return true;
            case R.id.rate:
                SettingsMenu.rateApp(settingsMenu);
                return true;
            case R.id.app_btbooster:
                synchronized (settingsMenu) {
                    if (settingsMenu.activityRef != null && settingsMenu.activityRef.get() != null
                            && !UiState.busy) {
                        UiState.busy = true;
                        // Same shape as rateApp: busy is set and the store page opened. A missing
                        // handler only logs ActivityNotFoundException, and busy is cleared again
                        // in the same call.
                        Uri uri = Uri.parse("market://details?id=io.github.sampledev.btbooster");
                        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            settingsMenu.activityRef.get().startActivity(googlePlayIntent);
                        } catch (ActivityNotFoundException exc) {
                            exc.printStackTrace();
                        }
                        UiState.busy = false;
                    }
                }
                return true;
            case R.id.app_glycov:
                synchronized (settingsMenu) {
                    if (settingsMenu.activityRef != null && settingsMenu.activityRef.get() != null
                            && !UiState.busy) {
                        UiState.busy = true;
                        // Same pattern as the case above, with a different store page.
                        Uri uri = Uri.parse("market://details?id=io.github.sampledev.glycov");
                        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            settingsMenu.activityRef.get().startActivity(googlePlayIntent);
                        } catch (ActivityNotFoundException exc) {
                            exc.printStackTrace();
                        }
                        UiState.busy = false;
                    }
                }
                return true;
            case R.id.app_glycox:
                synchronized (settingsMenu) {
                    if (settingsMenu.activityRef != null && settingsMenu.activityRef.get() != null
                            && !UiState.busy) {
                        UiState.busy = true;
                        // Same pattern again, with a third store page.
                        Uri uri = Uri.parse("market://details?id=io.github.sampledev.glycox");
                        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            settingsMenu.activityRef.get().startActivity(googlePlayIntent);
                        } catch (ActivityNotFoundException exc) {
                            exc.printStackTrace();
                        }
                        UiState.busy = false;
                    }
                }
                return true;
            default:
                // Unknown ids return false so the menu can handle them elsewhere.
                return false;
        }
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {

    }
}
