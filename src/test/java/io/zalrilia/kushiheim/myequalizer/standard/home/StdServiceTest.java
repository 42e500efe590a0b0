/*
 * Starts StdService through Robolectric's service controller and checks the result against the
 * notification manager, package manager, shared preferences and the static fields of the service,
 * PresetManager and the two receivers. Each test begins from resetStatics, because those statics
 * outlive a single test and would otherwise carry a running flag, a preset instance or a callback
 * into the next one. The tests drive the service by its setters and through the notification
 * receivers. Where saving is checked, they destroy the service, clear PresetManager's cached state
 * and start a second service to see what it loads. Expected millibel values follow from five bands
 * and a minimum level of 0.
 */
package io.zalrilia.kushiheim.myequalizer.standard.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.equalizer.receiver.CloseAppActionListener;
import app.equalizer.receiver.ComponentToggle;
import app.equalizer.receiver.PresetManager;
import equalizer.band.BandItem;
import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;
import theme.ServiceHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StdService as Android starts it, with no screen attached (Robolectric: 5 bands, range [0,0], 0 device presets). */
@RunWith(RobolectricTestRunner.class)
public class StdServiceTest {
    /**
     * The id under which the service both goes to the foreground and posts its notification;
     * notification() looks the notification up by this value.
     */
    private static final int NOTIFICATION_ID = 1123581321;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        // Every test starts a fresh service, but these statics live on in the test process; a
        // PresetManager built earlier, its preset number, or a serviceRunning or toggleInProgress
        // flag left true would otherwise change what the next start does.
        PresetManager.instance = null;
        PresetManager.presetNumber = 0;
        StdService.mainActivityCallback = null;
        StdService.serviceRunning = false;
        StdService.toggleInProgress = false;
        NotificationReceiver.listener = null;
        BigContentReceiver.controls = null;
        ServiceHolder.getInstance().callbacks = null;
        MyApplication.initialized = false;
    }

    private StdService start() {
        // create() followed by startCommand runs onCreate before onStartCommand, the order Android
        // uses; flags 0 and start id 1 are those of a first plain start.
        return Robolectric.buildService(StdService.class).create().startCommand(0, 1).get();
    }

    private Notification notification() {
        // Robolectric's shadow keeps what was posted, so this is null if the service never posted
        // under NOTIFICATION_ID.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NOTIFICATION_ID);
    }

    private String onOffLabel(StdService s) {
        // notificationViews is a RemoteViews; applying it inflates a real view tree, so the button
        // text can be read as a user would see it.
        return ((TextView) s.notificationViews.apply(app, new FrameLayout(app)).findViewById(R.id.ntf_image_button_onOff)).getText().toString();
    }

    /** The intent behind the notification's ON/OFF button, as BigContentReceiver expects it. */
    private Intent onOffIntent() {
        Intent expected = new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch").setClass(app, BigContentReceiver.class);
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null and never makes one,
        // so a non-null result shows that the service built this broadcast itself.
        PendingIntent pi = PendingIntent.getBroadcast(app, 0, expected, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull("the service sends no ON/OFF intent the receiver acts on", pi);
        return shadowOf(pi).getSavedIntent();
    }

    private int receiverState() {
        // ENABLED means the component was switched on explicitly, not left at its manifest
        // default.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BigContentReceiver.class));
    }

    @Test
    public void startsInForegroundWithNotificationHooksAndBinder() {
        StdService s = start();

        assertTrue(StdService.serviceRunning);
        assertEquals(NOTIFICATION_ID, shadowOf(s).getLastForegroundNotificationId());
        Notification n = notification();
        assertEquals("channel1", n.getChannelId());
        // actions[0] opens StdMainActivity and actions[1] is the exit that the last test fires;
        // the ON/OFF button sits in the custom view, not among the actions.
        assertEquals(2, n.actions.length);
        assertEquals("io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity",
                shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("ON", onOffLabel(s));
        assertSame(s, ServiceHolder.getInstance().callbacks);
        assertTrue(NotificationReceiver.listener instanceof CloseAppActionListener);
        assertTrue(BigContentReceiver.controls instanceof ComponentToggle);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
        assertSame(s, ((StdService.LocalBinder) s.onBind(new Intent())).getService());
        // Nothing saved: the equalizer starts on with all effects on session 0.
        assertTrue(StdService.equalizerEnabled);
        assertNotNull(s.equalizer);
        assertNotNull(s.loudnessEnhancer);
        assertEquals(5, s.bandsLiveData.getValue().size());
    }

    @Test
    public void switchingOffReleasesEffectsAndOnRebuildsThemWithTheSettings() {
        StdService s = start();
        // Slider index 40 on band 1 is 40 * 10 + 0 = 400 mB, which the rebuilt equalizer must show
        // again after switching back on.
        s.setLoudnessGain(800);
        s.setBandLevel(1, 40);

        s.setEnabledState(false, true);
        assertFalse(StdService.equalizerEnabled);
        assertNull(s.equalizer);
        assertNull(s.loudnessEnhancer);
        assertNull(s.bassBoost);
        assertEquals("OFF", onOffLabel(s));
        // Switching off only releases effects; the music stream must not be left muted.
        assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));

        s.setEnabledState(true, true);
        assertTrue(StdService.equalizerEnabled);
        assertEquals(800, s.loudnessEnhancer.getTargetGain(), 0f);
        assertEquals(400, s.equalizer.getBandLevel((short) 1));
        assertEquals("ON", onOffLabel(s));
        assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void effectsFollowTheControlsWithinTheirRanges() {
        StdService s = start();

        // Strength is not supported here: the service keeps the value and leaves the effect alone.
        s.setBassBoostStrength((short) 600);
        s.setVirtualizerStrength(700);
        assertEquals(600, s.bassBoostStrength);
        assertEquals(700, s.virtualizerStrength);
        assertNotNull(s.bassBoost);
        assertNotNull(s.virtualizer);

        s.setLoudnessGain(700);
        assertEquals(700, s.loudnessEnhancer.getTargetGain(), 0f);
        s.setLoudnessGain(1257); // above 1000 mB the effect gets whole hundreds
        // 1257 mB reaches the effect as 1200, while the field keeps 1257.
        assertEquals(1200, s.loudnessEnhancer.getTargetGain(), 0f);
        assertEquals(1257, s.loudnessGain);
        s.setLoudnessGain(2000); // the stored gain stops at 1500
        assertEquals(1500, s.loudnessGain);
        s.setLoudnessGain(-5); // negative gains are ignored
        assertEquals(1500, s.loudnessGain);

        // Band slider index -> millibels (index * 10 + min level), into Custom and the live equalizer.
        s.setBandLevel(2, 30);
        // Index 30 gives 30 * 10 + 0 = 300 mB, since the minimum level is 0 here.
        assertEquals(300, s.equalizer.getBandLevel((short) 2));
        assertEquals(300, PresetManager.customLevels[2]);

        // Presets: 0 = Custom, 1..5 = User1..5; selecting one pushes its levels to the equalizer.
        PresetManager.userPresets[0] = new int[] {100, 200, 300, 400, 500};
        // Preset 1 is User1, which reads userPresets[0], so band 4 takes its 500.
        s.selectPreset(1);
        assertEquals(1, s.presetManager.getPresetNumber());
        assertEquals(500, s.equalizer.getBandLevel((short) 4));
        List<BandItem> bands = s.bandsLiveData.getValue();
        assertEquals("5.0", bands.get(4).name);
        // Progress turns the level back into a slider index: (500 - 0) / 10 = 50.
        assertEquals(50, bands.get(4).progress);
        // Custom still holds the 300 set before User1 was chosen, and choosing it pushes that back
        // to the equalizer.
        s.selectPreset(0);
        assertEquals(300, s.equalizer.getBandLevel((short) 2));
    }

    @Test
    public void customIsSavedIntoAUserSlotAndTouchingAUserPresetCopiesItIntoCustom() {
        StdService s = start();
        s.setBandLevel(0, 20);
        s.setBandLevel(3, 70);
        // Slider indexes 20 and 70 give 200 and 700 mB; bands never set stay at 0.
        int[] custom = {200, 0, 0, 700, 0};

        // saveUserPreset takes the array index, so slot 3 is the preset that selectPreset(4)
        // names.
        s.saveUserPreset(3);
        assertArrayEquals(custom, PresetManager.userPresets[3]);

        s.setBandLevel(1, 10); // edits Custom, not the selected user preset
        s.selectPreset(4); // User4 = the saved slot 3
        // With User4 selected, this copies its levels into Custom and selects Custom, which drops
        // the 100 set on band 1 just before.
        s.resetCustomPreset();
        assertTrue(s.presetManager.isCustomSelected());
        assertArrayEquals(custom, PresetManager.customLevels);
        s.resetCustomPreset(); // on Custom already: nothing changes
        assertArrayEquals(custom, PresetManager.customLevels);
        s.savePreferences();

        // A new service (new process) loads the saved slot, Custom and the selection.
        s.onDestroy();
        // Without clearing these, the new service would be handed the old values; presetNumber is
        // set to 3 so that the 0 asserted below can only come from the saved selection.
        PresetManager.instance = null;
        PresetManager.customLevels = null;
        PresetManager.presetNumber = 3;
        StdService next = start();
        assertArrayEquals(custom, PresetManager.userPresets[3]);
        assertArrayEquals(custom, PresetManager.customLevels);
        assertEquals(0, next.presetManager.getPresetNumber());
        assertEquals(700, next.equalizer.getBandLevel((short) 3));
    }

    @Test
    public void sessionCallbacksPublishTheOpenIdOrMinusOne() {
        StdService s = start();

        // callbacks was set to the started service at start, so these calls go straight into it.
        ServiceHolder.getInstance().callbacks.onOpenSession(42);
        assertEquals(42, (int) s.sessionIdLiveData.getValue());
        assertEquals(42, StdService.audioSessionId);
        ServiceHolder.getInstance().callbacks.onCloseSession();
        // Closing publishes -1 but leaves the static audioSessionId at the last session that was
        // kept.
        assertEquals(-1, (int) s.sessionIdLiveData.getValue());
        assertEquals(42, StdService.audioSessionId);
        ServiceHolder.getInstance().callbacks.onOpenSession(0); // published, but not kept
        assertEquals(0, (int) s.sessionIdLiveData.getValue());
        assertEquals(42, StdService.audioSessionId);

        s.onDestroy();
        assertNull(ServiceHolder.getInstance().callbacks);
        // The session-0 effects are released with the service.
        assertNull(s.equalizer);
        assertNull(s.loudnessEnhancer);
    }

    @Test
    public void notificationOnOffTogglesTheServiceWithoutAScreen() {
        StdService s = start();

        // Delivers the intent the notification button carries while no activity exists, showing
        // that the receiver reaches the service on its own.
        new BigContentReceiver().onReceive(app, onOffIntent());
        assertFalse(StdService.equalizerEnabled);
        assertNull(s.equalizer);
        assertEquals("OFF", onOffLabel(s));
        // The receiver is on again and the next press is taken.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
        assertFalse(StdService.toggleInProgress);
    }

    @Test
    public void notificationExitSavesReleasesAndStopsWithoutAScreen() {
        StdService s = start();
        s.setBassBoostStrength((short) 300);
        s.setVirtualizerStrength(400);
        s.setBandLevel(4, 60);

        // This saved intent is what the system would deliver to NotificationReceiver when the exit
        // action is pressed.
        Intent exit = shadowOf(notification().actions[1].actionIntent).getSavedIntent();
        new NotificationReceiver().onReceive(app, exit);

        assertNull(s.equalizer);
        assertNull(s.loudnessEnhancer);
        assertNull(s.bassBoost);
        assertNull(ServiceHolder.getInstance().callbacks);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertTrue(shadowOf(s).isForegroundStopped());
        SharedPreferences prefs = app.getSharedPreferences("pref_my_equalizer_standard_setting", Context.MODE_PRIVATE);
        assertEquals(300, prefs.getInt("BassBoostState", 0));
        // switchState true records that the equalizer was on when the exit came.
        assertTrue(prefs.getBoolean("switchState", false));

        // The next start picks the saved settings up again.
        s.onDestroy();
        // Clearing the instance makes the next start build new preset state instead of reusing the
        // old object.
        PresetManager.instance = null;
        StdService next = start();
        assertEquals(300, next.bassBoostStrength);
        assertEquals(400, next.virtualizerStrength);
        // Slider index 60 gives 600 mB, restored after the restart.
        assertEquals(600, next.equalizer.getBandLevel((short) 4));
    }
}
