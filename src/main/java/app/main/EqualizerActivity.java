/*
 * Hosts the equalizer screen and drives the bound service's effects from its switch, preset
 * spinner, seek bars and step buttons. onCreate applies the stored theme, hides the main container
 * and locks orientation; onPermissionGranted then builds the band, bass boost, virtualizer and
 * menu controllers, applies the stored on/off state, shows the container and unlocks orientation.
 * applyOnState and applyOffState share a retry counter with restoreState, which rebuilds the
 * effects and calls back into one of them. Interface callbacks from the fragments route band
 * changes, seek bar phases, preset stepping and effect steps to the controllers and the service.
 */
package app.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.eqstrategy.CustomSpinner;
import io.zalrilia.kushiheim.myequalizer.eqstrategy.EqualizerStrategy;
import io.zalrilia.kushiheim.myequalizer.graphics.SurfaceFragment;
import io.zalrilia.kushiheim.myequalizer.home.BaseEqualizerActivity;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.SeekBarListFragment;

import audio.EqualizerListener;
import audio.VisualizerHolder;
import app.util.AdsAudioController;
import settings.MainMenuController;

import sdk.SdkManager;

import androidx.appcompat.view.ContextThemeWrapper;

import equalizer.VisualizerController;
import equalizer.BassBoostController;
import equalizer.VirtualizerMinTask;
import equalizer.BassBoostMaxTask;
import equalizer.VirtualizerMaxTask;
import equalizer.BassBoostMinTask;
import equalizer.VirtualizerController;

public final class EqualizerActivity extends BaseEqualizerActivity implements EqualizerListener {

  public BassBoostController bassBoostController;
  public MainMenuController mainMenuController;
  public VirtualizerController virtualizerController;
  public VisualizerController visualizer;
  public MenuPopupHelper popupMenu;
  public Vibrator vibrator;
  public SwitchCompat powerSwitch;
  public CustomSpinner presetSpinner;
  /**
   * Cleared around every applyOnState or applyOffState call made from code, so it is false only
   * while such a call runs.
   */
  public boolean handleSwitchChanges;
  public View mainContainer;
  /**
   * Counts consecutive failed enable or disable attempts; it stays in 0 to 2 and returns to 0 on
   * the next success.
   */
  public int retryCount = 0;
  public SurfaceFragment surfaceFragment;
  public SeekBarListFragment seekBarListFragment;
  /**
   * Created in onPermissionGranted and released and nulled in onStop, which is why the apply
   * methods check it for null.
   */
  public VisualizerHolder audioHelper;

  @Override
  public final void onPermissionGranted() {
    // Must be created before the spinner setup below, which reads the strategy and service through
    // this controller.
    this.visualizer = new VisualizerController(this, this.service, this.themeViewModel, new EqualizerStrategy());
    this.service.ensureEqualizer();

    VisualizerController visualizerController = this.visualizer;
    visualizerController.strategy.setupSpinner(visualizerController.activity, visualizerController.service, visualizerController.viewModel, this.seekBarListFragment);

    this.bassBoostController = new BassBoostController(this, this.service);
    this.virtualizerController = new VirtualizerController(this, this.service);
    this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    this.mainMenuController = new MainMenuController(this, this.themeViewModel, this.service);
    this.audioHelper = new VisualizerHolder(this);
    this.powerSwitch.setEnabled(false);
    // The listener is attached while the switch is disabled and the switch is enabled again
    // afterwards.
    this.powerSwitch.setOnCheckedChangeListener(new SwitchListener(this));
    this.powerSwitch.setEnabled(true);
    // Setting handleSwitchChanges to false while the state is applied, then back to true, marks
    // switch changes made here as programmatic rather than user input.
    if (this.service.switchState) {
      this.handleSwitchChanges = false;
      applyOnState();
      this.handleSwitchChanges = true;
    } else {
      this.handleSwitchChanges = false;
      applyOffState();
      this.handleSwitchChanges = true;
    }

    // Refreshes the notification and switch button after the stored state is applied, so they show
    // the state just set.
    this.service.updateNotificationViews();
    this.service.updateSwitchButton();
    // Reveals the container hidden in onCreate and releases the orientation lock set there, once
    // the controllers exist.
    this.mainContainer.setVisibility(View.VISIBLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    EqualizerService.headsetPlugged = true;

    this.adView = findViewById(R.id.adView);
    this.adView.setAdListener(new AdLoadListener(this));
    // The remaining view setup is posted as a task to the UI thread instead of being run inline
    // here.
    runOnUiThread(new UiInitTask(this));
  }

  /**
   * Rebuilds the band, bass boost and virtualizer effects from the levels stored in the service,
   * then reapplies the stored switch state. It is called from the apply methods after a failure,
   * so each call can nest back into restoreState until retryCount reaches 2.
   */
  public final void restoreState() {
    VisualizerController visualizerController = this.visualizer;
    visualizerController.strategy.ensureEqualizer(visualizerController.service);
    visualizerController.strategy.setupSpinner(visualizerController.activity, visualizerController.service, visualizerController.viewModel, this.seekBarListFragment);
    this.service.ensureBassBoost();
    // The stored bass boost level is narrowed to short before being applied.
    this.service.applyBassBoost((short) this.service.bassBoostState);
    this.service.ensureVirtualizer();
    this.service.applyVirtualizer((short) this.service.virtualizerState);
    if (this.service.switchState) {
      this.handleSwitchChanges = false;
      applyOnState();
      this.handleSwitchChanges = true;
    } else {
      this.handleSwitchChanges = false;
      applyOffState();
      this.handleSwitchChanges = true;
    }
    this.service.updateNotificationViews();
    this.service.updateSwitchButton();
  }

  /**
   * headsetPlugged is false for the body of this method and set back to true at its end.
   */
  public final void applyOffState() {
    EqualizerService.headsetPlugged = false;
    this.powerSwitch.setChecked(false);
    this.powerSwitch.jumpDrawablesToCurrentState();

    this.service.setSwitchState(false);
    this.service.updateSwitchButton();

    // Retry rebuilding the effects a limited number of times before giving up.
    if (!this.service.disableEffects()) {
      if (this.retryCount < 2) {
        this.retryCount++;
        this.themeViewModel.setRestartFlag(true);
        restoreState();
      }
    } else {
      this.retryCount = 0;
      this.themeViewModel.setRestartFlag(false);
    }

    if (this.audioHelper != null) {
      this.audioHelper.setEnabled(false);
    }
    EqualizerService.headsetPlugged = true;
  }

  /**
   * Mirrors applyOffState but enables the effects and the visualizer holder, and gives a 50 ms
   * vibration when vibration is on.
   */
  public final void applyOnState() {
    EqualizerService.headsetPlugged = false;
    this.powerSwitch.setChecked(true);
    this.powerSwitch.jumpDrawablesToCurrentState();

    this.service.setSwitchState(true);
    this.service.updateSwitchButton();

    // Retry rebuilding the effects a limited number of times before giving up.
    if (!this.service.enableEffects()) {
      if (this.retryCount < 2) {
        this.retryCount++;
        this.themeViewModel.setRestartFlag(true);
        restoreState();
      }
    } else {
      this.retryCount = 0;
      this.themeViewModel.setRestartFlag(false);
    }

    if (this.audioHelper != null) {
      this.audioHelper.setEnabled(true);
    }
    // vibrate checks vibrationEnabled and the vibrator again, so this outer check only skips the
    // call.
    if (this.service.vibrationEnabled && this.vibrator != null) {
      vibrate(50L);
    }
    EqualizerService.headsetPlugged = true;
  }

  @Override
  public final void onBassBoostDown() {
    BassBoostController bassBoostController = this.bassBoostController;
    // Divides the stored level by 10 with integer division, so a level of 255 gives 25 steps and
    // the new progress is 240, shown as 24; at 0 to 9 nothing changes.
    int numSteps = bassBoostController.service.bassBoostState / 10;
    if (numSteps > 0) {
      // suppressChange is cleared so the seek bar listener applies the change caused by
      // setProgress.
      bassBoostController.suppressChange = false;
      int value = (numSteps - 1) * 10;
      bassBoostController.seekBar.setProgress(value);
      bassBoostController.service.updateBassBoostText(value / 10);
    }
  }

  @Override
  public final synchronized void onBandLevelChanged(int bandIndex, int gain) {
    this.visualizer.strategy.setStdBandLevel(bandIndex, gain);
  }

  @Override
  public final void exitApp() {
    // Settings are saved before the service is unbound and stopped, while it is still reachable.
    this.service.saveSettings();
    if (BaseEqualizerActivity.isBound) {
      unbindService(this.serviceConnection);
      BaseEqualizerActivity.isBound = false;
    }

    Intent intent = this.serviceIntent;
    if (intent != null) {
      stopService(intent);
    }
    this.serviceIntent = null;

    finishAndRemoveTask();
    // Ends the whole process after the task is removed, so no later lifecycle code of this
    // activity runs.
    System.exit(0);
  }

  @Override
  public final void onBassBoostUp() {
    BassBoostController bassBoostController = this.bassBoostController;
    // Steps up only while the stored level is below 1000; for example 995 gives 99 steps and the
    // new progress is 1000, shown as 100.
    int numSteps = bassBoostController.service.bassBoostState / 10;
    if (numSteps < 100) {
      bassBoostController.suppressChange = false;
      int value = (numSteps + 1) * 10;
      bassBoostController.seekBar.setProgress(value);
      bassBoostController.service.updateBassBoostText(value / 10);
    }
  }

  @Override
  public final void onVirtualizerDown() {
    VirtualizerController virtualizerController = this.virtualizerController;
    // Same stepping as bass boost: a virtualizer level of 50 gives 5 steps and the new progress is
    // 40, shown as 4.
    int step = virtualizerController.service.virtualizerState / 10;
    if (step > 0) {
      virtualizerController.suppressChange = false;
      int progress = (step - 1) * 10;
      virtualizerController.seekBar.setProgress(progress);
      virtualizerController.service.updateVirtualizerText(progress / 10);
    }
  }

  @Override
  public final void onVirtualizerUp() {
    VirtualizerController virtualizerController = this.virtualizerController;
    int step = virtualizerController.service.virtualizerState / 10;
    // Stops at a level of 1000; 990 gives 99 steps and the new progress is 1000, shown as 100.
    if (step < 100) {
      virtualizerController.suppressChange = false;
      int progress = (step + 1) * 10;
      virtualizerController.seekBar.setProgress(progress);
      virtualizerController.service.updateVirtualizerText(progress / 10);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The view model outlives recreation of the activity, so the theme number read from
    // preferences in its constructor is reused.
    ThemeViewModel viewModel = new ViewModelProvider(this).get(ThemeViewModel.class);
    this.themeViewModel = viewModel;

    int styleRes;
    // Maps theme numbers 1 to 19 to their styles; 0 and any number outside that range fall back to
    // the default style.
    switch (viewModel.themeNumber) {
      case 1: styleRes = R.style.man_of_steel; break;
      case 2: styleRes = R.style.amethyst; break;
      case 3: styleRes = R.style.dark_ocean; break;
      case 4: styleRes = R.style.evening_sunshine; break;
      case 5: styleRes = R.style.memariani; break;
      case 6: styleRes = R.style.very_blue; break;
      case 7: styleRes = R.style.crazy_orange; break;
      case 8: styleRes = R.style.shalala; break;
      case 9: styleRes = R.style.kye_meh; break;
      case 10: styleRes = R.style.socialive; break;
      case 11: styleRes = R.style.ultra_voilet; break;
      case 12: styleRes = R.style.kashmir; break;
      case 13: styleRes = R.style.midnight_city; break;
      case 14: styleRes = R.style.strain; break;
      case 15: styleRes = R.style.cool_brown; break;
      case 16: styleRes = R.style.gradient_green; break;
      case 17: styleRes = R.style.gradient_purple; break;
      case 18: styleRes = R.style.gradient_magenta; break;
      case 19: styleRes = R.style.gradient_blue; break;
      default: styleRes = R.style.youtube; break;
    }
    // The theme has to be set before setContentView inflates the layout, or the views would not
    // pick up its attributes.
    setTheme(styleRes);

    WebView.setWebContentsDebuggingEnabled(false);

    // super.onCreate receives only the nested bundle stored under a key from a string resource, or
    // null on a fresh start, not the full saved state.
    Bundle adsBundle = savedInstanceState != null ? savedInstanceState.getBundle(getString(R.string.admob_app_id)) : null;

    // The SDK is initialized and the ads are muted before super.onCreate runs.
    SdkManager.getInstance().initialize(this, null);
    AdsAudioController.muteAds();
    AdsAudioController.silenceAds();

    super.onCreate(adsBundle);
    // Locked until onPermissionGranted or regained window focus releases it.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    setContentView(R.layout.activity_main);

    this.mainContainer = findViewById(R.id.main_container);
    this.powerSwitch = findViewById(R.id.OffOn_switch);
    this.presetSpinner = findViewById(R.id.spinner_preset);

    ImageButton settingButton = findViewById(R.id.setting_button);
    ImageButton playButton = findViewById(R.id.play_button);
    ImageButton nextButton = findViewById(R.id.spinner_up);
    ImageButton prevButton = findViewById(R.id.spinner_down);

    this.mainContainer.setVisibility(View.INVISIBLE);

    // The connection signal is created and seeded with false only once per view model, so it
    // survives recreation of the activity.
    if (viewModel.serviceConnected == null) {
      viewModel.serviceConnected = new MutableLiveData<>();
      viewModel.serviceConnected.setValue(false);
    }
    viewModel.serviceConnected.observe(this, new Observer<Boolean>() {
      @Override
      public final void onChanged(Boolean connected) {
        // The value passed in is ignored; every change copies the activity's service into the view
        // model so onCleared can save its settings.
        themeViewModel.service = service;
      }
    });
  }

  /**
   * Does nothing until onPermissionGranted has built the menu controller, or after onStop or
   * onDestroy has cleared it.
   */
  @SuppressLint("RestrictedApi")
  public void onMenuButtonClick(View view) {
    ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.CustomMenuStyle);
    if (this.mainMenuController != null) {
      // Orientation stays locked while the popup is shown; onWindowFocusChanged releases it when
      // the window regains focus.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
      this.popupMenu = new MenuPopupHelper(wrapper, this.mainMenuController.menu, view);
      this.popupMenu.setForceShowIcon(true);
      this.popupMenu.show();
    }
  }

  @SuppressLint("RestrictedApi")
  @Override
  public final void onStop() {
    super.onStop();
    // Paired with onResume, so the flag is true only while the activity is between onResume and
    // onStop.
    MyApplication.initialized = false;
    MenuPopupHelper helper = this.popupMenu;
    if (helper != null) {
      helper.dismiss();
      this.popupMenu = null;
      // The menu controller is cleared only when a popup was opened; otherwise it is kept.
      this.mainMenuController = null;
    }
    VisualizerHolder holder = this.audioHelper;
    if (holder != null) {
      holder.setEnabled(false);
      // The captured visualizer is released, so the holder cannot be reused once it is nulled.
      holder.visualizer.release();
      this.audioHelper = null;
    }
  }

  @Override
  public final void vibrate(long duration) {
    if (this.service.vibrationEnabled) {
      Vibrator vibrator = this.vibrator;
      if (vibrator != null) {
        vibrator.vibrate(duration);
      }
    }
  }

  @Override
  public final void selectNextPreset() {
    // Wraps from the last slot to the first; with 5 slots and position 4 selected, the spinner
    // moves to 0 and the name of slot 0 is shown.
    int totalSlots = this.service.getPresetSlotCount();
    int selected = this.presetSpinner.getSelectedItemPosition();
    String presetName;
    if (selected == totalSlots - 1) {
      // Passing false asks the spinner to change selection without animation.
      this.presetSpinner.setSelection(0, false);
      presetName = this.service.getPresetName(0);
    } else {
      this.presetSpinner.setSelection(selected + 1, false);
      presetName = this.service.getPresetName(selected + 1);
    }
    this.service.updatePresetName(presetName);
  }

  @Override
  public final CustomSpinner getPresetSpinner() {
    return this.presetSpinner;
  }

  @Override
  public final void onAttachFragment(Fragment fragment) {
    // Each fragment gets this activity as its interaction listener, which routes its callbacks to
    // the methods here.
    if (fragment instanceof SeekBarListFragment) {
      this.seekBarListFragment = (SeekBarListFragment) fragment;
      this.seekBarListFragment.setOnGlobalInteractionListener(this);
    } else if (fragment instanceof SurfaceFragment) {
      this.surfaceFragment = (SurfaceFragment) fragment;
      this.surfaceFragment.setOnGlobalInteractionListener(this);
    }
  }

  @Override
  public final void onPermissionDenied() {
    Toast.makeText(getApplicationContext(), "The use of the visualizer requires the permission.", Toast.LENGTH_SHORT).show();
    // The screen cannot run without the permission, so the app exits at once after the message.
    exitApp();
  }

  /**
   * Data arriving before the surface fragment is attached is dropped.
   */
  public final void dispatchFftData(byte[] data, int size) {
    SurfaceFragment fragment = this.surfaceFragment;
    if (fragment != null) {
      fragment.onFftDataCapture(data, size);
    }
  }

  @Override
  public final void onEqualizerOn() {
    this.handleSwitchChanges = false;
    // Effects are released first so the apply method below rebuilds them from a fresh state.
    this.service.releaseEffects();
    applyOnState();
    this.handleSwitchChanges = true;
  }

  @Override
  public final void onEqualizerOff() {
    this.handleSwitchChanges = false;
    this.service.releaseEffects();
    applyOffState();
    this.handleSwitchChanges = true;
  }

  @Override
  public final void selectPreviousPreset() {
    int totalSlots = this.service.getPresetSlotCount();
    int selected = this.presetSpinner.getSelectedItemPosition();
    // Wraps from the first slot to the last; with 5 slots and position 0 selected, the spinner
    // moves to 4.
    if (selected == 0) {
      this.presetSpinner.setSelection(totalSlots - 1, false);
      this.service.updatePresetName(this.service.getPresetName(totalSlots - 1));
    } else {
      this.presetSpinner.setSelection(selected - 1, false);
      this.service.updatePresetName(this.service.getPresetName(selected - 1));
    }
  }

  /**
   * Seek bar phases map to the strategy: start of touch syncs the spinner, release applies the
   * band levels and the end of the gesture saves them.
   */
  @Override
  public final void onSeekBarEnd() {
    this.visualizer.strategy.saveStdBands(this.visualizer.service);
  }

  @SuppressLint("RestrictedApi")
  @Override
  public final void onDestroy() {
    super.onDestroy();
    MenuPopupHelper helper = this.popupMenu;
    if (helper != null) {
      helper.dismiss();
      this.popupMenu = null;
      this.mainMenuController = null;
    }
    // Only a request to the runtime; it does not force a collection.
    System.gc();
  }

  @Override
  public final void onLowMemory() {
    super.onLowMemory();
  }

  public void onMaxBassBoostClick(View view) {
    BassBoostController bassBoostController = this.bassBoostController;
    // Each max and min button posts a task through the controller's own activity onto the UI
    // thread.
    bassBoostController.activity.runOnUiThread(new BassBoostMaxTask(bassBoostController));
  }

  public void onMaxVirtualizerClick(View view) {
    VirtualizerController virtualizerController = this.virtualizerController;
    virtualizerController.activity.runOnUiThread(new VirtualizerMaxTask(virtualizerController));
  }

  public void onMinBassBoostClick(View view) {
    BassBoostController bassBoostController = this.bassBoostController;
    bassBoostController.activity.runOnUiThread(new BassBoostMinTask(bassBoostController));
  }

  public void onMinVirtualizerClick(View view) {
    VirtualizerController virtualizerController = this.virtualizerController;
    virtualizerController.activity.runOnUiThread(new VirtualizerMinTask(virtualizerController));
  }

  @Override
  public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
    super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  public void onPlayerButtonClick(View view) {
    // Builds a selector intent for any app in the music category; it is started in a new task.
    Intent musicIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
    musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      startActivity(musicIntent);
    } catch (ActivityNotFoundException ex) {
      // Shown when no installed app matches the music category.
      Toast.makeText(getApplicationContext(), R.string.notFoundMusicApp, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    MyApplication.initialized = true;
  }

  @Override
  public final void onSeekBarStartTrackingTouch() {
    this.visualizer.strategy.syncSpinner(this.visualizer.service, this.visualizer.viewModel);
  }

  public void onSpinnerNextClick(View view) {
    selectNextPreset();
  }

  public void onSpinnerPreviousClick(View view) {
    selectPreviousPreset();
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Releases orientation locks set by onCreate and onMenuButtonClick once the window has focus
      // again.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }

  @Override
  public final void onSeekBarRelease() {
    this.visualizer.strategy.applyStdBandLevels(this.visualizer.service);
  }
}
