/*
 * Main equalizer screen: it starts and binds DpService in onStart, unbinds in onStop, and reaches
 * the service through viewModel.serviceBinder or the service field. The volume knob writes
 * STREAM_MUSIC directly, while outside volume changes flow from VolumeObserver through
 * viewModel.volumeLiveData to volumeKnobObserver; lock and currentVolume stop the knob's own
 * changes from echoing back. The gain knobs, popup menu, on/off switch and preset tabs pass user
 * input to the service, and the PlaybackControl methods let the switch be driven from outside. The
 * static UiState.busy flag blocks a new dialog or launched intent while it is set.
 * setupOnOffSwitch and the knob and menu listeners dereference service, so it must be set before
 * they run.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dpmode.callbacks.MainPagerAdapter;
import app.dpmode.callbacks.PlaybackControl;
import app.dpmode.callbacks.SaveDialogResultListener;
import app.dpmode.callbacks.SaveSnackbarObserver;
import app.dpmode.callbacks.ShowSaveDialogListener;
import app.dpmode.callbacks.TabsRefreshObserver;
import app.databinding.DpEqualizerBaseBinding;
import app.settings.AboutDialog;
import app.settings.ThemeDialog;
import app.settings.PolicyDialog;
import app.state.UiState;
import knob.OnBtKnobChangeListener;
import androidx.core.content.ContextCompat;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.ContextThemeWrapper;
import sdk.SdkManager;
import theme.BaseActivity;
import app.util.AdsAudioController;

/**
 * PlaybackControl supplies stop, turnOn, turnOff and setSwitchEnabled; the last three act only on
 * the on/off switch.
 */
public class DpMainActivity extends BaseActivity implements PlaybackControl {

    /**
     * Static, so the flag is shared across activity instances; set to true whenever the window
     * gains focus.
     */
    public static final AtomicBoolean windowFocused = new AtomicBoolean(true);
    /**
     * True while the user drags the volume knob; both volumeKnobObserver and VolumeObserver skip
     * updates while it is set, so an outside change cannot move the knob under the finger.
     */
    public static AtomicBoolean knobDragging = new AtomicBoolean(false);
    /**
     * Dereferenced without a null check in the knob, switch-setup and menu listeners; onDestroy
     * sets it to null.
     */
    public DpService service;
    public DpEqualizerBaseBinding binding;
    public DpSettingsViewModel viewModel;
    /**
     * Created and registered in onStart, unregistered and set to null in onStop, so at most one is
     * registered per start.
     */
    public DpMainActivity.VolumeObserver volumeObserver;
    /**
     * The volume the knob shows: set by the knob, or by the observer on an outside change;
     * volatile because the observer compares against it while holding lock.
     */
    public volatile int currentVolume;
    /**
     * Fetched in onStart; the volume knob listener uses it to write the stream volume.
     */
    public AudioManager audioManager;
    public Vibrator vibrator;
    public LinearLayout topContainer;
    /**
     * Final so the same instance is added in onCreate and removed in onDestroy.
     */
    public final DpFragmentAttachListener fragmentListener = new DpFragmentAttachListener();
    /**
     * Reused by setupViewPager when non-null; onStop sets it to null, so the next setup builds a
     * new adapter for the current lifecycle.
     */
    public MainPagerAdapter pagerAdapter;
    public TabLayoutMediator tabMediator;
    /**
     * Built by setupMenu; while it is null the menu button shows nothing. onStop drops it.
     */
    public MenuBuilder menuBuilder;
    public MenuPopupHelper popupMenuHelper;
    /**
     * Weak so this field alone does not keep the dialog alive; onStop clears it.
     */
    public WeakReference<PolicyDialog> policyDialogRef;
    public WeakReference<AboutDialog> aboutDialogRef;
    /**
     * Guards currentVolume writes and the adding and removing of volumeKnobObserver, so a drag
     * start and an incoming volume value do not interleave.
     */
    public final Object lock = new Object();

    public static void showPolicyDialog(final DpMainActivity activity) {
        // Locks on the activity, so two calls cannot both pass the busy check and open two
        // dialogs.
        synchronized (activity) {
            // UiState.busy is set here and not cleared in this method, so later guarded actions
            // stay skipped until something else clears it.
            if (!UiState.busy) {
                UiState.busy = true;

                // Any earlier dialog under the same tag is removed first; the transaction is
                // committed even when nothing was found, as an empty transaction.
                FragmentManager fm = activity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                final Fragment prev = activity.getSupportFragmentManager()
                        .findFragmentByTag("dp_policy_dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.commit();

                activity.policyDialogRef = new WeakReference<>(new PolicyDialog());
                // show uses the same tag that the removal above searches for, so a repeat call
                // replaces rather than stacks dialogs.
                activity.policyDialogRef.get().show(activity.getSupportFragmentManager(), "dp_policy_dialog");
            }
        }
    }

    /**
     * Called when a knob drag starts and from onStop; holding lock means no knob update can be
     * half applied while the observer is removed.
     */
    public final synchronized void stopObservingState() {
        synchronized(lock) {
            if (volumeKnobObserver != null) {
                viewModel.volumeLiveData.removeObserver(volumeKnobObserver);
            }
        }
    }

    /**
     * Applies view-model volume values to the knob. The knob listener sets currentVolume before it
     * calls viewModel.setVolume, so the echo of its own change is dropped: dragging to 7 makes
     * currentVolume 7, the observer then sees 7 == 7 and skips setState. An outside change from 6
     * to 7 differs, so the knob moves and currentVolume becomes 7.
     */
    public final Observer volumeKnobObserver = new Observer() {
        @Override
        public final void onChanged(Object stateIn) {
            final Integer state = (Integer) stateIn;
            synchronized(lock) {
                if(!knobDragging.get()) {
                    if(state != currentVolume) {
                        binding.volumeKnob.setClickable(false);
                        binding.volumeKnob.setState(state);
                        binding.volumeKnob.setClickable(true);
                        currentVolume = state;
                    }
                }
            }
        }
    };

    /**
     * Chooses the session source under the view-model monitor: the service's sessionLiveData when
     * bound, or else a fixed placeholder holding 0. A call made before binding observes only the
     * placeholder, so the label stays at stand-by until it is called again.
     */
    public final void observeSessionTitle() {
        LiveData<Integer> sessionIds;
        synchronized (viewModel) {
            final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
            if (binder != null) {
                sessionIds = binder.getService().sessionLiveData;
            } else {
                sessionIds = new MutableLiveData<>(0);
            }
        }
        // Observation is tied to this activity's lifecycle, so updates stop when it is destroyed.
        sessionIds.observe(this, new Observer() {
            @Override
            public final void onChanged(Object value) {
                final Integer sessionId = (Integer) value;
                // 0 shows stand-by, any positive id is appended to the title text (42 gives the
                // title followed by "42"), -1 shows closed; other negative values leave the text
                // as it was.
                if(sessionId == 0) {
                    binding.sessionInfoText.setText(getResources().getString(R.string.aud_session_stand_by));
                } else if(sessionId > 0) {
                    binding.sessionInfoText.setText(getResources().getString(R.string.aud_session_title) + sessionId);
                } else if(sessionId == -1) {
                    binding.sessionInfoText.setText(getResources().getString(R.string.aud_session_close));
                }
            }
        });
    }

    /**
     * LiveData accepts the same observer with the same owner again without adding a second one, so
     * the calls from onStart and after each drag do not stack. On re-adding, the latest value is
     * delivered, and the currentVolume check makes it a no-op when it matches the knob.
     */
    public final synchronized void startObservingState() {
        synchronized(lock) {
            viewModel.volumeLiveData.observe(this, volumeKnobObserver);
        }
    }

    public final void setupViewPager() {
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        binding.dpViewPager.setUserInputEnabled(false);
        if(pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle());
        }
        binding.dpViewPager.setAdapter(pagerAdapter);
        // Restores the page stored in the view model, which pageChangeCallback updates on each
        // selection, so the page survives activity recreation.
        binding.dpViewPager.setCurrentItem(viewModel.pageIndex, true);
        binding.dpViewPager.registerOnPageChangeCallback(pageChangeCallback);
        binding.dpViewPager.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // attach must come after setAdapter, because TabLayoutMediator throws if the pager has no
        // adapter; DpTabTextSetter gives each tab its title.
        tabMediator = new TabLayoutMediator(binding.dpTabLayout, binding.dpViewPager,
                new DpTabTextSetter());
        tabMediator.attach();
    }

    public final void setupKnobs() {
        // Each knob is disabled while its range, starting state and listener are set, and enabled
        // only after that.
        binding.volumeKnob.setEnabled(false);
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The knob's maximum is the stream's maximum index, so knob states map one-to-one to
        // volume steps; a device with maximum 15 gives states 0 to 15.
        final int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        binding.volumeKnob.setMaxState(max);
        binding.volumeKnob.setState(cur);
        binding.volumeKnob.setOnBtKnobChangeListener(new OnBtKnobChangeListener() {
            @Override
            public final void onStateChanged(int state, boolean fromUser) {
                if(fromUser) {
                    synchronized(lock) {
                        currentVolume = state;
                        viewModel.setVolume(currentVolume);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
                        if (service.vibrationOn) {
                            vibrateTick();
                        }
                    }
                }
            }

            // Re-adds the knob observer after a drag; LiveData then delivers the latest volume,
            // and the knob moves only if an outside change differs from where the drag left it.
            @Override
            public final void onTrackingStopped() {
                knobDragging.set(false);
                startObservingState();
            }

            // Removes the knob observer for the length of the drag, so neither view-model nor
            // outside volume changes reach the knob.
            @Override
            public final void onTrackingStarted() {
                knobDragging.set(true);
                stopObservingState();
            }

            @Override
            public final void onTap() {}
        });
        binding.volumeKnob.setEnabled(true);

        // Gain knobs: states 0..400 map to -20..20 in steps of 0.1
        binding.inputGainKnob.setEnabled(false);
        binding.inputGainKnob.setMaxState(400);
        float outGain = 0.0F;
        final float inGain;
        synchronized (viewModel) {
            final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
            // With no binder the knob starts at 0.0 gain, which is state 200.
            inGain = (binder == null) ? 0.0F : binder.getService().getInputGain();
        }
        // Example: gain -20 gives state 0, 0 gives 200, 20 gives 400. Rounding keeps a float error
        // just below a step, as for -0.2, on that step.
        int progressInGain = Math.round((inGain + 20.0F) / 0.1F);
        binding.inputGainKnob.setState(progressInGain);
        binding.inputGainKnob.setOnBtKnobChangeListener(new OnBtKnobChangeListener() {
            @Override
            public final void onStateChanged(int state, boolean fromUser) {
                if(fromUser) {
                    // Inverse of the state mapping, rounded to one decimal to strip float error:
                    // state 203 gives about 0.3 before rounding, times 10 rounds to 3, so the gain
                    // is 0.3. State 0 gives -20 and 400 gives 20.
                    final float gain = (float) (Math.round((state * 0.1F - 20.0F) * 10.0) / 10.0);
                    if(viewModel != null) {
                        synchronized (viewModel) {
                            final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                            if(binder != null) {
                                binder.getService().setInputGain(gain);
                            }
                        }
                    }
                    // Tick at the neutral position; other positions tick only when vibration is on
                    if (state == 200) {
                        vibrateTick();
                    } else if (service.vibrationOn) {
                        vibrateTick();
                    }
                }
            }

            @Override
            public final void onTrackingStopped() {}

            @Override
            public final void onTap() {}

            @Override
            public final void onTrackingStarted() {}
        });
        binding.inputGainKnob.setEnabled(true);

        binding.outputGainKnob.setEnabled(false);
        binding.outputGainKnob.setMaxState(400);
        // outGain keeps its 0.0 default, which is state 200, when no binder is set.
        synchronized (viewModel) {
            final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
            if (binder != null) {
                outGain = binder.getService().getLimiterGain();
            }
        }
        int progressOutGain = Math.round((outGain + 20.0F) / 0.1F);
        binding.outputGainKnob.setState(progressOutGain);
        binding.outputGainKnob.setOnBtKnobChangeListener(new OnBtKnobChangeListener() {
            @Override
            public final void onStateChanged(int state, boolean fromUser) {
                if(fromUser) {
                    // Same mapping and one-decimal rounding as the input gain, sent to the limiter
                    // gain instead.
                    final float gain = (float) (Math.round((state * 0.1F - 20.0F) * 10.0) / 10.0);
                    if(viewModel != null) {
                        synchronized (viewModel) {
                            final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                            if(binder != null) {
                                binder.getService().setLimiterGain(gain);
                            }
                        }
                    }
                    // Tick at the neutral position; other positions tick only when vibration is on
                    if (state == 200) {
                        vibrateTick();
                    } else if (service.vibrationOn) {
                        vibrateTick();
                    }
                }
            }

            @Override
            public final void onTrackingStopped() {}

            @Override
            public final void onTap() {}

            @Override
            public final void onTrackingStarted() {}
        });
        binding.outputGainKnob.setEnabled(true);
    }

    @SuppressLint("RestrictedApi")
    public final void setupMenu() {
        // MenuBuilder and SupportMenuInflater are restricted AppCompat classes, hence the
        // RestrictedApi suppression on this method.
        menuBuilder = new MenuBuilder(this);
        new SupportMenuInflater(this).inflate(R.menu.dp_menu_main, menuBuilder);
        menuBuilder.setGroupDividerEnabled(true);
        // Check states are set by position: item 0 gets the vibration setting and item 1 the
        // warm-mode flag, so the menu resource order must match.
        menuBuilder.getItem(0).setChecked(viewModel.isVibrationOn());
        boolean checked = false;
        synchronized (viewModel) {
            final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
            if (binder != null) {
                // Warm mode is read from the static service flag only while bound; otherwise the
                // item starts unchecked.
                checked = DpService.warmMode;
            }
        }
        menuBuilder.getItem(1).setChecked(checked);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public final boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem item) {
                // Each handled id returns true to mark the selection as consumed; any other id
                // returns false.
                switch (item.getItemId()) {
                    case R.id.vibration:
                        // The item's own check state decides the new value, and the service is
                        // updated to match it.
                        if(item.isChecked()) {
                            item.setChecked(false);
                            service.setVibration(false);
                        } else {
                            item.setChecked(true);
                            service.setVibration(true);
                        }
                        return true;
                    case R.id.theme:
                        // Orientation is locked before the dialog opens; onWindowFocusChanged
                        // unlocks it when the window gets focus back. busy is set but not cleared
                        // here.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        if (!UiState.busy) {
                            UiState.busy = true;
                            new ThemeDialog().show(getSupportFragmentManager(), "dp_theme_dialog");
                        }
                        return true;
                    case R.id.warm_mode:
                        // Same toggle pattern as vibration, but the value goes through the view
                        // model rather than straight to the service.
                        if(item.isChecked()) {
                            item.setChecked(false);
                            viewModel.setWarmMode(false);
                        } else {
                            item.setChecked(true);
                            viewModel.setWarmMode(true);
                        }
                        return true;
                    case R.id.rate:
                        rateApp(DpMainActivity.this);
                        return true;
                    case R.id.share:
                        shareApp(DpMainActivity.this);
                        return true;
                    case R.id.privacy:
                        showPolicyDialog(DpMainActivity.this);
                        return true;
                    case R.id.about:
                        onShowAboutDialog(DpMainActivity.this);
                        return true;
                    // Each of these items opens the store page for the package id passed in.
                    case R.id.app_glycov:
                        openStoreListing(DpMainActivity.this, "io.github.exampledev.glycov");
                        return true;
                    case R.id.app_glycox:
                        openStoreListing(DpMainActivity.this, "io.github.exampledev.glycox");
                        return true;
                    case R.id.app_btbooster:
                        openStoreListing(DpMainActivity.this, "io.github.exampledev.btbooster");
                        return true;
                }
                return false;
            }

            @Override
            public final void onMenuModeChange(MenuBuilder menu) {}
        });
    }

    /**
     * Locks on the given context while the busy flag is checked and set, so concurrent calls
     * cannot both launch the store.
     */
    private void openStoreListing(final Context context, final String appId) {
        synchronized (context) {
            if (!UiState.busy) {
                UiState.busy = true;
                Uri appUri = Uri.parse("market://details?id=" + appId);
                Intent appIntent = new Intent(Intent.ACTION_VIEW, appUri);
                try {
                    // A missing store app raises ActivityNotFoundException, which is only logged;
                    // busy is then still reset by the line after the catch.
                    context.startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                UiState.busy = false;
            }
        }
    }

    public final void setupOnOffSwitch() {
        // Disabled while its state and listener are set, then enabled at the end.
        binding.onOffSwitch.setEnabled(false);
        boolean switchOn;
        // switchOn is static on DpService but is read under the service's lock, so service must
        // already be set here.
        synchronized (service.lock) {
            switchOn = DpService.switchOn;
        }
        // The checked state is set before the listener is attached, so the initial value does not
        // call setSwitchState.
        binding.onOffSwitch.setChecked(switchOn);
        binding.onOffSwitch.jumpDrawablesToCurrentState();
        binding.onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(final CompoundButton button, final boolean on) {
                if(service != null) {
                    boolean useSession;
                    // Takes service and then service.lock, in that order; any code that holds both
                    // must take them in the same order.
                    synchronized (service) {
                        synchronized (service.lock) {
                            useSession = service.useSession;
                        }
                    }
                    // When the service uses a session the switch is not set here; the service
                    // re-enables the switch through setSwitchEnabled.
                    if(!useSession) {
                        binding.onOffSwitch.setChecked(on);
                        binding.onOffSwitch.jumpDrawablesToCurrentState();
                    }
                    // The switch stays disabled until setSwitchEnabled re-enables it.
                    binding.onOffSwitch.setEnabled(false);
                    binding.onOffSwitch.setClickable(false);
                    // The second argument is passed as true on every user toggle made through this
                    // switch.
                    service.setSwitchState(on, true);
                }
            }
        });
        binding.onOffSwitch.setEnabled(true);
        binding.onOffSwitch.setClickable(true);
    }

    /**
     * Clears the static state listener so the service no longer calls back into this screen, then
     * unbinds. setValue(null) tells serviceBinder observers that the binder is gone and must run
     * on the main thread.
     */
    public final void unbindPlayerService() {
        if(service != null) {
            DpService.stateListener = null;
        }
        if(viewModel.serviceBinder != null) {
            unbindService(viewModel.serviceConnection);
            viewModel.serviceBinder.setValue(null);
        }
    }

    @Override
    public final void stop() {
        // Unbinding comes before stopService because a started and bound service keeps running
        // until it is both stopped and unbound.
        unbindPlayerService();
        if(DpService.started) {
            DpService.started = false;
            stopService(new Intent(getApplicationContext(), DpService.class));
        }
        finishAndRemoveTask();
        // Ends the whole process right after finishAndRemoveTask, without waiting for onStop or
        // onDestroy to run.
        System.exit(0);
    }

    /**
     * The notification's on/off button calls this while the effect is off; the switch turns it on.
     */
    @Override
    public final void turnOn() {
        // setChecked fires the switch listener, which disables the switch and passes the state to
        // the service; setting the value it already has fires nothing, and after onStop no
        // listener is attached.
        binding.onOffSwitch.setChecked(true);
    }

    /**
     * Called while the effect is on; the switch turns it off.
     */
    @Override
    public final void turnOff() {
        binding.onOffSwitch.setChecked(false);
    }

    @Override
    public final void onCreate(@Nullable final android.os.Bundle savedInstanceState) {
        // Orientation stays locked while the screen is built; onWindowFocusChanged unlocks it on
        // the first focus gain.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        WebView.setWebContentsDebuggingEnabled(false);
        android.os.Bundle adMobExtras = null;
        if (savedInstanceState != null) {
            // super.onCreate gets only the bundle stored under this key, which onSaveInstanceState
            // fills with an empty Bundle, so the framework's own saved state is not handed back;
            // on a first start super gets null.
            adMobExtras = savedInstanceState.getBundle(getString(R.string.admob_app_id));
        }
        super.onCreate(adMobExtras);

        viewModel = new ViewModelProvider(this)
                .get(DpSettingsViewModel.class);
        int themeRes;
        // Theme numbers 0 to 15 select the colour styles; any other value, such as 16 or -1, falls
        // back to the default theme.
        switch (viewModel.themeNumber) {
            case 0:
                themeRes = R.style.theme_red;
                break;
            case 1:
                themeRes = R.style.theme_pink;
                break;
            case 2:
                themeRes = R.style.theme_purple;
                break;
            case 3:
                themeRes = R.style.theme_deep_purple;
                break;
            case 4:
                themeRes = R.style.theme_indigo;
                break;
            case 5:
                themeRes = R.style.theme_blue;
                break;
            case 6:
                themeRes = R.style.theme_light_blue;
                break;
            case 7:
                themeRes = R.style.theme_cyan;
                break;
            case 8:
                themeRes = R.style.theme_teal;
                break;
            case 9:
                themeRes = R.style.theme_green;
                break;
            case 10:
                themeRes = R.style.theme_light_green;
                break;
            case 11:
                themeRes = R.style.theme_lime;
                break;
            case 12:
                themeRes = R.style.theme_yellow;
                break;
            case 13:
                themeRes = R.style.theme_amber;
                break;
            case 14:
                themeRes = R.style.theme_orange;
                break;
            case 15:
                themeRes = R.style.theme_brown;
                break;
            default:
                themeRes = R.style.Theme_MyEqualizer_Normal;
                break;
        }
        // setTheme must come before setContentView so the layout is inflated with the chosen
        // theme.
        setTheme(themeRes);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_dp_main);
        binding.invalidateAll();
        // Setting the lifecycle owner lets LiveData used in the layout's bindings update the
        // views.
        binding.setLifecycleOwner(this);

        Context ctx = getApplicationContext();
        SdkManager.getInstance().initialize(ctx, new DpInitCallback());

        AdsAudioController.muteAds();
        AdsAudioController.silenceAds();

        adViewContainer = binding.adContainer;
        // The container is sized from the ad size before any ad loads, so the space is reserved up
        // front.
        int adHeight = getAdSize().getHeightInPixels(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = adViewContainer.getLayoutParams();
        layoutParams.height = adHeight;
        adViewContainer.setLayoutParams(layoutParams);

        topContainer = binding.topContainer;

        binding.settingButton.setOnClickListener(this::onMenuButtonClick);
        binding.playButton.setOnClickListener(this::onPlayerButtonClick);

        // Save starts off; tabListener enables it only when the Custom preset is selected.
        binding.saveButton.setClickable(false);
        binding.saveButton.setEnabled(false);
        binding.saveButton.setOnClickListener(new ShowSaveDialogListener(this));

        try {
            // If this fails, vibrator stays null and vibrate does nothing.
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getSupportFragmentManager().addFragmentOnAttachListener(fragmentListener);

        // Changes to the service binder, including the null set on unbind, are handled by
        // ServiceBindingObserver.
        viewModel.serviceBinder.observe(this, new ServiceBindingObserver(this));

        // Created once and kept in the view model, starting at false, so a recreated activity
        // reuses the same instance.
        if(viewModel.connected == null) {
            viewModel.connected = new MutableLiveData<>();
            viewModel.connected.setValue(Boolean.FALSE);
        }
        viewModel.connected.observe(
                this,
                new TabsRefreshObserver(this)
        );

        viewModel.savedPresetLiveData.observe(
                this,
                new SaveSnackbarObserver(this)
        );

        // The request key must match the one cleared in onDestroy and the one the save dialog
        // posts its result under.
        getSupportFragmentManager().setFragmentResultListener(
                "com.example.myequalizerdp_key_request_from_save_dialog",
                this,
                new SaveDialogResultListener(this)
        );

        // The top container starts hidden; nothing in onCreate shows it.
        topContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onDestroy() {
        volumeObserver = null;
        getSupportFragmentManager().removeFragmentOnAttachListener(fragmentListener);
        getSupportFragmentManager().clearFragmentResultListener("com.example.myequalizerdp_key_request_from_save_dialog");
        if(viewModel.connected == null) {
            // connected is set to false on every destroy, and because the view model outlives a
            // configuration change, the next instance starts with it false.
            viewModel.connected = new MutableLiveData<>();
        }
        viewModel.connected.setValue(false);
        // Views and the service are dropped after the listeners are removed, so nothing below
        // keeps this destroyed screen alive.
        binding = null;
        service = null;
        topContainer = null;
        audioManager = null;
        vibrator = null;
        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Set to true here and in onResume, and to false in onStop.
        MyApplication.initialized = true;

        // The service is started as a foreground service only when its started flag is false;
        // binding follows either way with BIND_AUTO_CREATE.
        if(!DpService.started) {
            ContextCompat.startForegroundService(
                    getApplicationContext(),
                    new Intent(getApplicationContext(), DpService.class)
            );
        }
        final Intent intent = new Intent(getApplicationContext(), DpService.class);
        bindService(intent, viewModel.serviceConnection, Context.BIND_AUTO_CREATE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Pushes the current stream volume into the view model, so the knob shows it once
            // startObservingState adds the observer.
            viewModel.setVolume(cur);
        }
        // new Handler() binds to the main thread's looper here, so VolumeObserver.onChange runs on
        // the UI thread.
        volumeObserver =
                new DpMainActivity.VolumeObserver(
                        audioManager,
                        new Handler()
                );
        // Watches everything under Settings.System, with descendants included, for changes.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        startObservingState();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void onStop() {
        super.onStop();

        MyApplication.initialized = false;

        // Listeners come off the switch and gain knobs first, so no teardown step below can
        // trigger service calls.
        binding.onOffSwitch.setOnCheckedChangeListener(null);

        binding.inputGainKnob.setOnBtKnobChangeListener(null);
        binding.outputGainKnob.setOnBtKnobChangeListener(null);

        if(menuBuilder != null) {
            menuBuilder = null;
        }

        if(aboutDialogRef != null) {
            aboutDialogRef.clear();
            aboutDialogRef = null;
        }
        if(policyDialogRef != null) {
            policyDialogRef.clear();
            policyDialogRef = null;
        }

        if (popupMenuHelper != null) {
            // Dismissing before dropping the helper closes a popup left open when the screen
            // stopped.
            popupMenuHelper.dismiss();
            popupMenuHelper = null;
        }
        if(tabMediator != null) {
            tabMediator.detach();
            tabMediator = null;
        }

        // The adapter is detached and pagerAdapter dropped, so the next setupViewPager builds a
        // fresh adapter for the current lifecycle.
        if(pageChangeCallback != null) {
            pagerAdapter = null;
            binding.dpViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            binding.dpViewPager.setAdapter(null);
        }
        binding.presetTabLayout.removeOnTabSelectedListener(tabListener);

        if(volumeObserver != null) {
            getContentResolver().unregisterContentObserver(volumeObserver);
            volumeObserver = null;
        }
        // Observers are removed and the service unbound last, after the UI is detached.
        stopObservingState();
        unbindPlayerService();
    }

    public static void shareApp(final DpMainActivity activity) {
        // Same busy gate as rateApp, locked on the activity.
        synchronized (activity) {
            if (!UiState.busy) {
                UiState.busy = true;
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is this app's store address; a package name p gives the address
                // ending in "id=p".
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "Get the My Equalizer on\n" +
                                "http://play.google.com/store/apps/details?id="
                                + activity.getPackageName()
                );
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // startActivity with a chooser returns at once, so busy is released as soon as the
                // chooser opens, not when a target is picked.
                activity.startActivity(
                        Intent.createChooser(
                                shareIntent,
                                "Share App URL using"
                        )
                );
                UiState.busy = false;
            }
        }
    }

    /**
     * Opens this app's own store page with the same busy gate and error handling as
     * openStoreListing.
     */
    public static void rateApp(final DpMainActivity activity) {
        synchronized (activity) {
            if (!UiState.busy) {
                UiState.busy = true;
                Uri appUri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent appIntent = new Intent(Intent.ACTION_VIEW, appUri);
                try {
                    activity.startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                UiState.busy = false;
            }
        }
    }

    /**
     * Mirrors showPolicyDialog for the about dialog: it removes any earlier dialog with the tag,
     * shows a new one, and leaves busy set.
     */
    private void onShowAboutDialog(final Context context) {
        synchronized (context) {
            if (!UiState.busy) {
                UiState.busy = true;

                FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                final Fragment prev = getSupportFragmentManager()
                        .findFragmentByTag("dp_about_dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.commit();

                aboutDialogRef = new WeakReference<>(
                        new AboutDialog());
                aboutDialogRef.get().show(getSupportFragmentManager(), "dp_about_dialog");
            }
        }
    }

    /**
     * The two version ranges do not overlap, so exactly one pulse is sent: 40 ms up to Android 9
     * and 10 ms from Android 10.
     */
    public final synchronized void vibrateTick() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            vibrate(40);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibrate(10);
        }
    }

    /**
     * Counterpart to the switch listener, which disables the switch after each toggle; this turns
     * it back on.
     */
    @Override
    public final void setSwitchEnabled(final boolean enabled) {
        binding.onOffSwitch.setEnabled(enabled);
        binding.onOffSwitch.setClickable(enabled);
    }


    /**
     * Stores each selected page in the view model, which setupViewPager reads back.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(final int position) {
            if (viewModel != null) {
                viewModel.pageIndex = position;
            }
        }
    };

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Settings are saved only while a service is set.
        if (service != null) {
            service.saveSettings();
        }
    }

    @SuppressLint("RestrictedApi")
    public void onMenuButtonClick(final View view) {
        // The themed context styles the popup, and its icons are force-shown.
        final Context ctx = new ContextThemeWrapper(this, R.style.CustomPopupTheme);
        if(menuBuilder != null) {
            // Keep the orientation fixed while the popup menu is shown
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            // A second press while the popup is showing opens nothing and only unlocks
            // orientation; otherwise the lock stays until the window regains focus.
            if (popupMenuHelper == null || !popupMenuHelper.isShowing()) {
                popupMenuHelper = new MenuPopupHelper(ctx, menuBuilder, view);
                popupMenuHelper.setForceShowIcon(true);
                popupMenuHelper.show();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(service != null) {
            // Settings are saved on every pause while a service is set.
            service.saveSettings();
        }
        // Reset because a drag cut off by pausing may not deliver onTrackingStopped; onStart later
        // re-adds the knob observer.
        knobDragging.set(false);
    }

    /**
     * Inner class, so it reaches viewModel and knobDragging from the activity that created it.
     */
    public final class VolumeObserver extends ContentObserver {

        public final AudioManager audioManager;

        public VolumeObserver(final AudioManager audioManager, final Handler handler) {
            super(handler);
            this.audioManager = audioManager;
            if(audioManager != null) {
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }

        @Override
        public final boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public final void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            if(audioManager != null && !knobDragging.get()) {
                final int cur = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                viewModel.setVolume(cur);
            }
        }
    }

    public void onPlayerButtonClick(final View view) {
        // A selector intent opens the default music app; NEW_TASK starts it in its own task, and
        // the toast covers the case where no such app exists.
        final Intent intent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_MUSIC
        );
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.notFoundMusicApp, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Set again here as well as in onStart.
        MyApplication.initialized = true;
    }

    @Override
    public final void onSaveInstanceState(final android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        final android.os.Bundle adMobExtras = new android.os.Bundle();
        // Pairs with onCreate, which passes only this empty bundle to super.onCreate.
        outState.putBundle(getResources().getString(R.string.admob_app_id), adMobExtras);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus ends the orientation locks set by onCreate, the theme item and the menu
        // button.
        if(hasFocus) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            windowFocused.set(true);
        }
        // Cleared on both gain and loss of focus, so a drag that lost its stop event does not keep
        // blocking volume updates.
        knobDragging.set(false);
    }

    public final synchronized void vibrate(long millis) {
        if (vibrator != null) {
            try {
                // VibrationEffect needs Android 8 (API 26); older versions use the plain duration
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(millis);
                }
            }catch (Exception e) {}
        }
    }

    public final TabLayout.OnTabSelectedListener tabListener =
            new TabLayout.OnTabSelectedListener() {
                // Selects the preset on the service, then enables Save only when Custom is selected.
                @Override
                public final void onTabSelected(final TabLayout.Tab tab) {
                    final int position = tab.getPosition();
                    synchronized (viewModel) {
                        final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                        if(binder != null) {
                            binder.getService().selectPreset(position);
                        }
                    }
                    boolean customSelected;
                    // Read after selectPreset so isCustomPreset reflects the tab just chosen; with
                    // no binder Save stays off.
                    synchronized (viewModel) {
                        final DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                        customSelected = binder == null ? false :
                                binder.getService().isCustomPreset();
                    }
                    binding.saveButton.setClickable(customSelected);
                    binding.saveButton.setEnabled(customSelected);
                    viewModel.clearPresetEdited();
                }
                @Override
                public final void onTabUnselected(final TabLayout.Tab tab) {}
                @Override
                public final void onTabReselected(final TabLayout.Tab tab) {}
            };

}
