/*
 * Checks that SplashActivity finishes itself and forwards both a launcher start and a player's
 * equalizer-panel intent to DpMainActivity. A panel intent's session id must reach the running
 * StdService's LiveData and be stored in the preferences, while a plain launch stores no id. The
 * statics are reset before each test so that a preset manager or service callbacks left by an
 * earlier test cannot interfere.
 */
package io.zalrilia.kushiheim.myequalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import app.equalizer.receiver.PresetManager;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import theme.ServiceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's launcher entry on SDK 35. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() {
        PresetManager.instance = null;
        ServiceHolder.getInstance().callbacks = null;
    }

    private String opens(Intent intent) {
        // setup runs the splash through resume. The class name of the activity it started is
        // returned for comparison.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensTheDpScreenAndAControlPanelSessionReachesTheRunningService() {
        // The service is created first, so the session handed over later finds a running service.
        StdService service = Robolectric.buildService(StdService.class).create().get();

        assertEquals(DpMainActivity.class.getName(),
                opens(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        // A plain launch carries no session, so no id is stored.
        assertFalse(app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).contains("audio_session_id"));

        // A player's equalizer button hands its session over.
        assertEquals(DpMainActivity.class.getName(), opens(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42).putExtra(AudioEffect.EXTRA_PACKAGE_NAME, "player")));
        assertEquals(42, (int) service.sessionIdLiveData.getValue());
        assertEquals(42, app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).getInt("audio_session_id", 0));
    }
}
