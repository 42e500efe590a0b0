/*
 * Builds the settings popup menu and runs the dialogs and intents its items trigger. Activity and
 * service are held through weak references, so the menu does not keep them alive. The constructor
 * inflates the menu resource, sets item 0's check mark from the service's vibration setting and
 * registers MenuItemListener. Each static helper synchronizes on the given instance and acts only
 * while UiState.busy is false, setting it first. shareApp and rateApp clear it right after
 * starting an activity; showPolicyDialog leaves it set until PolicyDialog.onDestroyView clears it.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.view.SupportMenuInflater;
import app.state.UiState;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;

import java.lang.ref.WeakReference;

public final class SettingsMenu {
    public WeakReference<StdMainActivity> activityRef;
    public WeakReference<StdService> serviceRef;
    public MenuBuilder menu;

    /**
     * Second monitor, taken only by showThemeDialog and always inside the instance monitor, so the
     * nesting order stays fixed.
     */
    public final Object lock = new Object();

    /**
     * Weak, so the menu does not keep a dismissed dialog alive; the fragment manager holds each
     * dialog while it is shown.
     */
    public WeakReference<AboutDialog> aboutDialogRef;
    public WeakReference<PolicyDialog> policyDialogRef;
    /**
     * The theme dialog, shown under the "theme_dialog" tag.
     */
    public WeakReference<ThemeDialog> themeDialogRef;

    /**
     * Activity and service must be non-null here, since both references are dereferenced without
     * checks.
     */
    public SettingsMenu(StdMainActivity activity, StdService service) {
        activityRef = new WeakReference<>(activity);
        serviceRef = new WeakReference<>(service);

        // Built under the same monitor that the static helpers take.
        synchronized (this) {
            // создаём меню
            menu = new MenuBuilder(activityRef.get());

            // Parsing the menu file
            SupportMenuInflater inflater = new SupportMenuInflater(activityRef.get());
            inflater.inflate(R.menu.std_menu_main, menu);

            // Draws dividers between the item groups of the menu resource.
            menu.setGroupDividerEnabled(true);

            // Item 0's check mark mirrors the service's current vibration setting.
            if (serviceRef.get().isVibrationEnabled())
                menu.getItem(0).setChecked(true);
            else
                menu.getItem(0).setChecked(false);

            // Assigning a click listener
            menu.setCallback(new MenuItemListener(this));
        }
    }

    /**
     * Sends this package's store address as plain text through a chooser; for package p, the body
     * is the fixed prefix followed by p.
     */
    public static void shareApp(SettingsMenu settingsMenu) {
        synchronized (settingsMenu) {
            if (settingsMenu.activityRef == null || settingsMenu.activityRef.get() == null)
                return;

            if (!UiState.busy) {
                UiState.busy = true;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Get the My Equalizer on\nhttp://play.google.com/store/apps/details?id="
                        + settingsMenu.activityRef.get().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                settingsMenu.activityRef.get().startActivity(
                        Intent.createChooser(
                                sharingIntent,
                                "Share App URL using"
                        )
                );
                UiState.busy = false;
            }
        }
    }

    /**
     * Opens the store page for this app's own package. If no activity handles the store URI, the
     * exception is logged and busy is still cleared.
     */
    public static void rateApp(SettingsMenu settingsMenu) {
        synchronized (settingsMenu) {
            if (settingsMenu.activityRef == null || settingsMenu.activityRef.get() == null)
                return;

            if (!UiState.busy) {
                UiState.busy = true;
                String url = "market://details?id=" + settingsMenu.activityRef.get().getPackageName();
                Uri uri = Uri.parse(url);
                // Open the app's store page
                Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    settingsMenu.activityRef.get().startActivity(googlePlayIntent);
                } catch (ActivityNotFoundException exc) {
                    exc.printStackTrace();
                }
                UiState.busy = false;
            }
        }
    }

    /**
     * Unlike the other helpers it does not check activityRef, so the caller must; MenuItemListener
     * checks it before calling.
     */
    public static void showThemeDialog(SettingsMenu settingsMenu) {
        synchronized (settingsMenu) {
            synchronized (settingsMenu.lock) {
                if (!UiState.busy) {
                    UiState.busy = true;
                    FragmentManager manager = settingsMenu.activityRef.get().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    Fragment prev = settingsMenu.activityRef.get().getSupportFragmentManager()
                            .findFragmentByTag("theme_dialog");
                    if (prev != null)
                        ft.remove(prev);

                    ft.commit();
                    // Create and show the dialog.
                    settingsMenu.themeDialogRef = new WeakReference<>(new ThemeDialog());
                    settingsMenu.themeDialogRef.get().show(settingsMenu.activityRef.get().getSupportFragmentManager(), "theme_dialog");
                }
            }
        }
    }

    public static void showPolicyDialog(SettingsMenu settingsMenu) {
        synchronized (settingsMenu) {
            if (settingsMenu.activityRef == null || settingsMenu.activityRef.get() == null)
                return;

            if (!UiState.busy) {
                UiState.busy = true;
                FragmentManager manager = settingsMenu.activityRef.get().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                Fragment prev = settingsMenu.activityRef.get().getSupportFragmentManager()
                        .findFragmentByTag("policy_dialog");
                // Any earlier "policy_dialog" fragment is removed and committed before the new one
                // is shown under that tag.
                if (prev != null)
                    ft.remove(prev);

                ft.commit();
                // Create and show the dialog.
                settingsMenu.policyDialogRef = new WeakReference<>(new PolicyDialog());
                settingsMenu.policyDialogRef.get().show(settingsMenu.activityRef.get().getSupportFragmentManager(), "policy_dialog");
            }
        }
    }
}
