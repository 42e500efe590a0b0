/*
 * Runs as a foreground service that attaches Android audio effects (DynamicsProcessing,
 * Virtualizer, EnvironmentalReverb) to an audio session and keeps them in step with stored
 * equalizer, MBC and limiter presets. onCreate restores settings from SharedPreferences, builds
 * the preset controllers, publishes LiveData for the UI, posts an ongoing notification, and then
 * calls setSwitchState to build or release the effects. Bound clients get the instance through
 * LocalBinder, and ServiceHolder routes session open and close events to onOpenSession and
 * onCloseSession; a new session rebuilds the processing chain. Most setters write both the preset
 * store and the live DynamicsProcessing, and saveSettings writes everything back to preferences.
 * Effect objects and flags are shared under the service monitor and `lock`, which most methods
 * take in that order.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.RemoteViews;

import androidx.lifecycle.MutableLiveData;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import app.equalizer.EqualizerController;
import app.equalizer.LimiterController;


import app.dpmode.callbacks.BigContentCallback;
import app.dpmode.callbacks.CloseAppActionListener;
import app.dpmode.callbacks.PlaybackControl;

import equalizer.settings.BandLevel;
import equalizer.settings.EqualizerPresets;
import equalizer.settings.LimiterSettings;
import equalizer.settings.MbcPresetStore;

import equalizer.band.BandItem;

import theme.ServiceCallbacks;
import theme.ServiceHolder;

/**
 * Implements ServiceCallbacks so that ServiceHolder can forward session events here; onCreate
 * registers the instance, and onDestroy and onLowMemory remove it.
 */
public class DpService extends Service implements ServiceCallbacks {

    /**
     * The single binder that onBind returns to every client.
     */
    public final LocalBinder binder = new LocalBinder();
    /**
     * Preference file read in onCreate and written by setSwitchState, setVibration, setWarmMode
     * and saveSettings.
     */
    public SharedPreferences prefs;
    public ServiceHolder serviceHolder;
    public Vibrator vibrator;
    /**
     * Monitor guarding the effect objects and settings; most methods take the service monitor
     * first and then this one, so new code that needs both should take them in the same order.
     */
    public final Object lock = new Object();
    /**
     * Held only inside setSwitchState while the switch flag flips and effects are built or
     * released.
     */
    public final ReentrantLock stateLock = new ReentrantLock();
    /**
     * Set by onStartCommand.
     */
    public static volatile boolean started = false;
    /**
     * Set to true in onCreate. When true, effects attach to audioSessionId and are not created
     * while it is 0. When false they attach to session 0, and enableEffects recreates each one.
     */
    public boolean useSession;
    /**
     * warmMode chooses whether the EQ curve plays through the pre-MBC or the post-MBC stage.
     * switchOn says whether effects should be active and is persisted as "switchState".
     */
    public static volatile boolean toggling = false, warmMode = false, switchOn;
    /**
     * Last requested strength; it is kept even when no virtualizer exists, so
     * applyVirtualizerStrength can send it again after a rebuild.
     */
    public int virtualizerStrength;
    public EnvironmentalReverb reverb;
    public Virtualizer virtualizer;
    /**
     * Combined EQ, MBC and limiter chain; null until a session is known and again after a release.
     */
    public DynamicsProcessing processing;
    public EqualizerController equalizer;
    /**
     * Wraps an MbcPresetStore as its target; onCreate and saveSettings cast it back to reach that
     * store.
     */
    public app.equalizer.EqualizerPresets mbc;
    public LimiterController limiter;
    public boolean vibrationOn;
    /**
     * In this class it only matters whether the value is 96, which createProcessing checks when it
     * picks a frame duration.
     */
    public static int dpMode;
    /**
     * 0 means no session is known yet; createProcessing returns early while it is 0, and so do the
     * reverb and virtualizer builders in session mode.
     */
    public static volatile int audioSessionId = 0;
    public NotificationManagerCompat notificationManager;
    /**
     * Custom layout of the ongoing notification; updateNotification rewrites its on/off button and
     * posts it again.
     */
    public RemoteViews notificationView;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Static listener whose switch is disabled and enabled again around effect rebuilds; onUnbind
     * clears it so no stale client is called.
     */
    public static PlaybackControl stateListener;
    /**
     * Holds -1 after onCloseSession and the session id otherwise; setValue here and below needs
     * the main thread, as LiveData requires.
     */
    public final MutableLiveData<Integer>      sessionLiveData    = new MutableLiveData<>(0);
    /**
     * Read back through getInputGain when the chain is rebuilt, so a gain set while no chain
     * exists still applies later.
     */
    public final MutableLiveData<Float>        inputGainLiveData  = new MutableLiveData<>(0f);
    public final MutableLiveData<Float>        limiterGainLiveData= new MutableLiveData<>(0f);
    public final MutableLiveData<List<BandItem>> eqBandsLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<BandLevel>> mbcBandsLiveData= new MutableLiveData<>();

    /**
     * Creates a NoOpReceiver and does not keep it.
     */
    public DpService() {
        new NoOpReceiver();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All service flags come from this file; the EQ and MBC presets use their own files, which
        // saveSettings writes.
        prefs = getSharedPreferences("pref_my_equalizer_dp_setting", MODE_PRIVATE);

        try {
            // If this throws, vibrator stays null and vibrate() does nothing.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ===== 加載設置 =====
        dpMode = prefs.getInt("key_dp_mode", 53);
        // The equalizer, MBC and limiter controllers are built in every mode; the mode only picks
        // the frame duration in createProcessing (30 ms in mode 96, 10 ms otherwise).
        equalizer = new EqualizerController(
                new EqualizerPresets(getApplicationContext()));
        mbc = new app.equalizer.EqualizerPresets(
                new MbcPresetStore(), 10);
        limiter = new LimiterController(
                new LimiterSettings(), 6);
        equalizer.getBandCount();
        warmMode = prefs.getBoolean("key_warm_mode", false);
        // The switch defaults to on, so the effects are built on first launch once a session id is
        // known.
        switchOn = prefs.getBoolean("switchState", true);
        virtualizerStrength = prefs.getInt("VirtualizerState", 0);
        vibrationOn = prefs.getBoolean("VibrationState", false);
        useSession = true;
        // Restores the last session id, so after a restart the effects can attach without waiting
        // for a new open event.
        audioSessionId = prefs.getInt("audio_session_id", 0);
        // Publishes the restored session id so observers see it before any onOpenSession
        // callback.
        sessionLiveData.setValue(audioSessionId);

        // ===== 加載預設和設置 =====
        ((MbcPresetStore) mbc.target).loadPresets(getApplicationContext());
        ((LimiterSettings) limiter.store).loadSettings(getApplicationContext());
        // Band models and MBC band lists for the restored preset, for observers that attach after
        // creation.
        eqBandsLiveData.setValue(equalizer
                .getBandModels(equalizer.getCurrentPreset()));
        mbcBandsLiveData.setValue(getMbcBands(equalizer.getCurrentPreset()));

        // ===== 通知相關 =====
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = Integer.toString(NotificationManager.IMPORTANCE_LOW);
            CharSequence name = "My Equalizer" +
                    getString(R.string.running_sound_service);
            NotificationChannel notificationChannel =
                    new NotificationChannel("channel1", name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(description);
            // This local manager is only used to register the channel; the field used for posting
            // is set just after.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        notificationManager = NotificationManagerCompat.from(this);

        Intent notificationIntent = new Intent(getApplicationContext(), DpMainActivity.class);
        Intent notificationCloseApp = new Intent(this, NotificationReceiver.class);
        notificationCloseApp.putExtra(
                "io.zalrilia.kushiheim.myequalizer.notificationEvent",
                "io.zalrilia.kushiheim.myequalizer.closeApp");
        // PendingIntent matching ignores extras, so these requests with code 0 stay distinct
        // through their target class, component type and action.
        PendingIntent pIntentCloseApp = PendingIntent.getBroadcast(this, 0, notificationCloseApp,
                PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // Static hooks that let the notification receivers reach this instance; onDestroy sets
        // both to null.
        NotificationReceiver.listener = new CloseAppActionListener(this);
        notificationView = new RemoteViews(getPackageName(), R.layout.dp_custom_notification);
        Intent intent = new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch");
        intent.setClass(this, BigContentReceiver.class);
        PendingIntent onOffPendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notificationView.setOnClickPendingIntent(R.id.ntf_image_button_onOff, onOffPendingIntent);
        BigContentReceiver.controls = new BigContentCallback(this);

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel1");
        notificationBuilder.setSmallIcon(R.drawable.ic_ntf_my);
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        notificationBuilder.setCustomContentView(notificationView);
        notificationBuilder.setContentTitle(
                "My Equalizer".concat(getString(R.string.running_sound_service)));
        notificationBuilder.setChannelId("channel1");
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorBLACK));
        notificationBuilder.addAction(R.drawable.ic_launch, getString(R.string.launch), pendingIntent);
        notificationBuilder.addAction(R.drawable.ic_close, getString(R.string.exit), pIntentCloseApp);
        // Promotes the service to the foreground; updateNotification later reposts under the same
        // id, replacing this notification.
        startForeground(1123581321, notificationBuilder.build());

        String title = "My Equalizer".concat(getString(R.string.running_sound_service));
        notificationView.setTextViewText(R.id.ntf_txt_state, title);
        notificationBuilder.setContentTitle(title);
        notificationManager.notify(1123581321, notificationBuilder.build());
        // Sets the on/off button to match the restored switchOn before effects are built.
        updateNotification();
        // Builds or releases the effects to match the stored switch state, muting music around the
        // change. With no stored session, createProcessing returns early and nothing is built
        // until onOpenSession.
        setSwitchState(switchOn, true);
        // From here on, session open and close events reach this service.
        serviceHolder = ServiceHolder.getInstance();
        serviceHolder.callbacks = this;

        final PackageManager pm = getPackageManager();
        ComponentName componentName = new ComponentName(this, BigContentReceiver.class);
        getApplicationContext().getPackageManager().getComponentEnabledSetting(componentName);
        // Marks BigContentReceiver enabled so the notification's on/off broadcast is delivered;
        // DONT_KILL_APP keeps the process alive during the change.
        pm.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        started = true;
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Drops the client listener so the switch is no longer toggled on a client that has gone.
        stateListener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disables and releases all three effects before the static hooks are cleared.
        releaseEffects();
        // The notification hooks set in onCreate no longer reach this service.
        NotificationReceiver.listener = null;
        BigContentReceiver.controls = null;
        if (serviceHolder != null) {
            serviceHolder.callbacks = null;
            serviceHolder = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Persists all settings; afterwards ServiceHolder no longer forwards session events to
        // this service.
        saveSettings();
        if (serviceHolder != null) {
            serviceHolder.callbacks = null;
            serviceHolder = null;
        }
    }

    /**
     * One-shot vibration of duration milliseconds; on API levels below 26 the older long overload
     * is used. Any exception, such as a missing permission, is swallowed.
     */
    public synchronized void vibrate(long duration) {
        if (vibrator == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                vibrator.vibrate(
                        VibrationEffect.createOneShot(
                                duration, VibrationEffect.DEFAULT_AMPLITUDE));
            } catch (Exception ignored) {
            }
        } else {
            try {
                vibrator.vibrate(duration);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Does nothing if a reverb exists. In session mode with no session it returns without creating
     * one, and the return leaves the whole method. Priority Integer.MAX_VALUE asks for control of
     * the effect, and the reverb starts disabled.
     */
    public synchronized void createReverb() {
        synchronized (lock) {
            if (reverb == null) {
                try {
                    int sessionId = 0;
                    if (useSession) {
                        if (audioSessionId == 0) return;
                        sessionId = audioSessionId;
                    }
                    reverb = new EnvironmentalReverb(Integer.MAX_VALUE, sessionId);
                    reverb.setEnabled(false);
                } catch (RuntimeException e) {
                    reverb = null;
                }
            }
        }
    }

    /**
     * Disables, waits 60 ms, releases, then waits 60 ms more while holding lock, so other callers
     * of lock wait about 120 ms.
     */
    public void releaseReverb() {
        synchronized (lock) {
            if (reverb != null) {
                try {
                    reverb.setEnabled(false);
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    reverb.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    reverb = null;
                } catch (IllegalStateException e) {
                    reverb = null;
                }
            }
        }
    }

    // ===== 初始化效果器 =====
    public synchronized void createVirtualizer(boolean enabled) {
        synchronized (lock) {
            if (virtualizer == null) {
                try {
                    int sessionId = 0;
                    if (useSession) {
                        if (audioSessionId == 0) return;
                        sessionId = audioSessionId;
                    }
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
                    virtualizer.setEnabled(enabled);
                } catch (RuntimeException e) {
                    virtualizer = null;
                }
            }
        }
    }

    public void releaseVirtualizer() {
        synchronized (lock) {
            if (virtualizer != null) {
                try {
                    virtualizer.setEnabled(false);
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    virtualizer.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    virtualizer = null;
                } catch (IllegalStateException e) {
                    virtualizer = null;
                }
            }
        }
    }

    /**
     * Stores the value first and applies it only when a virtualizer exists and supports strength.
     * If applying fails, the field is cleared, so createVirtualizer will build a new one.
     */
    public synchronized void setVirtualizerStrength(short strength) {
        synchronized (lock) {
            virtualizerStrength = strength;
            if (virtualizer != null && virtualizer.getStrengthSupported()) {
                try {
                    virtualizer.setStrength(strength);
                } catch (RuntimeException e) {
                    virtualizer = null;
                }
            }
        }
    }

    /**
     * Releases any existing chain, then builds a new one from the current preset. The config has 2
     * channels and bandCount bands each for pre-EQ, MBC and post-EQ, plus a limiter. Both EQ
     * stages get the same gains, and warmMode enables only one of them, so the curve is heard
     * once. If the constructor throws, processing stays null.
     */
    public synchronized void createProcessing(boolean enabled) {
        synchronized (lock) {
            // Returns for session 0 even when useSession is false.
            if (audioSessionId == 0) return;
            if (processing != null) {
                processing.setEnabled(false);
                processing.release();
                processing = null;
            }

            final int bandCount      = equalizer.getBandCount();
            // Band i uses frequencies[i] as its cutoff in every stage, and the MBC loop reads
            // bandLevels.get(i). Both must have at least bandCount entries or the loops throw.
            final float[] frequencies = equalizer.getBandFrequencies().clone();
            float[] currentCustomGain = equalizer
                    .getPresetGains(equalizer.getCurrentPreset()).clone();
            float[] currentCustomPreGain = equalizer
                    .getPresetGains(equalizer.getCurrentPreset()).clone();
            List<BandLevel> bandLevels = mbc
                    .getBands(equalizer.getCurrentPreset());

            // The argument order is variant, channel count, then for each of pre-EQ, MBC and
            // post-EQ an in-use flag and a band count, and finally the limiter in-use flag.
            DynamicsProcessing.Config.Builder cfgBuilder = new DynamicsProcessing.Config.Builder(
                    DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                    2,
                    true,  bandCount,
                    true,  bandCount,
                    true,  bandCount,
                    true);

            synchronized (lock) {
                // On API 28 (Android P) a 200 ms frame is requested; otherwise mode 96 gives 30 ms
                // and any other mode 10 ms.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    cfgBuilder.setPreferredFrameDuration(200);
                } else {
                    cfgBuilder.setPreferredFrameDuration(dpMode == 96 ? 30f : 10f);
                }
            }
            DynamicsProcessing.Config config = cfgBuilder.build();

            // Band templates are read from channel 0, changed, and written to every channel, so
            // both channels end up identical.
            DynamicsProcessing.Eq preEq =
                    config.getChannelByChannelIndex(0).getPreEq();
            for (int i = 0; i < bandCount; i++) {
                DynamicsProcessing.EqBand band = preEq.getBand(i);
                band.setGain(currentCustomPreGain[i]);
                band.setCutoffFrequency(frequencies[i]);
                config.setPreEqBandAllChannelsTo(i, band);
            }

            DynamicsProcessing.Eq postEq =
                    config.getChannelByChannelIndex(0).getPostEq();
            for (int i = 0; i < bandCount; i++) {
                DynamicsProcessing.EqBand band = postEq.getBand(i);
                band.setGain(currentCustomGain[i]);
                band.setCutoffFrequency(frequencies[i]);
                config.setPostEqBandAllChannelsTo(i, band);
            }

            DynamicsProcessing.Mbc mbc =
                    config.getChannelByChannelIndex(0).getMbc();
            for (int i = 0; i < bandCount; i++) {
                DynamicsProcessing.MbcBand band = mbc.getBand(i);
                band.setAttackTime(bandLevels.get(i).attack);
                band.setReleaseTime(bandLevels.get(i).release);
                band.setRatio(bandLevels.get(i).ratio);
                band.setThreshold(bandLevels.get(i).threshold);
                band.setKneeWidth(bandLevels.get(i).kneeWidth);
                band.setNoiseGateThreshold(bandLevels.get(i).noiseGateThreshold);
                band.setExpanderRatio(bandLevels.get(i).expanderRatio);
                band.setPreGain(bandLevels.get(i).preGain);
                band.setPostGain(bandLevels.get(i).postGain);
                band.setCutoffFrequency(frequencies[i]);
                // MBC bands follow the enabled argument, so a chain built while switched off also
                // leaves compression off.
                band.setEnabled(enabled);
                config.setMbcBandAllChannelsTo(i, band);
            }

            DynamicsProcessing.Limiter dpLimiter =
                    config.getChannelByChannelIndex(0).getLimiter();
            dpLimiter.setAttackTime(limiter.getAttackTime());
            dpLimiter.setReleaseTime(limiter.getReleaseTime());
            dpLimiter.setRatio(limiter.getRatio());
            dpLimiter.setThreshold(limiter.getThreshold());
            dpLimiter.setPostGain(getLimiterGain());
            // Link group 0 for the limiter setting written to every channel.
            dpLimiter.setLinkGroup(0);
            config.setLimiterAllChannelsTo(dpLimiter);

            try {
                int sessionId = useSession ? audioSessionId : 0;
                processing = new DynamicsProcessing(Integer.MAX_VALUE, sessionId, config);
                // Input gain comes from the LiveData value, which is 0 when unset.
                processing.setInputGainAllChannelsTo(getInputGain());
                processing.setEnabled(enabled);
                DynamicsProcessing.Eq preEqFlags =
                        processing.getConfig().getPreEqByChannelIndex(0);
                DynamicsProcessing.Eq postEqFlags =
                        processing.getConfig().getPostEqByChannelIndex(0);
                // DynamicsProcessing runs pre-EQ before the MBC and post-EQ after it, so warm mode
                // shapes the sound before compression. Example: with warmMode false, pre-EQ is
                // disabled and post-EQ enabled.
                if (warmMode) {
                    preEqFlags.setEnabled(true);
                    processing.setPreEqAllChannelsTo(preEqFlags);
                    postEqFlags.setEnabled(false);
                } else {
                    preEqFlags.setEnabled(false);
                    processing.setPreEqAllChannelsTo(preEqFlags);
                    postEqFlags.setEnabled(true);
                }
                processing.setPostEqAllChannelsTo(postEqFlags);
                refreshEffects();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same disable, wait, release, wait sequence as releaseReverb, but any exception is caught.
     */
    public synchronized void releaseProcessing() {
        synchronized (lock) {
            try {
                if (processing != null) {
                    processing.setEnabled(false);
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    processing.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    processing = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void switchToCustomPreset() {
        synchronized (lock) {
            // When a built-in preset is active, its gains are copied into the custom slot before
            // switching to the Custom preset, so the user starts editing from the sound they
            // already hear.
            if (!equalizer.isCustomPreset()) {
                equalizer.setCustomBandLevels(
                        equalizer.getPresetGains(equalizer.getCurrentPreset()));
                // Receives the old preset index, so it must run before setCurrentPreset switches
                // to Custom.
                mbc.applyPreset(equalizer.getCurrentPreset());
                equalizer.setCurrentPreset(equalizer.getCustomPreset());
            }
        }
    }

    @Override public synchronized void onCloseSession() {
        // Only publishes -1; audioSessionId and the live effects are kept.
        synchronized (lock) { sessionLiveData.setValue(-1); }
    }

    /**
     * Ignores ids of 0 or less and the id already in use, so repeated open events for one session
     * do not rebuild. Example: with 17 active and the switch on, opening 42 sets audioSessionId to
     * 42, and createProcessing releases the chain on 17 and builds one on 42 without muting. With
     * the switch off, only the id is recorded.
     */
    @Override
    public synchronized void onOpenSession(int sessionId) {
        synchronized (lock) {
            sessionLiveData.setValue(sessionId);
            if (sessionId > 0 && audioSessionId != sessionId) {
                audioSessionId = sessionId;
                if (switchOn) setSwitchState(true, false);
            }
        }
    }

    /**
     * From API 23 (M) on, music is muted or unmuted through adjustStreamVolume with no flags, so
     * no volume UI is shown; older versions use setStreamMute.
     */
    public void setMute(boolean mute) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audio.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }

    /**
     * Must run after switchOn changes; it posts under the foreground id so the existing
     * notification is replaced.
     */
    public void updateNotification() {
        synchronized (lock) {
            if (switchOn) {
                String desOn = String.format(Locale.US, "%s", getString(R.string.ntf_on));
                notificationView.setTextViewText(R.id.ntf_image_button_onOff, desOn);
                notificationView.setInt(R.id.ntf_image_button_onOff, "setBackgroundResource", R.drawable.ntf_button_on);
            } else {
                String desOff = String.format(Locale.US, "%s", getString(R.string.ntf_off));
                notificationView.setTextViewText(R.id.ntf_image_button_onOff, desOff);
                notificationView.setInt(R.id.ntf_image_button_onOff, "setBackgroundResource", R.drawable.ntf_button_off);
            }

            notificationManager.notify(1123581321, notificationBuilder.build());
        }
    }

    public synchronized List<BandLevel> getMbcBands(int preset) {
        synchronized (this.lock) {
            return mbc.getBands(preset);
        }

    }

    /**
     * Returns 0 while the LiveData holds no value.
     */
    public synchronized float getInputGain() {synchronized (lock) { if (inputGainLiveData.getValue() == null) return 0;return inputGainLiveData.getValue(); } }

    public synchronized float getLimiterGain() {synchronized (lock) { if (limiterGainLiveData.getValue() == null) return 0;return limiterGainLiveData.getValue(); } }

    /**
     * Each create method does nothing when its effect already exists. So in session mode existing
     * effects stay as they are, while with useSession false each effect is released and built
     * again to pick up enabled. The reverb is skipped on API 28.
     */
    public synchronized void enableEffects(boolean enabled) {
        synchronized (lock) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                createReverb();
                if (!useSession) { releaseReverb(); createReverb(); }
            }
            createVirtualizer(enabled);
            if (!useSession) { releaseVirtualizer(); createVirtualizer(enabled); }
            createProcessing(enabled);
            if (!useSession) { releaseProcessing(); createProcessing(enabled); }
        }
    }

    /**
     * Converts the UI level to a gain through the equalizer controller, stores it in the custom
     * slot under the store's monitors, then pushes it to both EQ stages. band must be a valid
     * index into customBandLevels.
     */
    public synchronized void setBandLevel(int band, int level) {
        synchronized (lock) {
            float gain = equalizer.toLevel(level);
            EqualizerPresets eqStore = (EqualizerPresets) equalizer.source;
            synchronized (eqStore) {
                synchronized (eqStore.lock) {
                    eqStore.customBandLevels[band] = gain;
                }
            }
            setEqBandGain(band, gain);
        }
    }

    /**
     * Sends the stored strength to the current virtualizer; setSwitchState calls it after building
     * effects.
     */
    public synchronized void applyVirtualizerStrength() {
        synchronized (lock) {
            int virtualizerValue = virtualizerStrength;

            synchronized (lock) {
                virtualizerStrength = virtualizerValue;
                setVirtualizerStrength((short) virtualizerValue);
            }
        }
    }

    public void setVibration(boolean on) {
        synchronized (lock) {
            vibrationOn = on;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // apply writes to disk in the background, unlike the commit in setSwitchState.
            prefsEditor.putBoolean("VibrationState", vibrationOn).apply();
        }
    }

    /**
     * Unlike the single release methods, this disables and releases each effect without pauses; a
     * failure on one effect still clears that field and goes on to the next.
     */
    public synchronized void releaseEffects() {
        synchronized (lock) {
            if (reverb != null) {
                try {
                    reverb.setEnabled(false);
                    reverb.release();
                    reverb = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    reverb = null;
                }
            }
            if (virtualizer != null) {
                try {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    virtualizer = null;
                }
            }
            if (processing != null) {
                try {
                    processing.setEnabled(false);
                    processing.release();
                    processing = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    processing = null;
                }
            }
        }
    }

    /**
     * Sequence: disable the client's switch, update and commit the switch flag, build or release
     * the effects with the stream muted, update the notification, wait 50 ms, then enable the
     * client's switch again. stateLock serialises this with other state changes.
     */
    public void setSwitchState(boolean state, boolean refreshEffects) {
        synchronized (this) {
            // Turned off again at the end of this method, after the 50 ms pause.
            if (stateListener != null) stateListener.setSwitchEnabled(false);

            stateLock.lock();

            synchronized (lock) {
                switchOn = state;
                // commit writes synchronously, so the new state is on disk before the effects
                // change.
                prefs.edit().putBoolean("switchState", switchOn).commit();
            }

            if (state) {
                if (refreshEffects) {
                    setMute(true);
                }

                // In session mode only the DynamicsProcessing chain is rebuilt; otherwise
                // enableEffects also handles the reverb and virtualizer.
                if (useSession) {
                    synchronized (this) {
                        synchronized (lock) {
                            createProcessing(state);
                        }
                    }
                } else {
                    enableEffects(state);
                }
                applyVirtualizerStrength();

                if (refreshEffects) {
                    setMute(false);
                }
            } else {
                if (refreshEffects) {
                    setMute(true);
                }
                if (!useSession) {
                    // Only in global mode, waits 600 ms while holding the service monitor before
                    // the effects are released.
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                }
                // Releases all effects, so processing is null while switched off and the live
                // setters only update stored values.
                releaseEffects();
                if (refreshEffects) {
                    setMute(false);
                }
            }
            updateNotification();
            stateLock.unlock();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) { e.printStackTrace(); }
            if (stateListener != null) stateListener.setSwitchEnabled(true);
        }
    }

    public synchronized void refreshEffects() {
        synchronized (lock) {
        }
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise it persists the mode and, with a live
     * chain, swaps which EQ stage is enabled without a rebuild; without one, the next
     * createProcessing reads the flag. Both stages hold the same gains, so the swap keeps the
     * curve.
     */
    public void setWarmMode(boolean on) {
        synchronized (this) {
            synchronized (lock) {
                if (warmMode == on) return;
                warmMode = on;
                if (prefs != null) prefs.edit().putBoolean("key_warm_mode", warmMode).apply();
                if (processing != null) {
                    if (stateListener != null) stateListener.setSwitchEnabled(false);
                    DynamicsProcessing.Eq preEq =
                            processing.getPreEqByChannelIndex(0);
                    DynamicsProcessing.Eq postEq =
                            processing.getPostEqByChannelIndex(0);
                    if (warmMode) {
                        preEq.setEnabled(true);
                        processing.setPreEqAllChannelsTo(preEq);
                        postEq.setEnabled(false);
                    } else {
                        preEq.setEnabled(false);
                        processing.setPreEqAllChannelsTo(preEq);
                        postEq.setEnabled(true);
                    }
                    processing.setPostEqAllChannelsTo(postEq);

                    synchronized (this) {
                        synchronized (lock) {
                        }
                    }

                    if (stateListener != null) stateListener.setSwitchEnabled(true);
                }
            }
        }
    }

    /**
     * Writes every gain of the preset to both EQ stages of the live chain; it does not change the
     * current preset or the stored custom levels.
     */
    public synchronized void applyEqPreset(int preset) {
        synchronized (lock) {
            float[] presetGains = equalizer.getPresetGains(preset).clone();
            for (int i = 0; i < presetGains.length; i++) {
                synchronized (this) {
                    synchronized (lock) {
                        setEqBandGain(i, presetGains[i]);
                    }
                }
            }
        }
    }

    /**
     * Reprograms the live MBC bands from the preset's list, with each band enabled according to
     * switchOn; without a live chain or a band list nothing happens.
     */
    public synchronized void applyMbcPreset(int preset) {
        synchronized (lock) {
            if (processing != null) {
                try {
                    List<BandLevel> bandLevels = getMbcBands(preset);
                    final int bandCount      = equalizer.getBandCount();
                    final float[] frequencies = equalizer.getBandFrequencies().clone();
                    DynamicsProcessing.Mbc mbc =
                            processing.getMbcByChannelIndex(0);
                    if (bandLevels != null) {
                        for (int i = 0; i < bandCount; i++) {
                            DynamicsProcessing.MbcBand band = mbc.getBand(i);
                            band.setAttackTime(bandLevels.get(i).attack);
                            band.setReleaseTime(bandLevels.get(i).release);
                            band.setRatio(bandLevels.get(i).ratio);
                            band.setThreshold(bandLevels.get(i).threshold);
                            band.setKneeWidth(bandLevels.get(i).kneeWidth);
                            band.setNoiseGateThreshold(bandLevels.get(i).noiseGateThreshold);
                            band.setExpanderRatio(bandLevels.get(i).expanderRatio);
                            band.setPreGain(bandLevels.get(i).preGain);
                            band.setPostGain(bandLevels.get(i).postGain);
                            band.setCutoffFrequency(frequencies[i]);
                            band.setEnabled(switchOn);
                            processing.setMbcBandAllChannelsTo(i, band);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The client's switch is disabled while the EQ and MBC stages are swapped, then the new band
     * lists are published.
     */
    public synchronized void selectPreset(int preset) {
        synchronized (lock) {
            if (stateListener != null) stateListener.setSwitchEnabled(false);
            // Set first, so a later createProcessing reads the new preset.
            equalizer.setCurrentPreset(preset);
            applyEqPreset(preset);
            applyMbcPreset(preset);
            eqBandsLiveData.setValue(equalizer
                    .getBandModels(preset));
            mbcBandsLiveData.setValue(getMbcBands(preset));
            if (stateListener != null) stateListener.setSwitchEnabled(true);
        }
    }

    /**
     * Saves the custom band levels into slot preset of the EQ store, and the MBC controller saves
     * its own values for the same slot.
     */
    public synchronized void saveUserPreset(int preset) {
        synchronized (lock) {
            EqualizerPresets eqStore = (EqualizerPresets) equalizer.source;
            synchronized (eqStore) {
                synchronized (eqStore.lock) {
                    eqStore.saveUserPreset(getApplicationContext(), preset, eqStore.customBandLevels);
                }
            }
            mbc.savePreset(getApplicationContext(), preset);
        }
    }

    /**
     * Writes three preference files with commit, so each write finishes before the next begins:
     * service flags, EQ presets and MBC presets. The limiter controller then saves its own
     * settings. The EQ store must hold at least ten user presets, indexes 0 to 9, or the writes
     * throw.
     */
    public void saveSettings() {
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("key_warm_mode", warmMode);
        prefEditor.putInt("audio_session_id", audioSessionId);
        prefEditor.putBoolean("switchState", switchOn);
        prefEditor.putInt("VirtualizerState", virtualizerStrength);
        prefEditor.putBoolean("VibrationState", vibrationOn);
        prefEditor.putInt("key_dp_mode", dpMode);
        prefEditor.commit();

        EqualizerPresets eqStore = (EqualizerPresets) equalizer.source;
        synchronized (eqStore) {
            synchronized (eqStore.lock) {
                SharedPreferences.Editor eqEditor = getApplicationContext()
                        .getSharedPreferences("pref_dp8_eq_setting", MODE_PRIVATE).edit();
                // Each array or list is stored as a JSON string; the EQ arrays are cloned before
                // they are serialised.
                Gson serializer = new Gson();
                eqEditor.putString("key_dp8_eq_user_preset_0", serializer.toJson(eqStore.userPresets[0].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_1", serializer.toJson(eqStore.userPresets[1].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_2", serializer.toJson(eqStore.userPresets[2].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_3", serializer.toJson(eqStore.userPresets[3].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_4", serializer.toJson(eqStore.userPresets[4].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_5", serializer.toJson(eqStore.userPresets[5].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_6", serializer.toJson(eqStore.userPresets[6].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_7", serializer.toJson(eqStore.userPresets[7].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_8", serializer.toJson(eqStore.userPresets[8].clone()));
                eqEditor.putString("key_dp8_eq_user_preset_9", serializer.toJson(eqStore.userPresets[9].clone()));
                eqEditor.putString("key_dp8_eq_custom_band_level", serializer.toJson(eqStore.customBandLevels.clone()));
                eqEditor.putInt("key_dp8_eq_preset_no", eqStore.currentPreset);
                eqEditor.commit();
            }
        }

        MbcPresetStore mbcStore = (MbcPresetStore) mbc.target;
        synchronized (mbcStore) {
            synchronized (mbcStore.lock) {
                SharedPreferences.Editor mbcEditor = getApplicationContext()
                        .getSharedPreferences("pref_dp8_mbc_setting", MODE_PRIVATE).edit();
                Gson serializer = new Gson();
                mbcEditor.putString("key_dp8_mbc_custom_items", serializer.toJson(MbcPresetStore.customPresets));
                mbcEditor.putString("key_dp8_mbc_user_preset_0", serializer.toJson(MbcPresetStore.userPreset0));
                mbcEditor.putString("key_dp8_mbc_user_preset_1", serializer.toJson(MbcPresetStore.userPreset1));
                mbcEditor.putString("key_dp8_mbc_user_preset_2", serializer.toJson(MbcPresetStore.userPreset2));
                mbcEditor.putString("key_dp8_mbc_user_preset_3", serializer.toJson(MbcPresetStore.userPreset3));
                mbcEditor.putString("key_dp8_mbc_user_preset_4", serializer.toJson(MbcPresetStore.userPreset4));
                mbcEditor.putString("key_dp8_mbc_user_preset_5", serializer.toJson(MbcPresetStore.userPreset5));
                mbcEditor.putString("key_dp8_mbc_user_preset_6", serializer.toJson(MbcPresetStore.userPreset6));
                mbcEditor.putString("key_dp8_mbc_user_preset_7", serializer.toJson(MbcPresetStore.userPreset7));
                mbcEditor.putString("key_dp8_mbc_user_preset_8", serializer.toJson(MbcPresetStore.userPreset8));
                mbcEditor.putString("key_dp8_mbc_user_preset_9", serializer.toJson(MbcPresetStore.userPreset9));
                mbcEditor.commit();
            }
        }

        limiter.save(getApplicationContext());
    }

    public synchronized void setInputGain(float gain) {
        synchronized (lock) {
            // The value is kept even without a live chain, and createProcessing applies it on the
            // next build.
            inputGainLiveData.setValue(gain);
            if (processing != null) {
                try {
                    processing.setInputGainAllChannelsTo(gain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void setLimiterGain(float gain) {
        synchronized (this) {
            synchronized (lock) {
                // Stored first for the same reason; createProcessing reads it back through
                // getLimiterGain.
                limiterGainLiveData.setValue(gain);

                if (processing != null) {
                    try {
                        DynamicsProcessing.Limiter limiter =
                                processing.getLimiterByChannelIndex(0);
                        limiter.setPostGain(gain);
                        processing.setLimiterAllChannelsTo(limiter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Persists the value through the MBC controller, then reads the band from channel 0 of the
     * live chain, changes one field and copies the band to all channels, which keeps its other
     * parameters. The MBC setters below follow this pattern.
     */
    public synchronized void setMbcPostGain(int band, float postGain) {
        synchronized (lock) {
            mbc.setPostGain(getApplicationContext(), band, postGain);
            if (processing != null) {
                try {
                    DynamicsProcessing.MbcBand mbcBand =
                            processing.getMbcBandByChannelIndex(0, band);
                    mbcBand.setPostGain(postGain);
                    processing.setMbcBandAllChannelsTo(band, mbcBand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same store-then-live update as setMbcPostGain, for the band's threshold.
     */
    public synchronized void setMbcThreshold(int band, float threshold) {
        synchronized (lock) {
            mbc.setThreshold(getApplicationContext(), band, threshold);
            if (processing != null) {
                try {
                    DynamicsProcessing.MbcBand mbcBand =
                            processing.getMbcBandByChannelIndex(0, band);
                    mbcBand.setThreshold(threshold);
                    processing.setMbcBandAllChannelsTo(band, mbcBand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same pattern for knee width; failures on the live chain are printed and the stored value
     * stays.
     */
    public synchronized void setMbcKneeWidth(int band, float kneeWidth) {
        synchronized (lock) {
            mbc.setKneeWidth(getApplicationContext(), band, kneeWidth);
            if (processing != null) {
                try {
                    DynamicsProcessing.MbcBand mbcBand =
                            processing.getMbcBandByChannelIndex(0, band);
                    mbcBand.setKneeWidth(kneeWidth);
                    processing.setMbcBandAllChannelsTo(band, mbcBand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same pattern for the band's attack time.
     */
    public synchronized void setMbcAttack(int band, float attack) {
        synchronized (lock) {
            mbc.setAttack(getApplicationContext(), band, attack);
            if (processing != null) {
                try {
                    DynamicsProcessing.MbcBand mbcBand =
                            processing.getMbcBandByChannelIndex(0, band);
                    mbcBand.setAttackTime(attack);
                    processing.setMbcBandAllChannelsTo(band, mbcBand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same pattern for the band's release time.
     */
    public synchronized void setMbcRelease(int band, float release) {
        synchronized (lock) {
            mbc.setRelease(getApplicationContext(), band, release);
            if (processing != null) {
                try {
                    DynamicsProcessing.MbcBand mbcBand =
                            processing.getMbcBandByChannelIndex(0, band);
                    mbcBand.setReleaseTime(release);
                    processing.setMbcBandAllChannelsTo(band, mbcBand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes both stages so the gain is right whichever stage warm mode has enabled.
     */
    public synchronized void setEqBandGain(int bandIndex, float gain) {
        synchronized (lock) {
            setPreEqBandGain(bandIndex, gain);
            setPostEqBandGain(bandIndex, gain);
        }
    }

    /**
     * Same pattern as the other MBC setters, for the band's ratio.
     */
    public synchronized void setMbcRatio(int band, float ratio) {
        synchronized (lock) {
            mbc.setRatio(getApplicationContext(), band, ratio);
            if (processing != null) {
                try {
                    DynamicsProcessing.MbcBand mbcBand =
                            processing.getMbcBandByChannelIndex(0, band);
                    mbcBand.setRatio(ratio);
                    processing.setMbcBandAllChannelsTo(band, mbcBand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the band first so its cutoff frequency is kept, and changes only the gain; without a
     * live chain nothing is stored.
     */
    public synchronized void setPreEqBandGain(int band, float gain) {
        synchronized (lock) {
            if (processing != null) {
                try {
                    DynamicsProcessing.EqBand eqBand =
                            processing.getPreEqBandByChannelIndex(0, band);
                    eqBand.setGain(gain);
                    processing.setPreEqBandAllChannelsTo(band, eqBand);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * Mirror of setPreEqBandGain for the post-MBC stage.
     */
    public synchronized void setPostEqBandGain(int band, float gain) {
        synchronized (lock) {
            if (processing != null) {
                try {
                    DynamicsProcessing.EqBand eqBand =
                            processing.getPostEqBandByChannelIndex(0, band);
                    eqBand.setGain(gain);
                    processing.setPostEqBandAllChannelsTo(band, eqBand);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * Save stores the Custom preset, so it is offered only while Custom is selected.
     */
    public synchronized boolean isCustomPreset() {
        synchronized (lock) {
            return equalizer.isCustomPreset();
        }
    }

    /**
     * Binder handed to bound clients; it hands them this service.
     */
    public final class LocalBinder extends Binder {
        /**
         * Holds the outer service instance that getService returns.
         */
        public final DpService service = DpService.this;

        public DpService getService() {
            return service;
        }
    }

}
