package app.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;


import java.util.ArrayList;

/**
 * Holds theme selection and preferences across activity recreation, and saves them when cleared.
 */
public final class ThemeViewModel extends AndroidViewModel {
  /**
   * The theme picked in the theme dialog, applied when the dialog is dismissed; its start value is
   * the theme used when no theme number has been stored.
   */
  public int pendingThemeNumber = 6;
  public ArrayList<Integer> themeColors;
  public Context appContext;
  public SharedPreferences prefs;
  public String[] themePrefixes = {
    "youtube_", "man_of_steel_", "amethyst_", "dark_ocean_",
    "evening_sunshine_", "memariani_", "very_blue_", "crazy_orange_",
    "shalala_", "kye_meh_", "socialive_", "ultra_voilet_",
    "kashmir_", "midnight_city_", "strain_", "cool_brown_",
    "gradient_green_", "gradient_purple_", "gradient_magenta_", "gradient_blue_"
  };
  public int themeNumber;
  public boolean programmaticSelection = false;
  public MutableLiveData<Boolean> serviceConnected;
  public EqualizerService service;

  public ThemeViewModel(Application application) {
    super(application);
    this.appContext = application.getApplicationContext();
    this.prefs = this.appContext.getSharedPreferences("pref_newmyequalizer_setting", Context.MODE_PRIVATE);
    this.themeColors = new ArrayList<>();
    // One color resource id per theme, looked up by the prefix followed by "begin"; getIdentifier
    // gives 0 when no such resource exists.
    for (String prefix : this.themePrefixes) {
      String colorName = prefix + "begin";
      int resId = this.appContext.getResources().getIdentifier(colorName, "color", this.appContext.getPackageName());
      this.themeColors.add(resId);
    }
    this.themeNumber = this.prefs.getInt("key_theme_number_std", this.pendingThemeNumber);
  }

  @Override
  public final void onCleared() {
    // The theme number is written back so the next launch starts with the same style.
    this.prefs.edit().putInt("key_theme_number_std", this.themeNumber).apply();
    this.prefs.edit().commit();
    // service is set only by the serviceConnected observer; it is null here if the activity went
    // before the service connected, and then there are no service settings to save.
    if (this.service != null) {
      this.service.saveSettings();
    }
  }

  public final void setRestartFlag(boolean shouldRestart) {
    // Written with commit so the flag is stored synchronously before a restart.
    this.prefs.edit().putBoolean("shouldRestart", shouldRestart).commit();
  }

  public final void setServiceConnected(boolean connected) {
    if (this.serviceConnected == null) {
      this.serviceConnected = new MutableLiveData<>();
    }
    this.serviceConnected.setValue(connected);
  }
}
