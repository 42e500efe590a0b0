/*
 * Builds the main menu without showing it. The constructor inflates R.menu.menu_main into a
 * MenuBuilder, sets the check mark of the item at index 0 from the service's vibration flag, and
 * installs a MenuItemClickListener that reads the activity, theme settings and service back from
 * this controller's fields.
 */
package settings;

import androidx.appcompat.view.menu.MenuBuilder;

import app.main.EqualizerActivity;
import app.main.ThemeViewModel;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import androidx.appcompat.view.SupportMenuInflater;

public final class MainMenuController {

    public EqualizerActivity activity;
    public final ThemeViewModel themeSettings;
    public final EqualizerService service;

    public MenuBuilder menu;

    public MainMenuController(EqualizerActivity activity, ThemeViewModel theme, EqualizerService service) {
        super();

        this.activity = activity;
        themeSettings = theme;
        this.service = service;
        menu = new MenuBuilder(this.activity);
        new SupportMenuInflater(this.activity).inflate(R.menu.menu_main, menu);
        menu.setGroupDividerEnabled(true);
        // This sets only the starting state; later toggles go through MenuItemClickListener, which
        // updates the check mark and the service together.
        if (service.vibrationEnabled) {
            menu.getItem(0).setChecked(true);
        } else {
            menu.getItem(0).setChecked(false);
        }
        menu.setCallback(new MenuItemClickListener(this));
    }
}
