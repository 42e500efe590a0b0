/*
 * Exercises DpService under Robolectric the way Android and the app's receivers reach it. Each
 * test resets the shared statics, starts the service through create, start command and bind, and
 * then feeds it audio-session broadcasts through AudioSessionReceiver. It then checks the
 * service's DynamicsProcessing, live data, notification and saved preferences. Presets are
 * addressed by index: the selectPreset, switchToCustomPreset and getPresetGains calls show that 17
 * is Custom and that user slot n is 18 + n. The save-and-restart test calls resetStatics between
 * two services, so the second service can only get its state from SharedPreferences.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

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
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import equalizer.settings.BandLevel;
import equalizer.settings.EqualizerPresets;
import equalizer.settings.MbcPresetStore;
import io.zalrilia.kushiheim.myequalizer.AudioSessionReceiver;
import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;
import theme.ServiceHolder;

@RunWith(RobolectricTestRunner.class)
public class DpServiceTest {
    /**
     * The Robolectric application is shared by the service, the receivers and the preference
     * checks, so a value the service writes can be read back here by file name and key.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Statics outlive a test; each test starts from what a fresh process has. */
    public static void resetStatics() {
        // These fields are static. Without this reset, a later test would see the previous service
        // as already started, toggling or in warm mode, and the receivers would still call the old
        // service's listeners.
        DpService.started = false;
        DpService.toggling = false;
        DpService.warmMode = false;
        DpService.audioSessionId = 0;
        DpService.stateListener = null;
        MyApplication.initialized = false;
        ServiceHolder.getInstance().callbacks = null;
        NotificationReceiver.listener = null;
        BigContentReceiver.controls = null;
    }

    @Before
    public void setUp() {
        // This runs before every test; savedUserPresetAndSettingsSurviveANewService also calls
        // resetStatics itself partway through to stand for a process restart.
        resetStatics();
    }

    /** Started as Android starts it: create, start command, bind. */
    private DpService start() {
        // startCommand(0, 1) passes no flags and start id 1; after create and start command the
        // service is in the foreground with its notification, which the first test reads back.
        DpService service = Robolectric.buildService(DpService.class).create().startCommand(0, 1).get();
        // The binder's getService gives the instance the tests drive, as an activity binding to it
        // would get it.
        return ((DpService.LocalBinder) service.onBind(new Intent())).getService();
    }

    /**
     * Opens a session the way a player does, through the app's receiver rather than a direct call
     * on the service, so the session id has to travel from receiver to service.
     */
    private DpService startWithSession(int session) {
        DpService service = start();
        Intent open = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, session);
        // This is sent after start(), so the service already exists and holds the session
        // callbacks when the receiver runs.
        new AudioSessionReceiver().onReceive(app, open);
        return service;
    }

    private String notificationButtonText(DpService service) {
        // Applying the notification's RemoteViews needs a parent view group; a throwaway
        // FrameLayout serves, and the on/off button's text is read from the inflated tree.
        FrameLayout parent = new FrameLayout(app);
        return ((TextView) service.notificationView.apply(app, parent)
                .findViewById(R.id.ntf_image_button_onOff)).getText().toString();
    }

    @Test
    public void serviceStartsForegroundWithItsNotificationAndTakesTheSessionCallbacks() {
        DpService service = start();
        assertTrue(DpService.started);
        assertSame(service, ServiceHolder.getInstance().callbacks);
        // getLastForegroundNotification is Robolectric's record of the notification passed to
        // startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("channel1", notification.getChannelId());
        assertEquals("Launch", notification.actions[0].title.toString());
        assertEquals("Exit", notification.actions[1].title.toString());
        assertEquals("ON", notificationButtonText(service));
        assertEquals(8, service.eqBandsLiveData.getValue().size());
        // No session has been opened yet, so no DynamicsProcessing exists.
        assertNull(service.processing);
    }

    @Test
    public void sessionBroadcastsBuildProcessingOnTheSessionAndMarkItClosed() {
        DpService service = startWithSession(123);
        assertEquals(123, DpService.audioSessionId);
        assertEquals(123, (int) service.sessionLiveData.getValue());
        assertNotNull(service.processing);
        // The post-EQ stage is built with 8 bands, matching the 8 entries of eqBandsLiveData.
        assertEquals(8, service.processing.getConfig().getPostEqByChannelIndex(0).getBandCount());
        assertEquals(123, app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).getInt("audio_session_id", 0));

        // another player closing its own session leaves this one open
        Intent close = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 99);
        new AudioSessionReceiver().onReceive(app, close);
        assertEquals(123, (int) service.sessionLiveData.getValue());
        // The same intent is reused with its extra replaced by the open session id; only this
        // close sets the live value to -1.
        new AudioSessionReceiver().onReceive(app, close.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 123));
        assertEquals(-1, (int) service.sessionLiveData.getValue());
    }

    @Test
    public void selectingAPresetAppliesItsEqAndMbcToTheProcessing() {
        DpService service = startWithSession(7);
        // The equalizer's source is the factory preset store, whose tables give the expected
        // gains.
        EqualizerPresets store = (EqualizerPresets) service.equalizer.source;
        // Preset index 4 is checked against the MbcPresetStore group 5 arrays, and in a later test
        // index 6 against group 7: in these tests the MBC group number is the preset index plus
        // one.
        service.selectPreset(4);
        for (int band = 0; band < 8; band++) {
            // The preset reaches both EQ stages, checked here on different channels: post-EQ on
            // channel 1 and pre-EQ on channel 0.
            assertEquals(store.presetGains[4][band], service.processing.getPostEqBandByChannelIndex(1, band).getGain(), 0F);
            assertEquals(store.presetGains[4][band], service.processing.getPreEqBandByChannelIndex(0, band).getGain(), 0F);
        }
        DynamicsProcessing.MbcBand mbc = service.processing.getMbcBandByChannelIndex(1, 3);
        assertEquals(MbcPresetStore.presetGroup5Param0[3], mbc.getAttackTime(), 0F);
        assertEquals(MbcPresetStore.presetGroup5Param1[3], mbc.getReleaseTime(), 0F);
        assertEquals(MbcPresetStore.presetGroup5Param3[3], mbc.getThreshold(), 0F);
        assertEquals(MbcPresetStore.presetGroup5Param8[3], mbc.getPostGain(), 0F);
        assertEquals(4, service.equalizer.getCurrentPreset());
        // The first band's label is its gain formatted with one decimal in the US locale, for
        // example 2.0 for a gain of 2.
        assertEquals(String.format(java.util.Locale.US, "%.1f", store.presetGains[4][0]),
                service.eqBandsLiveData.getValue().get(0).name);
        assertFalse(service.isCustomPreset());
        // 17 is the Custom preset, the only index here for which isCustomPreset reports true.
        service.selectPreset(17);
        assertTrue(service.isCustomPreset());
    }

    @Test
    public void eachControlReachesTheProcessingWithTheValueAsked() {
        DpService service = startWithSession(7);
        // Custom is selected first so that the MBC edits below land in
        // MbcPresetStore.customPresets.
        service.selectPreset(17);
        service.setInputGain(3.5F);
        service.setLimiterGain(-4.2F);
        service.setBandLevel(2, 180);
        service.setMbcAttack(5, 33F);
        service.setMbcRelease(5, 250F);
        service.setMbcRatio(5, 6F);
        service.setMbcThreshold(5, -40F);
        service.setMbcKneeWidth(5, 12F);
        service.setMbcPostGain(5, 7.5F);
        DynamicsProcessing dp = service.processing;
        assertEquals(3.5F, dp.getInputGainByChannelIndex(1), 0F);
        assertEquals(-4.2F, dp.getLimiterByChannelIndex(1).getPostGain(), 0F);
        // Band levels are ints while EQ gains are floats. The expected values in these tests fit
        // gain = level / 10 − 15: 180 gives 3, 0 gives −15 and 60 gives −9. The tolerance allows
        // for float rounding.
        assertEquals(3F, dp.getPostEqBandByChannelIndex(1, 2).getGain(), 1e-6F);
        DynamicsProcessing.MbcBand band = dp.getMbcBandByChannelIndex(1, 5);
        assertArrayEquals(new float[]{33F, 250F, 6F, -40F, 12F, 7.5F}, new float[]{band.getAttackTime(),
                band.getReleaseTime(), band.getRatio(), band.getThreshold(), band.getKneeWidth(), band.getPostGain()}, 0F);
        // the MBC values are stored in Custom under the same names
        assertEquals(33F, MbcPresetStore.customPresets.get(5).attack, 0F);
        assertEquals(-40F, MbcPresetStore.customPresets.get(5).threshold, 0F);
        assertEquals(7.5F, MbcPresetStore.customPresets.get(5).postGain, 0F);

        // Warm mode is off after resetStatics, so pre-EQ starts disabled. Turning warm mode on
        // enables pre-EQ and disables post-EQ on channel 0.
        assertFalse(dp.getPreEqByChannelIndex(0).isEnabled());
        service.setWarmMode(true);
        assertTrue(dp.getPreEqByChannelIndex(0).isEnabled());
        assertFalse(dp.getPostEqByChannelIndex(0).isEnabled());

        service.setVibration(true);
        assertTrue(app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).getBoolean("VibrationState", false));

        // Switching off leaves processing null rather than just disabled, and the notification
        // button changes to OFF.
        service.setSwitchState(false, true);
        assertNull(service.processing);
        assertEquals("OFF", notificationButtonText(service));
        service.setSwitchState(true, true);
        assertTrue(service.processing.getEnabled());
        // the rebuild applies the selected preset, Custom, which holds what was moved
        assertEquals(33F, service.processing.getMbcBandByChannelIndex(0, 5).getAttackTime(), 0F);
    }

    @Test
    public void savedUserPresetAndSettingsSurviveANewService() {
        DpService service = startWithSession(7);
        service.selectPreset(17);
        // Level 60 gives a gain of −9, which the restarted service must load from the saved user
        // preset.
        service.setBandLevel(0, 60);
        service.setMbcRatio(1, 9F);
        // Slot 3 becomes preset index 18 + 3, the index that is read back and selected after the
        // restart.
        service.saveUserPreset(3);
        service.setWarmMode(true);
        // A new service follows, and it shows that warm mode and the selected preset come back.
        service.saveSettings();

        resetStatics();
        // the other mode the service supports: a 30 ms frame
        app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).edit().putInt("key_dp_mode", 96).commit();
        DpService next = startWithSession(7);
        assertEquals(30F, next.processing.getConfig().getPreferredFrameDuration(), 0F);
        assertEquals(17, next.equalizer.getCurrentPreset());
        assertTrue(DpService.warmMode);
        // Reading back both the EQ gain and the MBC ratio shows that both parts of a user preset
        // are persisted.
        assertEquals(-9F, next.equalizer.getPresetGains(18 + 3)[0], 1e-6F);
        assertEquals(9F, ((BandLevel) next.mbc.getBands(18 + 3).get(1)).ratio, 0F);
        next.selectPreset(18 + 3);
        assertEquals(-9F, next.processing.getPostEqBandByChannelIndex(0, 0).getGain(), 1e-6F);
        assertEquals(9F, next.processing.getMbcBandByChannelIndex(0, 1).getRatio(), 0F);
        // The limiter attack is checked on the restored limiter, and the limiter's custom items
        // must exist in their own preferences file.
        assertEquals(10F, next.limiter.getAttackTime(), 0F);
        assertTrue(app.getSharedPreferences("pref_dp8_limiter_setting", 0).contains("key_dp8_limiter_custom_items"));
    }

    @Test
    public void editingAFactoryPresetCopiesItIntoCustomAndLeavesTheFactoryOneAlone() {
        DpService service = startWithSession(7);
        EqualizerPresets store = (EqualizerPresets) service.equalizer.source;
        service.selectPreset(6);
        float factoryFirst = store.presetGains[6][0];
        service.switchToCustomPreset();
        assertEquals(17, service.equalizer.getCurrentPreset());
        // Custom's first band now holds the factory value, copied across.
        assertEquals(factoryFirst, store.customBandLevels[0], 0F);
        service.setBandLevel(0, 0);
        // Level 0 gives −15 in Custom while the factory table keeps its value, so the copy lives
        // in separate storage.
        assertEquals(-15F, store.customBandLevels[0], 0F);
        assertEquals(factoryFirst, store.presetGains[6][0], 0F);
        // The MBC side is copied too: Custom band 0 takes group 7's attack, group 7 being the one
        // that goes with preset 6.
        assertEquals(MbcPresetStore.presetGroup7Param0[0], MbcPresetStore.customPresets.get(0).attack, 0F);
    }

    @Test
    public void notificationOnOffTogglesTheEffectAndExitSavesAndStops() {
        DpService service = startWithSession(7);
        // The same intent is sent twice. The first turns the effect off and the second turns it
        // back on, so the action toggles rather than sets.
        Intent onOff = new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch");
        new BigContentReceiver().onReceive(app, onOff);
        assertFalse(DpService.switchOn);
        assertNull(service.processing);
        assertEquals("OFF", notificationButtonText(service));
        new BigContentReceiver().onReceive(app, onOff);
        assertTrue(DpService.switchOn);
        assertNotNull(service.processing);

        // Warm mode is turned on so that the exit path can be seen to save it.
        service.setWarmMode(true);
        Intent exit = new Intent(app, NotificationReceiver.class).putExtra(
                "io.zalrilia.kushiheim.myequalizer.notificationEvent", "io.zalrilia.kushiheim.myequalizer.closeApp");
        // The close event must release the processing, drop the session callbacks, stop the
        // service, and save both the warm-mode setting and the EQ preset number.
        new NotificationReceiver().onReceive(app, exit);
        assertNull(service.processing);
        assertNull(ServiceHolder.getInstance().callbacks);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).getBoolean("key_warm_mode", false));
        assertTrue(app.getSharedPreferences("pref_dp8_eq_setting", 0).contains("key_dp8_eq_preset_no"));
    }
}
