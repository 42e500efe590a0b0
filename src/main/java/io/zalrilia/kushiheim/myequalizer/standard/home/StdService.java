/*
 * Runs a foreground service that owns five audio effects created on session 0, the output mix:
 * equalizer, bass boost, virtualizer, loudness enhancer and reverb. onCreate loads the saved
 * switch state and strengths from shared preferences, sets up the shared PresetManager, builds the
 * ongoing notification with its on/off, launch and exit actions, then calls setEnabledState to
 * build or release the effects. Setters store a value in a field and push it to the live effect
 * when one exists; reapplyState replays all stored values after the effects are rebuilt. Most
 * methods hold both the instance monitor and lock, in that order, and savePreferences writes the
 * fields and preset arrays back to preferences.
 */
package io.zalrilia.kushiheim.myequalizer.standard.home;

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
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import app.equalizer.receiver.CloseAppActionListener;
import app.equalizer.receiver.ComponentToggle;
import app.equalizer.receiver.EqualizerHelper;
import app.equalizer.receiver.MainActivityCallback;
import app.equalizer.receiver.PresetManager;

import equalizer.band.BandItem;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;

import theme.ServiceCallbacks;
import theme.ServiceHolder;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

public class StdService extends Service implements ServiceCallbacks {
    public static volatile boolean toggleInProgress;
    /**
     * Set true in onStartCommand and false in onDestroy; it is static, so other components can
     * read it without binding.
     */
    public static volatile boolean serviceRunning;
    /**
     * Monitor that most methods here take after the instance monitor before touching effect
     * fields, preset state or LiveData.
     */
    public final Object lock;
    /**
     * Held by setEnabledState from just before the switch state changes until after the
     * notification is updated.
     */
    public final ReentrantLock switchLock;
    /**
     * One binder instance, returned by every onBind call.
     */
    public final LocalBinder binder;
    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews notificationViews;

    /**
     * Registered with the ServiceHolder singleton so that session open and close events reach this
     * service; onDestroy and onLowMemory unregister it.
     */
    public ServiceHolder serviceHolder;
    /**
     * Supplies minLevel to setBandLevel, and is handed to PresetManager.initialize when the shared
     * instance is first created.
     */
    public EqualizerHelper bandSettings;

    /**
     * Set by ServiceObserver when the activity binds and cleared in onUnbind; setEnabledState
     * casts it to StdMainActivity to reach the on/off switch.
     */
    public static MainActivityCallback mainActivityCallback;
    public SharedPreferences prefs;
    public boolean vibrationEnabled;
    public PresetManager presetManager;
    /**
     * Loudness target in millibels; setLoudnessGain keeps it in 0..1500, but onCreate reads it
     * from preferences without a range check.
     */
    public int loudnessGain;
    /**
     * Strengths for the virtualizer and bass boost, clamped to 0..1000 when loaded in onCreate.
     */
    public int virtualizerStrength;
    public int bassBoostStrength;
    /**
     * On/off state of the effects, static and volatile; updateNotification reads it to pick the
     * button label.
     */
    public static volatile boolean equalizerEnabled;
    /**
     * Last positive session id seen by onOpenSession, persisted by savePreferences; the effects
     * themselves are still created on session 0.
     */
    public static volatile int audioSessionId;

    /**
     * Band items of the selected preset; onCreate and selectPreset publish it.
     */
    public final MutableLiveData<List<BandItem>> bandsLiveData;
    /**
     * Current session id for observers, starting at 0 and set to -1 by onCloseSession.
     */
    public final MutableLiveData<Integer> sessionIdLiveData;

    /**
     * Each effect field is null when the effect was never made, failed to build or was released,
     * and every user checks for null first.
     */
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public LoudnessEnhancer loudnessEnhancer;
    public EnvironmentalReverb environmentalReverb;

    public StdService() {
        this.lock = new Object();
        this.switchLock = new ReentrantLock();
        this.binder = new LocalBinder();
        this.loudnessGain = 0;
        this.bandsLiveData = new MutableLiveData<>();
        this.sessionIdLiveData = new MutableLiveData<>(0);
    }

    /**
     * Inner, not static, so getService returns the enclosing service; this only works for clients
     * in the same process.
     */
    public final class LocalBinder extends Binder {
        // Gives bound clients access to the running service
        public StdService getService() {
            return StdService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Holds the switch state, effect strengths, vibration flag and last session id that
        // savePreferences writes.
        prefs = getSharedPreferences("pref_my_equalizer_standard_setting", MODE_PRIVATE);
        bandSettings = new EqualizerHelper();

        Context context = getApplicationContext();
        // Lazily create the shared preset manager
        if (PresetManager.instance == null) {
            // The second null check inside the monitor stops two threads from both building and
            // initializing an instance.
            synchronized (PresetManager.class) {
                if (PresetManager.instance == null) {
                    PresetManager.instance = new PresetManager();
                    PresetManager.instance.initialize(context, bandSettings);
                }
            }
        }
        presetManager = PresetManager.instance;

        // A default of true means effects start on when nothing has been saved yet.
        equalizerEnabled = prefs.getBoolean("switchState", true);

        bassBoostStrength = prefs.getInt("BassBoostState", 0);

        // Keeps the value inside the 0..1000 strength range: a stored 1200 becomes 1000, and -5
        // becomes 0.
        if (bassBoostStrength < 0)
            bassBoostStrength = 0;
        else if (bassBoostStrength > 1000)
            bassBoostStrength = 1000;

        virtualizerStrength = prefs.getInt("VirtualizerState", 0);

        if (virtualizerStrength < 0)
            virtualizerStrength = 0;
        else if (virtualizerStrength > 1000)
            virtualizerStrength = 1000;

        // No range check here; setLoudnessGain clamps it when reapplyState runs.
        loudnessGain = prefs.getInt("LoudnessState", 0);

        this.vibrationEnabled = prefs.getBoolean("VibrationState", false);

        audioSessionId = prefs.getInt("audio_session_id", 0);

        // onCreate runs on the main thread, which setValue requires.
        sessionIdLiveData.setValue(audioSessionId);

        // The initial band list comes from the preset number that PresetManager currently holds.
        bandsLiveData.setValue(getBands(presetManager.getPresetNumber()));

        // Create notification channel if OS >= O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.running_sound_service);

            //Importance applied to showing Oreo+ notifications
            int importance = NotificationManager.IMPORTANCE_LOW;

            // The id "channel1" must match the one given to the builder below, or the notification
            // has no channel on Oreo and later.
            NotificationChannel channel = new NotificationChannel("channel1", "My Equalizer" + name, importance);
            // The description is the importance constant written as a digit string.
            channel.setDescription(Integer.toString(importance));
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        notificationManager = NotificationManagerCompat.from(this);

        // Target of the Launch action in the notification.
        Intent appIntent = new Intent(getApplicationContext(), StdMainActivity.class);

        PendingIntent launchApp;
        PendingIntent closeApp;
        Intent exitIntent = new Intent(this, NotificationReceiver.class);

        // The extra tells NotificationReceiver which event fired; the listener set below acts on
        // it.
        exitIntent.putExtra("io.zalrilia.kushiheim.myequalizer.notificationEvent", "io.zalrilia.kushiheim.myequalizer.closeApp");

        // From Android M on, the pending intents are made immutable; older releases, which lack
        // that flag, use FLAG_UPDATE_CURRENT instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            closeApp = PendingIntent.getBroadcast(this, 0, exitIntent, PendingIntent.FLAG_IMMUTABLE);
            launchApp = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            closeApp = PendingIntent.getBroadcast(this, 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            launchApp = PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Static hook that lets the Exit broadcast reach this service; onDestroy clears it.
        NotificationReceiver.listener = new CloseAppActionListener(this);

        // The custom layout holds the on/off button and the status text, which updateNotification
        // and this method rewrite.
        notificationViews = new RemoteViews(getPackageName(), R.layout.dp_custom_notification);

        // Differs from exitIntent in action and component, so the two broadcasts get separate
        // pending intents even with the same request code 0.
        Intent onOffSwitch = new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch");
        onOffSwitch.setClass(this, BigContentReceiver.class);

        PendingIntent onOff;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            onOff = PendingIntent.getBroadcast(this, 0, onOffSwitch, PendingIntent.FLAG_IMMUTABLE);
        else
            onOff = PendingIntent.getBroadcast(this, 0, onOffSwitch, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationViews.setOnClickPendingIntent(R.id.ntf_image_button_onOff, onOff);

        // Static hook that BigContentReceiver uses when the on/off button is pressed.
        BigContentReceiver.controls = new ComponentToggle(this);

        // Build the foreground notification
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel1");
        notificationBuilder.setSmallIcon(R.drawable.ic_ntf_my);
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        notificationBuilder.setCustomContentView(notificationViews);
        notificationBuilder.setContentTitle("My Equalizer" + this.getString(R.string.running_sound_service));
        notificationBuilder.setChannelId("channel1");
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorBLACK));
        notificationBuilder.addAction(R.drawable.ic_launch, this.getString(R.string.launch), launchApp);
        notificationBuilder.addAction(R.drawable.ic_close, this.getString(R.string.exit), closeApp);

        // Promotes the service to the foreground; every later notify uses the same id, so it
        // replaces this notification rather than adding another.
        startForeground(1123581321, notificationBuilder.build());

        // The status text goes into both the custom view and the title, then the notification is
        // posted again.
        String contentText = "My Equalizer" + getString(R.string.running_sound_service);
        notificationViews.setTextViewText(R.id.ntf_txt_state, contentText);
        notificationBuilder.setContentTitle(contentText);

        notificationManager.notify(1123581321, notificationBuilder.build());

        // Needs notificationViews and the builder to exist, and sets the button label from the
        // equalizerEnabled just loaded.
        updateNotification();

        // Builds the effects and replays the saved levels when the switch is on, or releases them
        // when it is off, muting the music stream meanwhile.
        setEnabledState(equalizerEnabled, true);

        // From here on, onOpenSession and onCloseSession receive session events.
        serviceHolder = ServiceHolder.getInstance();
        serviceHolder.callbacks = this;

        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(this, BigContentReceiver.class);

        this.getApplicationContext().getPackageManager().getComponentEnabledSetting(componentName);
        // Enables the BigContentReceiver component; DONT_KILL_APP keeps the app process alive
        // while the component state changes.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceRunning = false;

        // Unregisters first, so ServiceHolder does not call into a destroyed service.
        if (serviceHolder != null) {
            serviceHolder.callbacks = null;
            serviceHolder = null;
        }

        // Frees all five effects without the per-effect pauses.
        releaseAllEffects();
        // The notification hooks set in onCreate no longer reach this service.
        NotificationReceiver.listener = null;
        BigContentReceiver.controls = null;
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
        // After this, setEnabledState skips the switch updates. Returning the default result means
        // onRebind is not called on a later bind.
        mainActivityCallback = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Persists settings in case the process is killed.
        savePreferences();

        // Session events are no longer tracked after this, until onCreate runs again.
        if (serviceHolder != null) {
            serviceHolder.callbacks = null;
            serviceHolder = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceRunning = true;
        // START_STICKY will call onStartCommand again even if a null intent is passed
        return START_STICKY;
    }

    @Override
    public synchronized void onOpenSession(int sessionId) {
        synchronized (lock) {
            sessionIdLiveData.setValue(sessionId);
            if (sessionId > 0 && audioSessionId != sessionId) {
                audioSessionId = sessionId;
            }
        }
    }

    @Override
    public synchronized void onCloseSession() {
        synchronized (lock) {
            // -1 marks no open session; audioSessionId keeps its last value.
            sessionIdLiveData.setValue(-1);
        }
    }

    /**
     * Locks are taken in the order this, lock, presetManager, presetManager.lock, the same order
     * used by the other methods here that take all four.
     */
    public synchronized void saveUserPreset(int slot) {
        synchronized (lock) {
            synchronized (presetManager) {
                synchronized (presetManager.lock) {
                    // Copies the current custom levels into the given user slot.
                    presetManager.savePreset(getApplicationContext(), slot, PresetManager.customLevels);
                }
            }
        }
    }

    /**
     * Set the enabled state, recreating or releasing the audio effects.
     */
    public void setEnabledState(boolean enabled, boolean reapplyState) {
        // The whole toggle, sleeps included, runs under the instance monitor, so every
        // synchronized setter waits for it to finish.
        synchronized (this) {
            // A local copy is used because onUnbind may clear the static field during the call.
            MainActivityCallback callback = mainActivityCallback;
            if (callback != null) {
                // The switch is turned off so the user cannot start another toggle while the
                // effects are rebuilt.
                StdMainActivity activity = (StdMainActivity) callback;
                activity.binding.onOffSwitch.setEnabled(false);
                activity.binding.onOffSwitch.setClickable(false);
            }

            switchLock.lock();

            synchronized (lock) {
                // Set before the effects change, so updateNotification below shows the new state.
                equalizerEnabled = enabled;
            }

            if (enabled) {
                // The music stream stays muted in both branches until setSystemMute(false) runs
                // below.
                setSystemMute(true);

                // enableEffects makes fresh instances, and reapplyState then pushes the stored
                // band levels and strengths into them.
                enableEffects(enabled);

                reapplyState();
            } else {
                setSystemMute(true);

                try {
                    // A 600 ms pause while muted before the effects are released.
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                releaseAllEffects();
            }

            setSystemMute(false);

            updateNotification();

            switchLock.unlock();

            try {
                // A 50 ms pause after unlocking, before the switch is usable again.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Read again because the activity may have bound or unbound while the effects were
            // rebuilt.
            MainActivityCallback restoredCallback = mainActivityCallback;
            if (restoredCallback != null) {
                StdMainActivity activity = (StdMainActivity) restoredCallback;
                activity.binding.onOffSwitch.setEnabled(true);
                activity.binding.onOffSwitch.setClickable(true);
            }
        }
    }

    /**
     * Returns the band items of the given preset.
     */
    public synchronized List<BandItem> getBands(int presetNumber) {
        synchronized (lock) {
            // Returns whatever list PresetManager gives for that number; onCreate and selectPreset
            // publish it through bandsLiveData.
            return presetManager.getPresetItems(presetNumber);
        }
    }

    public synchronized void setBandLevel(int band, int index) {
        synchronized (lock) {
            short newGain;
            synchronized (bandSettings) {
                synchronized (bandSettings.lock) {
                    // Converts a slider index to millibels above the minimum level (10 mB a
                    // step, as EqualizerHelper.indexToDb), e.g. min -1500 and index 30 gives
                    // -1200; the short cast wraps values past 32767.
                    newGain = (short) (bandSettings.minLevel + (index * 10));
                }
            }

            // The level is stored in the custom levels first, so it is kept even when no equalizer
            // exists.
            presetManager.setCustomLevel(band, newGain);
            setEqualizerBandLevel(band, newGain);
        }
    }

    /**
     * Does nothing without an equalizer; band and level are narrowed to short.
     */
    public synchronized void setEqualizerBandLevel(int band, int level) {
        synchronized (lock) {
            if (equalizer != null) {
                try {
                    equalizer.setBandLevel(
                            (short) band,
                            (short) level);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    public synchronized void applyBands(int presetNumber) {
        synchronized (lock) {
            int[] levels = presetManager.getPresetLevels(presetNumber);
            // Array index equals band index: five levels set bands 0 to 4.
            for (int band = 0; band < levels.length; band++) {
                this.setEqualizerBandLevel(band, levels[band]);
            }
        }
    }

    public synchronized int getNumPresets() {
        short count;
        synchronized (lock) {
            synchronized (presetManager) {
                synchronized (presetManager.lock) {
                    count = presetManager.getNumPresets();
                }
            }
        }
        // The short count widens to int.
        return count;
    }

    public synchronized void selectPreset(int presetNumber) {
        synchronized (lock) {
            synchronized (presetManager) {
                synchronized (presetManager.lock) {
                    // The static preset number is written directly under both PresetManager locks.
                    PresetManager.presetNumber = presetNumber;
                }
            }
            // Pushes the preset's levels to the equalizer, then publishes its band list to
            // observers.
            applyBands(presetNumber);

            bandsLiveData.setValue(getBands(presetNumber));
        }
    }

    public synchronized void resetCustomPreset() {
        synchronized (lock) {
            // Only acts when a non-custom preset is selected; otherwise the custom levels stay as
            // they are.
            if (!presetManager.isCustomSelected()) {
                int[] levels = presetManager.getPresetLevels(presetManager.getPresetNumber());
                synchronized (presetManager) {
                    synchronized (presetManager.lock) {
                        // A clone, so later custom edits do not change the built-in preset's
                        // array.
                        PresetManager.customLevels = levels.clone();
                    }
                }
                // Selects the number equal to the preset count, e.g. 10 when there are 10 presets;
                // the equalizer is not touched because the custom levels now match what it plays.
                presetManager.setPresetNumber(presetManager.getNumPresetsLocked());
            }
        }
    }

    /**
     * Set BassBoost strength.
     *
     * @param strength The BassBoost strength that should be set.
     */
    public synchronized void setBassBoostStrength(short strength) {
        synchronized (lock) {
            // Stored even when no effect exists or strength is unsupported, so reapplyState can
            // push it later.
            bassBoostStrength = strength;
            BassBoost finalBassBoost = bassBoost;
            if (finalBassBoost != null) {
                // On a bass boost that reports no strength support, only the field changes.
                if (finalBassBoost.getStrengthSupported()) {
                    try {
                        finalBassBoost.setStrength(strength);
                    } catch (UnsupportedOperationException | IllegalArgumentException | IllegalStateException e) {
                        e.printStackTrace();
                        // Any failure releases and drops the reference, so the next enable builds
                        // a new instance.
                        finalBassBoost.release();
                        bassBoost = null;
                    } catch (RuntimeException ignored) {
                        finalBassBoost.release();
                        bassBoost = null;
                    }
                }
            }
        }
    }

    /**
     * Creates the bass boost on demand, at top priority on session 0; if creation fails the field
     * stays null and nothing is enabled.
     */
    public synchronized void setBassBoostEnabled(boolean enabled) {
        synchronized (lock) {
            BassBoost engine = bassBoost;
            if (engine == null) {
                try {
                    engine = bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
                } catch (RuntimeException ignored) {
                    engine = bassBoost = null;
                }
            }
            if (engine != null) {
                try {
                    // An IllegalStateException here is ignored and the instance is kept.
                    engine.setEnabled(enabled);
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    public synchronized void setVirtualizerStrength(int strength) {
        synchronized (lock) {
            virtualizerStrength = strength;
            // The int is narrowed to short, so values past 32767 wrap; onCreate keeps the loaded
            // value in 0..1000.
            applyVirtualizerStrength((short) strength);
        }
    }

    public synchronized void applyVirtualizerStrength(short strength) {
        synchronized (lock) {
            // The field is set again, so direct callers of this method also update it.
            virtualizerStrength = strength;
            if (virtualizer != null) {
                if (virtualizer.getStrengthSupported()) {
                    try {
                        virtualizer.setStrength(strength);
                    } catch (RuntimeException e) {
                        virtualizer.release();
                        virtualizer = null;
                    }
                }
            }
        }
    }

    public synchronized void setLoudnessGain(int pLoudnessGain) {
        synchronized (lock) {
            // A negative gain is ignored entirely: neither the field nor the effect changes.
            if (pLoudnessGain >= 0) {
                // Values above 1500 are capped, e.g. 1800 stores 1500.
                if (pLoudnessGain > 1500)
                    loudnessGain = pLoudnessGain = 1500;
                else
                    loudnessGain = pLoudnessGain;

                LoudnessEnhancer engine = loudnessEnhancer;
                if (engine != null) {
                    try {
                        // Above 1000 mB the target is rounded down to a multiple of 100, e.g. 1257
                        // becomes 1200; the effect gets the capped value, as the stored field.
                        if (pLoudnessGain > 1000) {
                            pLoudnessGain = (pLoudnessGain / 100) * 100;
                            // The target is only set when it differs from the effect's current
                            // target.
                            if (pLoudnessGain != engine.getTargetGain()) {
                                engine.setTargetGain(pLoudnessGain);
                            }
                        } else if (pLoudnessGain != engine.getTargetGain()) {
                            engine.setTargetGain(pLoudnessGain);
                        }

                        try {
                            // A 20 ms pause after each apply, with both monitors still held.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } catch (RuntimeException e) {
                        // A failing enhancer is released and dropped; the field keeps the
                        // requested gain.
                        engine.release();
                        engine = loudnessEnhancer = null;
                    }
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void setSystemMute(boolean mute) {
        AudioManager managerAudio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, adjustStreamVolume mutes or unmutes; flags of 0 show no volume
            // UI. Earlier releases use the deprecated setStreamMute, hence the warning
            // suppression.
            managerAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            managerAudio.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }

    /**
     * Pushes the stored state in a fixed order: band levels of the selected preset, bass boost,
     * virtualizer, then loudness.
     */
    public void reapplyState() {
        synchronized (this) {
            synchronized (lock) {
                applyBands(presetManager.getPresetNumber());
                int thisBassBoost = bassBoostStrength;
                // Java monitors are reentrant, so taking this and lock again on the same thread
                // does not block.
                synchronized (this) {
                    synchronized (lock) {
                        bassBoostStrength = thisBassBoost;
                        setBassBoostStrength((short) bassBoostStrength);
                    }
                }

                // Each setter stores its argument back into the field before applying it.
                setVirtualizerStrength(virtualizerStrength);
                setLoudnessGain(loudnessGain);
            }
        }
    }

    public void updateNotification() {
        // Needs notificationViews, notificationBuilder and notificationManager from onCreate.
        synchronized (lock) {
            if (equalizerEnabled) {
                // Formatting with "%s" leaves the string as it is; Locale.US only fixes the
                // formatting locale.
                String label = String.format(Locale.US, "%s", getString(R.string.ntf_on));
                notificationViews.setTextViewText(R.id.ntf_image_button_onOff, label);
                notificationViews.setInt(R.id.ntf_image_button_onOff, "setBackgroundResource", R.drawable.ntf_button_on);
            } else {
                String label = String.format(Locale.US, "%s", getString(R.string.ntf_off));
                notificationViews.setTextViewText(R.id.ntf_image_button_onOff, label);
                notificationViews.setInt(R.id.ntf_image_button_onOff, "setBackgroundResource", R.drawable.ntf_button_off);
            }
            // The same id as startForeground, so the shown notification is replaced.
            notificationManager.notify(1123581321, notificationBuilder.build());
        }
    }

    public void savePreferences() {
        // Not synchronized; it reads the fields as they are at the moment of the call.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("audio_session_id", audioSessionId);
        editor.putBoolean("switchState", equalizerEnabled);
        editor.putInt("BassBoostState", bassBoostStrength);
        editor.putInt("VirtualizerState", virtualizerStrength);
        editor.putInt("LoudnessState", loudnessGain);
        editor.putBoolean("VibrationState", vibrationEnabled);
        // commit writes synchronously and blocks until the write is done; its result is not
        // checked.
        editor.commit();
        // presetManager is null if onCreate never reached its setup.
        if (presetManager != null) {
            synchronized (presetManager) {
                synchronized (presetManager.lock) {
                    // Presets go to a separate preferences file as JSON; Gson writes an int array
                    // such as {-300, 0, 200} as "[-300,0,200]".
                    SharedPreferences.Editor presetEditor = getApplicationContext().getSharedPreferences("pref_std_preset_config_v1",
                            MODE_PRIVATE).edit();
                    Gson serializer = new Gson();
                    // Slots 0 to 4 are read, so userPresets must hold at least five arrays.
                    int[][] userPresets = PresetManager.userPresets;
                    presetEditor.putString("key_std_user_preset_0", serializer.toJson(userPresets[0].clone()));
                    presetEditor.putString("key_std_user_preset_1", serializer.toJson(userPresets[1].clone()));
                    presetEditor.putString("key_std_user_preset_2", serializer.toJson(userPresets[2].clone()));
                    presetEditor.putString("key_std_user_preset_3", serializer.toJson(userPresets[3].clone()));
                    presetEditor.putString("key_std_user_preset_4", serializer.toJson(userPresets[4].clone()));
                    presetEditor.putString("key_std_custom_preset", serializer.toJson(PresetManager.customLevels.clone()));
                    // The selected preset number is saved along with the arrays.
                    presetEditor.putInt("key_std_preset_number", PresetManager.presetNumber);
                    presetEditor.commit();
                }
            }
        }
    }

    public synchronized void setVibrationEnabled(boolean enabled) {
        synchronized (lock) {
            // Only the flag changes here; savePreferences persists it.
            vibrationEnabled = enabled;
        }
    }

    public synchronized boolean isVibrationEnabled() {
        synchronized (lock) {
            return vibrationEnabled;
        }
    }

    public synchronized void enableEffects(boolean enable) {
        synchronized (lock) {
            // The reverb step is skipped on Android P.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
                // Each effect is created, released and created again, so it ends up as a fresh
                // instance: create is a no-op on an existing effect, and release then nulls it.
                // Each release pauses about 120 ms, so the call takes roughly 600 ms, or 480 ms on
                // Android P.
                initReverb();
                releaseReverb();
                initReverb();
            }

            initLoudnessEnhancer(enable);
            releaseLoudnessEnhancer();
            initLoudnessEnhancer(enable);

            initVirtualizer(enable);
            releaseVirtualizer();
            initVirtualizer(enable);

            // Bass boost goes through setBassBoostEnabled, which creates the effect when it is
            // null.
            setBassBoostEnabled(enable);
            releaseBassBoost();
            setBassBoostEnabled(enable);

            // The equalizer comes last, so reapplyState sets band levels on the newest instance.
            initEqualizer(enable);
            releaseEqualizer();
            initEqualizer(enable);
        }
    }

    public synchronized void releaseAllEffects() {
        // Releases loudness, equalizer, bass boost, virtualizer and reverb in that order, with no
        // pauses, unlike the single-effect release methods.
        synchronized (lock) {
            if (loudnessEnhancer != null) {
                try {
                    loudnessEnhancer.setEnabled(false);
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    loudnessEnhancer = null;
                }
            }

            if (equalizer != null) {
                try {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    equalizer = null;
                }
            }

            if (bassBoost != null) {
                try {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    bassBoost = null;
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

            if (environmentalReverb != null) {
                try {
                    environmentalReverb.setEnabled(false);
                    environmentalReverb.release();
                    environmentalReverb = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    environmentalReverb = null;
                }
            }
        }
    }

    public synchronized void initEqualizer(boolean enabled) {
        synchronized (lock) {
            // Does nothing if an equalizer already exists; the new one takes top priority on
            // session 0.
            if (equalizer == null) {
                try {
                    equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                    equalizer.setEnabled(enabled);
                } catch (RuntimeException ignored) {
                    equalizer = null;
                }
            }
        }
    }

    public synchronized void initReverb() {
        synchronized (lock) {
            if (environmentalReverb == null) {
                try {
                    // The reverb is always created disabled, and nothing in this class enables it.
                    environmentalReverb = new EnvironmentalReverb(Integer.MAX_VALUE, 0);
                    environmentalReverb.setEnabled(false);
                } catch (RuntimeException ignored) {
                    environmentalReverb = null;
                }
            }
        }
    }

    public synchronized void initLoudnessEnhancer(boolean enabled) {
        synchronized (lock) {
            if (loudnessEnhancer == null) {
                try {
                    // LoudnessEnhancer takes only a session id, with no priority argument.
                    loudnessEnhancer = new LoudnessEnhancer(0);
                    loudnessEnhancer.setEnabled(enabled);
                } catch (RuntimeException ignored) {
                    loudnessEnhancer = null;
                }
            }
        }
    }

    public synchronized void initVirtualizer(boolean enabled) {
        synchronized (lock) {
            if (virtualizer == null) {
                try {
                    // Same pattern as the equalizer: top priority on session 0, and null if
                    // creation fails.
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
                    virtualizer.setEnabled(enabled);
                } catch (RuntimeException ignored) {
                    virtualizer = null;
                }
            }
        }
    }

    /**
     * Takes only lock, not the instance monitor; its callers here already hold both.
     */
    public void releaseEqualizer() {
        synchronized (lock) {
            if (equalizer != null) {
                try {
                    equalizer.setEnabled(false);
                    // 60 ms pauses come before and after release.
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    equalizer.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Cleared only after a successful release; an IllegalStateException also
                    // clears it.
                    equalizer = null;
                } catch (IllegalStateException e) {
                    equalizer = null;
                }
            }
        }
    }

    /**
     * Same disable, pause, release and pause sequence as releaseEqualizer, about 120 ms in all.
     */
    public void releaseReverb() {
        synchronized (lock) {
            if (environmentalReverb != null) {
                try {
                    environmentalReverb.setEnabled(false);
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    environmentalReverb.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    environmentalReverb = null;
                } catch (IllegalStateException e) {
                    environmentalReverb = null;
                }
            }
        }
    }

    /**
     * Same sequence as releaseEqualizer; the field ends null in both outcomes.
     */
    public void releaseLoudnessEnhancer() {
        synchronized (lock) {
            if (loudnessEnhancer != null) {
                try {
                    loudnessEnhancer.setEnabled(false);
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loudnessEnhancer.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loudnessEnhancer = null;
                } catch (IllegalStateException e) {
                    loudnessEnhancer = null;

                }
            }
        }
    }

    /**
     * Same sequence as releaseEqualizer, applied to the virtualizer.
     */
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
     * Same sequence as releaseEqualizer; setBassBoostEnabled later creates a new instance.
     */
    public void releaseBassBoost() {
        synchronized (lock) {
            if (bassBoost != null) {
                try {
                    bassBoost.setEnabled(false);
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bassBoost.release();
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bassBoost = null;
                } catch (IllegalStateException e) {
                    bassBoost = null;
                }
            }
        }
    }
}
