/*
 * Runs a foreground Android service that owns three global audio effects on output-mix session 0
 * (an Equalizer, a BassBoost and a Virtualizer) and keeps their settings in one SharedPreferences
 * file. onCreate builds the equalizer, reads the saved state, posts an ongoing custom notification
 * whose buttons broadcast to BigContentReceiver, and points static hook fields at this instance.
 * In-process clients reach the same object through LocalBinder. reapplySettings releases every
 * effect, recreates them through the ensure methods, applies the saved preset or custom bands plus
 * both strengths, and then calls switchOn or switchOff. Those two methods enable or disable all
 * effects; on failure they set the shouldRestart preference and rerun reapplySettings, with
 * retryCount shared across calls to cap the retries.
 */
package io.zalrilia.kushiheim.myequalizer.home;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.widget.RemoteViews;

import app.main.EqualizerActivity;
import app.main.EqualizerSettings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import io.zalrilia.kushiheim.myequalizer.R;

import java.util.ArrayList;
import java.util.Locale;

public final class EqualizerService extends Service {

    /**
     * Obtained in onCreate; vibrate checks it for null before use.
     */
    public Vibrator vibrator;
    /**
     * Loaded from "VibrationState" (default false) and written back by setVibrationState and
     * saveSettings.
     */
    public boolean vibrationEnabled;

    /**
     * User on/off switch, loaded from "switchState" with default true; it also decides whether an
     * effect recreated after losing control is enabled straight away.
     */
    public boolean switchState;
    /**
     * Raw strength handed to applyBassBoost by reapplySettings; the default of 500 is shown as 50%
     * because the notification code divides by 10.
     */
    public int bassBoostState;
    public int virtualizerState;

    /**
     * Both hold the equalizer's band count read in onCreate; if that setup fails they stay 0, so
     * the band loops in loadStdBands, saveStdBands and selectPreset do no iterations.
     */
    public short bandCount;
    public static short numberOfBands;

    /**
     * Filled once in onCreate with Equalizer.getCenterFreq for each band, which is in milliHertz.
     */
    public int[] centerFreqs;

    // band level range, obtained from the Equalizer
    public static int minBandLevel;
    public static int maxBandLevel;

    // android audio effects
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;

    /**
     * Last strength passed to applyBassBoost, recorded even when the effect cannot take it; the
     * notification text is built from it.
     */
    public short bassStrength;
    public short virtualizerStrength;

    /**
     * Count of consecutive failed switchOn or switchOff attempts; a success resets it to 0, and no
     * retry starts once it reaches 2.
     */
    public int retryCount = 0;

    public SharedPreferences prefs;

    /**
     * Set only by HeadsetReceiver, and only ever to true.
     */
    public static boolean headsetPlugged;

    public ArrayList<String> presetNames;

    public EqualizerSettings settings;

    /**
     * True from the first onStartCommand until onDestroy.
     */
    public static boolean running;

    /**
     * One binder for every client, so each bound caller gets this same service instance.
     */
    public final LocalBinder binder = new LocalBinder();

    public EqualizerService() {
        super();
        new androidx.lifecycle.MutableLiveData<>();
    }

    @Override
    public final IBinder onBind (Intent intent) { return binder; }
    @Override
    public final boolean onUnbind (Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public final void onRebind (Intent intent) {
        super.onRebind(intent);
    }
    /**
     * getService hands back the outer instance, so callers in the same process use its public
     * methods directly.
     */
    public final class LocalBinder extends Binder { public EqualizerService getService() { return EqualizerService.this; } }

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    public HeadsetReceiver headsetReceiver = new HeadsetReceiver();
    public IntentFilter headsetFilter  = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    public final class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                // The "state" extra is 1 for plugged and 0 for unplugged; -1 is the fallback when
                // it is absent, and only 1 changes the flag.
                int state = intent.getIntExtra("state", -1);
                if (state == 1) {
                    headsetPlugged = true;
                }
            }
        }
    }

    // Equalizer Notification
    static final String CHANNEL_ID = "channel1";
    /**
     * startForeground and every notify use this id, so each update replaces the single posted
     * notification.
     */
    private static final int NOTIFICATION_ID = 11235813;
    public NotificationManagerCompat notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews notificationViews;

    @Override
    public final int onStartCommand (Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        running = true;
        return START_STICKY;
    };
    @Override
    public final void onTaskRemoved (Intent intent) {
        super.onTaskRemoved(intent);
    }
    @Override
    public final void onDestroy () {
        super.onDestroy();
        // The receiver is unregistered and the effects released before the static hooks are
        // cleared, so nothing is left holding them once the service is gone.
        unregisterReceiver(headsetReceiver);
        releaseEffects();
        // The notification hooks set in onCreate no longer reach this service.
        NotificationReceiver.listener = null;
        BigContentReceiver.controls = null;
        running = false;
    }
    @Override
    public final void onCreate() {
        super.onCreate();

        // Every load and save in this class goes through this one preferences file.
        prefs = getApplicationContext().getSharedPreferences("pref_newmyequalizer_setting", Context.MODE_PRIVATE);

        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        if (equalizer == null) {
            try {
                // Priority Integer.MAX_VALUE on audio session 0 (the output mix)
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);

                // The band data is read only when disabling the new equalizer reports SUCCESS;
                // getBandLevelRange returns {min, max} in millibels.
                if (equalizer.setEnabled(false) == AudioEffect.SUCCESS) {
                    minBandLevel = equalizer.getBandLevelRange()[0];
                    maxBandLevel = equalizer.getBandLevelRange()[1];

                    numberOfBands = equalizer.getNumberOfBands();
                    bandCount = numberOfBands;
                    // The array is sized to the band count here, and loadStdBands fills it, so
                    // loadStdBands must run after this block.
                    stdBandLevels = new int[bandCount];
                    centerFreqs = new int[bandCount];
                    for (int i = 0; i < centerFreqs.length; i++) {
                        centerFreqs[i] = equalizer.getCenterFreq((short) i);
                    }
                }
            } catch (IllegalStateException e) {

            } catch (IllegalArgumentException e) {

            } catch (UnsupportedOperationException e) {

            }
        }

        // Defaults on first run: switch on, both strengths 500, vibration off.
        switchState = prefs.getBoolean("switchState", true);
        bassBoostState = prefs.getInt("BassBoostState", 500);
        virtualizerState = prefs.getInt("VirtualizerState", 500);
        vibrationEnabled = prefs.getBoolean("VibrationState", false);

        // Default 0 selects the first device preset.
        stdPresetNo = prefs.getInt("StdPresetNo", 0);

        // Fills stdBandLevels from the "stdband" keys, each a percentage that defaults to 50.
        loadStdBands();

        // Notification channels exist only from API 26 on; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.running_sound_service);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel description is just the importance value rendered as text.
            String description = Integer.toString(importance);
            String channelName = "My Equalizer" + name;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }


        // This compat manager field is separate from the platform NotificationManager local used
        // for the channel above.
        notificationManager = NotificationManagerCompat.from(this);


        // Intents
        Intent activityIntent = new Intent(getApplicationContext(), EqualizerActivity.class);

        // Explicit broadcast to NotificationReceiver; the extra tells the receiver which event was
        // fired.
        Intent closeIntent = new Intent(this, NotificationReceiver.class);
        closeIntent.putExtra("io.zalrilia.kushiheim.myequalizer.notificationEvent", "io.zalrilia.kushiheim.myequalizer.closeApp");

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent instead of
        // keeping stale ones.
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent activityPendingIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Static hook that is cleared again in onDestroy.
        NotificationReceiver.listener = new NotificationCloseListener(this);



        notificationViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

        Intent intentPresetPrevious = new Intent("io.zalrilia.kushiheim.myequalizer.presetPrevious");
        Intent intentPresetNext = new Intent("io.zalrilia.kushiheim.myequalizer.presetNext");

        Intent intentBassSub = new Intent("io.zalrilia.kushiheim.myequalizer.bassSub");
        Intent intentBassAdd = new Intent("io.zalrilia.kushiheim.myequalizer.bassAdd");

        Intent intent3DSub = new Intent("io.zalrilia.kushiheim.myequalizer.3dSub");
        Intent intent3DAdd = new Intent("io.zalrilia.kushiheim.myequalizer.3dAdd");

        Intent intentOnOffSwitch = new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch");

        // setClass makes each broadcast explicit, so it is delivered to BigContentReceiver even on
        // versions that restrict implicit broadcasts to manifest receivers.
        intentPresetPrevious.setClass(this, BigContentReceiver.class);
        intentPresetNext.setClass(this, BigContentReceiver.class);

        intentBassSub.setClass(this, BigContentReceiver.class);
        intentBassAdd.setClass(this, BigContentReceiver.class);

        intent3DSub.setClass(this, BigContentReceiver.class);
        intent3DAdd.setClass(this, BigContentReceiver.class);

        intentOnOffSwitch.setClass(this, BigContentReceiver.class);


        // All of these use request code 0, but PendingIntent matching compares action and
        // component and ignores extras, so the distinct actions keep the seven buttons from
        // sharing a single PendingIntent.
        PendingIntent pendingIntentPresetPrevious = PendingIntent.getBroadcast(this, 0, intentPresetPrevious, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentPresetNext = PendingIntent.getBroadcast(this, 0, intentPresetNext, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntentBassSub = PendingIntent.getBroadcast(this, 0, intentBassSub, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentBassAdd = PendingIntent.getBroadcast(this, 0, intentBassAdd, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntent3dSub = PendingIntent.getBroadcast(this, 0, intent3DSub, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent3dAdd = PendingIntent.getBroadcast(this, 0, intent3DAdd, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntentOnOffSwitch = PendingIntent.getBroadcast(this, 0, intentOnOffSwitch, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationViews.setOnClickPendingIntent(R.id.ntf_btnPresetPrevious, pendingIntentPresetPrevious);
        notificationViews.setOnClickPendingIntent(R.id.ntf_btnPresetNext, pendingIntentPresetNext);

        notificationViews.setOnClickPendingIntent(R.id.ntf_btnBassDown, pendingIntentBassSub);
        notificationViews.setOnClickPendingIntent(R.id.ntf_btnBassUp, pendingIntentBassAdd);

        notificationViews.setOnClickPendingIntent(R.id.ntf_btn3DDown, pendingIntent3dSub);
        notificationViews.setOnClickPendingIntent(R.id.ntf_btn3DUp, pendingIntent3dAdd);

        notificationViews.setOnClickPendingIntent(R.id.ntf_image_button_onOff, pendingIntentOnOffSwitch);

        // Static hook for the button broadcasts; onDestroy sets it back to null.
        BigContentReceiver.controls = new BigContentActionListener(this);

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.ic_graphic_eq);
        notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        notificationBuilder.setCustomContentView(notificationViews);
        // The title starts as fixed text; updateNotification and updateNotificationViews rewrite
        // it from the current strengths.
        notificationBuilder.setContentTitle("Bass Boost: 50%, 3D Effect: 50%");
        notificationBuilder.setChannelId(CHANNEL_ID);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notificationBuilder.setShowWhen(true);

        // Ongoing, so the user cannot swipe the notification away while the service runs.
        notificationBuilder.setOngoing(true);

        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorBLACK));

        notificationBuilder.addAction(R.drawable.ic_launch, "Launch",
            activityPendingIntent);
        notificationBuilder.addAction(R.drawable.ic_close, "Exit",
            closePendingIntent);

        Notification notification = notificationBuilder.build();

        // The service runs in the foreground under this notification, and every later notify
        // reuses the same id.
        startForeground(NOTIFICATION_ID, notification);

        // Registration comes last, after the notification setup is complete.
        registerReceiver(headsetReceiver, headsetFilter);
    }

    /**
     * Integer division turns the 0..1000 strength into a percentage, e.g. 755 / 10 gives "75%";
     * the title is assembled from string resources around both values.
     */
    public final void updateNotification() {
        String bass = String.format(Locale.US, "%d%%", bassStrength / 10);
        String virtualizer = String.format(Locale.US, "%d%%", virtualizerStrength / 10);

        notificationBuilder.setContentTitle(this.getString(R.string.ntf_title_bass) + bass + getString(R.string.ntf_title_3d) + virtualizer);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

    }

    /**
     * notificationViews is the RemoteViews handed to the builder in onCreate, so rebuilding and
     * notifying publishes the new text together with the English title.
     */
    public final void updateNotificationViews() {
        String bass = String.format(Locale.US, "%d%%", bassStrength / 10);
        String virtualizer = String.format(Locale.US, "%d%%", virtualizerStrength / 10);


        notificationViews.setTextViewText(R.id.ntf_txt_bass_boost, bass);
        notificationViews.setTextViewText(R.id.ntf_txt_virtualizer, virtualizer);

        notificationBuilder.setContentTitle("Bass Boost: " + bass + ", 3D Effect: " + virtualizer);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Changes only the preset label; the notify call is what pushes it to the visible
     * notification.
     */
    public final void updatePresetName(String presetName) {
        notificationViews.setTextViewText(R.id.ntf_txt_presetName, presetName);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * The button background is swapped by naming the View method "setBackgroundResource", which
     * RemoteViews invokes with the drawable id.
     */
    public final void updateSwitchButton() {
        if (switchState) {
            String onOff = String.format(Locale.US, "%s", "ON");
            notificationViews.setTextViewText(R.id.ntf_image_button_onOff, onOff);
            notificationViews.setInt(R.id.ntf_image_button_onOff, "setBackgroundResource", R.drawable.ntf_switch_on_color);
        } else {
            String onOff = String.format(Locale.US, "%s", "OFF");
            notificationViews.setTextViewText(R.id.ntf_image_button_onOff, onOff);
            notificationViews.setInt(R.id.ntf_image_button_onOff, "setBackgroundResource", R.drawable.ntf_switch_off_color);
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * The caller's number is shown as a percentage without scaling, and then updateNotification
     * rebuilds the title from virtualizerStrength / 10 and posts again.
     */
    public final void updateVirtualizerText(int strength) {
        String virtualizer = String.format(Locale.US, "%d%%", strength);
        notificationViews.setTextViewText(R.id.ntf_txt_virtualizer, virtualizer);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        updateNotification();
    }
    /**
     * Same flow as updateVirtualizerText, but for the bass label.
     */
    public final void updateBassBoostText(int strength) {
        String bass = String.format(Locale.US, "%d%%", strength);
        notificationViews.setTextViewText(R.id.ntf_txt_bass_boost, bass);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        updateNotification();
    }

    /**
     * Index 0 up to presetCount-1 applies a device preset and returns its band levels in millibels
     * under "key_bundle_std_bandLevels". Any index from presetCount upward applies the saved
     * custom percentages and returns null, and a negative index does nothing and returns null.
     */
    public final Bundle selectPreset(int presetNo) {
        Bundle stdSettingsBundle = null;

        if (presetNo >= 0 && presetNo < getPresetCount()) {
            // hasControl is false when another effect holds the session with higher priority; the
            // else branch then rebuilds the equalizer to take control back.
            if (equalizer.hasControl()) {
                try {
                    equalizer.usePreset((short) presetNo);
                } catch (IllegalStateException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (UnsupportedOperationException ignored) {
                }


                // The levels are read back from the equalizer because usePreset sets them without
                // returning them.
                stdSettingsBundle = new Bundle();
                short[] stdBandLevels = new short[bandCount];
                for (short band = 0; band < bandCount; band++) {
                    stdBandLevels[band] = equalizer.getBandLevel(band);
                }
                stdSettingsBundle.putShortArray("key_bundle_std_bandLevels", stdBandLevels);
            } else {
                // The new instance starts disabled, so it is enabled here only when the user
                // switch is on. The old instance is released first.
                equalizer.release();
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);

                try {
                    equalizer.usePreset((short) presetNo);
                } catch (IllegalStateException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (UnsupportedOperationException ignored) {
                }

                if (switchState) {
                    try {
                        equalizer.setEnabled(true);
                    } catch (IllegalStateException ignored) {

                    }
                }
                // Band levels of the applied preset, returned to the caller
                stdSettingsBundle = new Bundle();
                short[] stdBandLevels = new short[bandCount];
                for (short band = 0; band < bandCount; band++) {
                    stdBandLevels[band] = equalizer.getBandLevel(band);
                }
                stdSettingsBundle.putShortArray("key_bundle_std_bandLevels", stdBandLevels);
            }
        } else {
            // Each percentage maps linearly onto the band range: with min -1500 and max 1500 mB,
            // 50% gives 3000*50/100-1500 = 0 and 75% gives 750.
            if (presetNo >= getPresetCount()) {
                for (int band = 0; band < stdBandLevels.length; band++)
                    setBandLevel(band, ((maxBandLevel - minBandLevel) * stdBandLevels[band]) / 100 + minBandLevel);
            }
        }
        return stdSettingsBundle;
    }

    /**
     * A 40 ms pulse, and only when the user enabled vibration.
     */
    public final void vibrate() {
        if (vibrationEnabled) {
            if (vibrator != null) {
                vibrator.vibrate(40);
            }
        }
    }

    /**
     * Unlike selectPreset, this does not check control or recreate the equalizer, and it does
     * nothing when the equalizer is null.
     */
    public final void usePreset(int preset) {
        if (equalizer != null) {
            try {
                equalizer.usePreset((short) preset);
            } catch (UnsupportedOperationException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public final void reapplySettings() {
        // releaseEffects nulls all three fields first, so each ensure call below builds a fresh
        // instance unless its constructor throws.
        releaseEffects();

        ensureEqualizer(); // recreates it if missing or a restart is requested
        // Values 0..presetCount-1 are device presets, presetCount and above mean custom bands. A
        // negative stdPresetNo applies no band levels.
        int presetCount = getPresetCount();
        if (stdPresetNo >= 0 && stdPresetNo < presetCount) {
            equalizer.usePreset((short) stdPresetNo);
        } else if (stdPresetNo >= presetCount) {
            // loadStdBands rereads the saved percentages from prefs before they are converted to
            // millibels.
            int[] savedLevels = loadStdBands();
            for (int i = 0; i < savedLevels.length; i++) {
                setBandLevel(i, ((maxBandLevel - minBandLevel) * savedLevels[i]) / 100 + minBandLevel);
            }
        }

        ensureBassBoost();     // Create if needed (or during a restart)
        // The int state is cast to short; the BassBoost range of 0..1000 fits without wrapping.
        applyBassBoost((short) bassBoostState);

        ensureVirtualizer();
        applyVirtualizer((short) virtualizerState);

        // Either branch can call reapplySettings again on failure, and retryCount bounds that
        // recursion.
        if (switchState) {
            switchOn();
        } else {
            switchOff();
        }
    }

    // Saved band levels, in percent of the band level range
    public static volatile int[] stdBandLevels;

    public final short getPresetCount() {
        // The count is queried from the current equalizer on each call.
        return equalizer.getNumberOfPresets();
    }

    public final String getPresetName(int index) {
        return presetNames.get(index);
    }

    /** Presets plus one slot for the custom band levels */
    public final short getPresetSlotCount() {
        // For example, 5 device presets give 6 slots, and slot 5 is the custom bands.
        return (short) (getPresetCount() + 1);
    }

    // Selected preset; values past the presets mean the custom band levels
    public int stdPresetNo;

    /**
     * Keys are "stdband0" up to "stdband" + (bandCount-1), each defaulting to 50. Load and save
     * both lock this instance so they do not interleave on the shared array.
     */
    public final synchronized int[] loadStdBands() {
        for (int i = 0; i < bandCount; i++) {
            stdBandLevels[i] = prefs.getInt("stdband" + String.valueOf(i), 50);
        }
        return stdBandLevels;
    }

    /**
     * Each band gets its own synchronous commit, so the method returns only after every write has
     * reached storage.
     */
    public final synchronized void saveStdBands() {
        for (int i = 0; i < bandCount; i++) {
            prefs.edit().putInt("stdband" + String.valueOf(i), stdBandLevels[i]).commit();
        }
    }

    /**
     * A new equalizer is created disabled; switchOn enables it later. When the constructor throws,
     * the method returns and the field keeps its earlier value.
     */
    public final void ensureEqualizer() {
        if (equalizer == null || prefs.getBoolean("shouldRestart", false)) {
            try {
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                equalizer.setEnabled(false);
            } catch (UnsupportedOperationException e) {
                return;
            } catch (IllegalArgumentException e) {
                return;
            } catch (IllegalStateException e) {
                return;
            }
        }
    }

    public final void setSwitchState(boolean value) {
        switchState = value;
        // commit writes synchronously, so the stored switch is current before updateSwitchButton
        // and enableEffects run.
        prefs.edit().putBoolean("switchState", switchState).commit();
    }

    public final void setVibrationState(boolean value) {
        vibrationEnabled = value;
        prefs.edit().putBoolean("VibrationState", vibrationEnabled).apply();
        prefs.edit().commit();
    }

    /**
     * The ensure methods read this flag to force a rebuild; switchOn and switchOff set it on
     * failure and clear it on success.
     */
    public final void setShouldRestart(boolean value) {
        prefs.edit().putBoolean("shouldRestart", value).commit();
    }

    public final void setStdPresetNo(int index) {
        stdPresetNo = index;
        // apply queues the write in the background instead of blocking the caller.
        prefs.edit().putInt("StdPresetNo", stdPresetNo).apply();
        prefs.edit().commit();
    }

    /**
     * Persists every user setting: the switch, the custom bands (through saveStdBands), the preset
     * index, both strengths and vibration.
     */
    public final void saveSettings() {
        prefs.edit().putBoolean("switchState", switchState).apply();


        saveStdBands();
        prefs.edit().putInt("StdPresetNo", stdPresetNo).apply();
        prefs.edit().putInt("BassBoostState", bassBoostState).apply();
        prefs.edit().putInt("VirtualizerState", virtualizerState).apply();
        prefs.edit().putBoolean("VibrationState", vibrationEnabled).apply();


        prefs.edit().commit();
    }

    /**
     * stdLevel is in millibels and is cast to short. Without control, the equalizer is rebuilt,
     * given this one band level, and enabled only if the switch is on.
     */
    public final void setBandLevel(int stdBand, int stdLevel) {
        if (equalizer.hasControl()) {
            try {
                equalizer.setBandLevel((short) stdBand, (short) stdLevel);
            } catch (UnsupportedOperationException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            }
        } else {
            equalizer.release();
            equalizer = new Equalizer(Integer.MAX_VALUE, 0);

            try {
                equalizer.setBandLevel((short) stdBand, (short) stdLevel);
            } catch (IllegalStateException e) {
            } catch (IllegalArgumentException e) {
            } catch (UnsupportedOperationException e) {
            }

            if (switchState) {
                try {
                    equalizer.setEnabled(true);
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    /**
     * Releasing frees the native effect, and nulling lets the ensure methods recreate it and makes
     * the null checks elsewhere skip it.
     */
    public final void releaseEffects() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }

        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }

        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
    }


    public final void setBassBoost(int strength) {
        // The state is stored first so that saveSettings and a later reapplySettings use this
        // value.
        bassBoostState = strength;
        applyBassBoost((short) strength);
    }
    public final void ensureBassBoost() {
        // A new BassBoost starts disabled; enableEffects or the recovery path in applyBassBoost
        // turns it on.
        if (bassBoost == null || prefs.getBoolean("shouldRestart", false)) {
            try {
                bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
            } catch (UnsupportedOperationException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * There are three paths. With strength support and control, the strength is set. Without
     * control, the effect is rebuilt, set, and enabled if the switch is on. With control but no
     * strength support, nothing happens. bassStrength is recorded first in every case.
     */
    public final void applyBassBoost(short strength) {
        bassStrength = strength;

        if (bassBoost != null) {
            if (bassBoost.getStrengthSupported() && bassBoost.hasControl()) {
                try {
                    bassBoost.setStrength(strength);
                } catch (UnsupportedOperationException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                }
            } else if (!bassBoost.hasControl()) {
                // Recreate the effect to regain control
                try {
                    // The old instance is released once the new one is made.
                    BassBoost lostBassBoost = bassBoost;
                    // If the constructor throws, the field keeps the old instance and it is not
                    // released.
                    bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
                    lostBassBoost.release();
                    bassBoost.setStrength(strength);
                } catch (UnsupportedOperationException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                }

                if (switchState) {
                    try {
                        bassBoost.setEnabled(true);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
        }
    }

    public final void setVirtualizerState(int strength) {
        // Mirrors setBassBoost for the virtualizer.
        virtualizerState = strength;
        applyVirtualizer((short) strength);
    }

    public final void ensureVirtualizer() {
        // Same rebuild rule as ensureBassBoost.
        if (virtualizer == null || prefs.getBoolean("shouldRestart", false)) {
            try {
                virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
            } catch (UnsupportedOperationException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Same three paths as applyBassBoost; virtualizerStrength is recorded before any of them.
     */
    public final void applyVirtualizer(short strength) {
        virtualizerStrength = strength;

        if (virtualizer != null) {
            if (virtualizer.getStrengthSupported() && virtualizer.hasControl()) {
                try {
                    virtualizer.setStrength(strength);
                } catch (UnsupportedOperationException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                }

            } else if (!virtualizer.hasControl()) {
                // Recreate the effect to regain control
                try {
                    // The old instance is released once the new one is made.
                    Virtualizer lostVirtualizer = virtualizer;
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
                    lostVirtualizer.release();
                    virtualizer.setStrength(strength);
                } catch (UnsupportedOperationException ignored) {
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalStateException ignored) {
                }

                if (switchState) {
                    try {
                        virtualizer.setEnabled(true);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
        }
    }

    /**
     * A null effect leaves its result at 1, which is not SUCCESS (0), so a missing effect makes
     * the method return false. All three setEnabled calls run even after an earlier one fails.
     */
    public final boolean enableEffects() {
        int eqResult = 1;
        if (equalizer != null) {
            eqResult = equalizer.setEnabled(true);
            // Any code other than SUCCESS, ERROR_INVALID_OPERATION or ERROR_DEAD_OBJECT is folded
            // into 1. Only SUCCESS counts as success in the final check.
            if (eqResult != AudioEffect.SUCCESS && eqResult != AudioEffect.ERROR_INVALID_OPERATION && eqResult != AudioEffect.ERROR_DEAD_OBJECT)
                eqResult = 1;
        }

        int bassResult = 1;
        if (bassBoost != null) {
            bassResult = bassBoost.setEnabled(true);
            if (bassResult != AudioEffect.SUCCESS && bassResult != AudioEffect.ERROR_INVALID_OPERATION && bassResult != AudioEffect.ERROR_DEAD_OBJECT)
                bassResult = 1;
        }

        int virtualizerResult = 1;
        if (virtualizer != null) {
            virtualizerResult = virtualizer.setEnabled(true);
            if (virtualizerResult != AudioEffect.SUCCESS && virtualizerResult != AudioEffect.ERROR_INVALID_OPERATION && virtualizerResult != AudioEffect.ERROR_DEAD_OBJECT)
                virtualizerResult = 1;
        }

        return (eqResult == AudioEffect.SUCCESS) && (bassResult == AudioEffect.SUCCESS) && (virtualizerResult == AudioEffect.SUCCESS);
    }

    // On failure, recreate the effects and retry at most twice
    public final void switchOn() {
        // The switch is saved and the button redrawn before the attempt, so both show ON even if
        // enabling fails.
        setSwitchState(true);
        updateSwitchButton();
        if (!enableEffects()) {
            // Trace: a first failure sets retryCount to 1 and reapplySettings calls switchOn
            // again; a second failure sets it to 2 and recurses once more; a third failure stops.
            // retryCount then stays at 2 until a later success resets it.
            if (retryCount < 2) {
                retryCount++;
                setShouldRestart(true);
                reapplySettings();
            }
        } else {
            retryCount = 0;
            setShouldRestart(false);
        }
    }

    /**
     * Mirror of switchOn: because switchState is now false, the reapplySettings retry ends in
     * switchOff again.
     */
    public final void switchOff() {
        setSwitchState(false);
        updateSwitchButton();
        if (!disableEffects()) {
            if (retryCount < 2) {
                retryCount++;
                setShouldRestart(true);
                reapplySettings();
            }
        } else {
            retryCount = 0;
            setShouldRestart(false);
        }
    }

    /**
     * Same result folding as enableEffects; a null effect counts as failure here too.
     */
    public final boolean disableEffects() {
        int eqResult = 1;
        if (equalizer != null) {
            eqResult = equalizer.setEnabled(false);
            if (eqResult != AudioEffect.SUCCESS && eqResult != AudioEffect.ERROR_INVALID_OPERATION && eqResult != AudioEffect.ERROR_DEAD_OBJECT)
                eqResult = 1;
        }

        int bassResult = 1;
        if (bassBoost != null) {
            bassResult = bassBoost.setEnabled(false);
            if (bassResult != AudioEffect.SUCCESS && bassResult != AudioEffect.ERROR_INVALID_OPERATION && bassResult != AudioEffect.ERROR_DEAD_OBJECT)
                bassResult = 1;
        }

        int virtualizerResult = 1;
        if (virtualizer != null) {
            virtualizerResult = virtualizer.setEnabled(false);
            if (virtualizerResult != AudioEffect.SUCCESS && virtualizerResult != AudioEffect.ERROR_INVALID_OPERATION && virtualizerResult != AudioEffect.ERROR_DEAD_OBJECT)
                virtualizerResult = 1;
        }

        return (eqResult == AudioEffect.SUCCESS) && (bassResult == AudioEffect.SUCCESS) && (virtualizerResult == AudioEffect.SUCCESS);
    }

}
