/*
 * Drives StdMainActivity under Robolectric as a user would, against a real StdService whose binder
 * is registered so that the activity's bindService receives it. Each test first clears the statics
 * kept between tests by the service, receivers, preset manager, dialogs and view-model factory. It
 * then opens the screen through open, which builds the service and the activity and runs pending
 * main-looper work. Touches go to the knobs and sliders as raw MotionEvents. Results are read from
 * the service, AudioManager, SharedPreferences, the shadowed Vibrator and the started intents, and
 * private knob state is read by reflection. After each step that posts work or shows a dialog,
 * main-looper time is advanced by hand with idle.
 */
package io.zalrilia.kushiheim.myequalizer.standard.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import app.equalizer.receiver.PresetManager;
import app.settings.ThemeDialog;
import app.state.UiState;
import equalizer.band.EqualizerFragment;
import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import io.zalrilia.kushiheim.myequalizer.home.NotificationReceiver;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.VerticalSeekBar2;
import theme.ServiceHolder;
import util.DialogState;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The standard screen driven as a user would (Robolectric: 5 bands, range [0,0], 0 device presets). */
@RunWith(RobolectricTestRunner.class)
public class StdMainActivityTest {
    /**
     * Shared by the service, the activity and the preference reads, so the tests read what the
     * code under test wrote, under the same file names.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadowed audio manager: volumes set here are what the volume knob reads, and the knob
     * writes its volume here too.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Set by open and kept so tests can check the effect objects and strengths that the screen
     * drives.
     */
    private StdService service;
    /**
     * Kept to drive the lifecycle and, after a theme change, to reach the recreated activity.
     */
    private ActivityController<StdMainActivity> controller;

    @Before
    public void resetStatics() throws Exception {
        // The view-model factory keeps the first test's Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The preset manager is a static singleton with a static selected preset; a stale instance
        // would carry another test's levels and selection.
        PresetManager.instance = null;
        PresetManager.presetNumber = 0;
        StdService.mainActivityCallback = null;
        // Left set, these flags would make a new service or screen look already running,
        // mid-toggle or with the equalizer on.
        StdService.serviceRunning = false;
        StdService.toggleInProgress = false;
        StdService.equalizerEnabled = false;
        NotificationReceiver.listener = null;
        BigContentReceiver.controls = null;
        ServiceHolder.getInstance().callbacks = null;
        MyApplication.initialized = false;
        // Dialog flags: UiState.busy is true while a dialog shows, as the about test checks, and
        // DialogState.isShowing is false again once the save dialog closes.
        UiState.busy = false;
        DialogState.isShowing = false;
        StdMainActivity.suppressVolumeUpdate.set(false);
    }

    /** Creates StdService as Android would, registers its binder and opens the screen. */
    private StdMainActivity open(boolean serviceStarted) {
        // With serviceStarted false the service is only created, so the first test can see the
        // screen start it itself; with true it also gets a start command, as Android gives a
        // started service.
        service = serviceStarted ? Robolectric.buildService(StdService.class).create().startCommand(0, 1).get()
                : Robolectric.buildService(StdService.class).create().get();
        // Maps the service's component to its binder, so when the activity binds to StdService it
        // gets this exact instance, which the first test checks with assertSame.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StdService.class), service.onBind(null));
        // setup runs the activity through create, start, resume and visible, so the screen is laid
        // out before the test touches it.
        controller = Robolectric.buildActivity(StdMainActivity.class).setup();
        // 100 ms of main-looper time lets posted work, such as the service connection and fragment
        // setup, run.
        idle(100);
        return controller.get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs each task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and metaState is 0; coordinates are in the
        // view's own space because the event goes straight to dispatchTouchEvent.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Puts a finger on the knob's centre and turns it to the top: half of its range. */
    private static void turnToTop(BtKnob knob) {
        // A down at the centre followed by a move straight up to y = 0 makes a purely vertical
        // drag, and the up ends it at the same point.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, knob.getHeight() / 2f);
        touch(knob, MotionEvent.ACTION_MOVE, knob.getWidth() / 2f, 0);
        touch(knob, MotionEvent.ACTION_UP, knob.getWidth() / 2f, 0);
    }

    private static int knobState(BtKnob knob) throws Exception {
        // state is read by reflection; the tests compare it with the music stream volume.
        Field state = BtKnob.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.getInt(knob);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // The root itself is checked first, so passing a view of the wanted type returns that
        // view.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Searches depth-first in child order; a view that is not a group skips the loop, the
        // first match found wins, and the result is null when there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean showsText(View v, String text) {
        // Only an exact match of the whole text counts, so a longer label containing the text does
        // not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static EqualizerFragment bands(StdMainActivity a) {
        // The band fragment is found by the tag it is added under.
        return (EqualizerFragment) a.getSupportFragmentManager().findFragmentByTag("stdEqBandFragmentTag");
    }

    private static AlertDialog dialog(StdMainActivity a, String tag) {
        // The dialog fragment is found by its tag and its AlertDialog is read, so the test can
        // press its buttons.
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void screenStartsAndBindsTheServiceThenSetsItselfUp() throws Exception {
        StdMainActivity a = open(false);

        // The first started service shows that the screen itself started StdService, since
        // open(false) did not.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StdService.class.getName(), started.getComponent().getClassName());
        assertSame(service, a.service);
        assertSame(a, StdService.mainActivityCallback);
        assertTrue(MyApplication.initialized);
        assertEquals(View.VISIBLE, a.binding.topContainer.getVisibility());
        assertNotNull(bands(a));
        assertNotNull(a.settingsMenu);
        // A checked switch and a knob state equal to the music volume show that the screen read
        // both during setup.
        assertTrue(a.binding.onOffSwitch.isChecked());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), knobState(a.binding.volumeKnob));

        // Leaving the screen saves the settings and lets the service go.
        service.setBassBoostStrength((short) 200);
        // Pause and then stop, the order Android uses when the screen leaves.
        controller.pause().stop();
        assertEquals(200, app.getSharedPreferences("pref_my_equalizer_standard_setting", 0).getInt("BassBoostState", 0));
        assertNull(StdService.mainActivityCallback);
        assertFalse(MyApplication.initialized);
    }

    @Test
    public void screenOpensInLandscape() {
        // Set before open, so the activity is built from the landscape layout.
        RuntimeEnvironment.setQualifiers("+land");
        StdMainActivity a = open(true);

        assertNotNull(a.findViewById(R.id.txt_volume_title)); // only the landscape layout titles it
        assertEquals(View.VISIBLE, a.binding.topContainer.getVisibility());
        assertTrue(a.binding.volumeKnob.isEnabled());
        // The band fragment also has its view binding in landscape.
        assertNotNull(bands(a).binding);
    }

    @Test
    public void knobsDriveTheEffectsAndTheVolumeKnobFollowsOutsideChanges() throws Exception {
        StdMainActivity a = open(true);

        turnToTop(a.binding.bassKnob);
        // Each effect knob is turned to the top, and its strength is read back from the service.
        assertEquals(500, service.bassBoostStrength);
        turnToTop(a.binding.std3dKnob);
        assertEquals(500, service.virtualizerStrength);
        turnToTop(a.binding.loudnessKnob);
        // Loudness is read as the enhancer's float target gain, hence the tolerance.
        assertEquals(750, service.loudnessEnhancer.getTargetGain(), 0f);
        turnToTop(a.binding.volumeKnob); // 15 steps: the top is 8
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Vibration is off by default: no ticks.
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // After the drag the knob follows volume changes made elsewhere.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Notifying Settings.System's URI is what makes the screen re-read the volume here, and
        // idle(10) lets the posted update run.
        a.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        idle(10);
        assertEquals(3, knobState(a.binding.volumeKnob));
        // ...also one back to the value the knob itself set last.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        a.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        idle(10);
        // 8 was the knob's own last value, so the knob must still move from 3 when the volume
        // changes back to it.
        assertEquals(8, knobState(a.binding.volumeKnob));
    }

    @Test
    public void powerSwitchAndTheNotificationButtonTurnTheEqualizerOffAndOn() {
        StdMainActivity a = open(true);

        // Clicking the checked switch turns the equalizer off, and the service drops its Equalizer
        // object.
        a.binding.onOffSwitch.performClick();
        assertFalse(StdService.equalizerEnabled);
        assertNull(service.equalizer);
        // The switch stays enabled after the toggle, so it can be used again straight away.
        assertTrue(a.binding.onOffSwitch.isEnabled());

        // With the screen attached the notification's ON/OFF button flips the switch.
        new BigContentReceiver().onReceive(app, new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch"));
        // The receiver reaches the attached screen: the switch is checked again and the service
        // rebuilds its equalizer.
        assertTrue(a.binding.onOffSwitch.isChecked());
        assertTrue(StdService.equalizerEnabled);
        assertNotNull(service.equalizer);
    }

    @Test
    public void presetTabsBandTouchAndSaveIntoAUserSlot() {
        // User2 was saved earlier with levels of its own.
        app.getSharedPreferences("pref_std_preset_config_v1", 0).edit()
                .putString("key_std_user_preset_1", "[100,200,300,400,500]").commit();
        // The preference is written before the screen opens, so User2's five levels, 100 to 500,
        // are available at startup.
        StdMainActivity a = open(true);
        EqualizerFragment f = bands(a);
        TabLayout tabs = f.binding.tabLayout;

        // Custom is the first tab and is selected at start.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Custom", tabs.getTabAt(0).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // All 5 bands are laid out at once, each as its own list child.
        assertEquals(5, f.binding.bandRecyclerView.getChildCount());
        // The pager layout gives each band a fifth of the list's width.
        assertEquals(f.binding.bandRecyclerView.getWidth() / 5, f.binding.bandRecyclerView.getChildAt(4).getWidth(), 1);

        // Tab 2 is User2, stored under key_std_user_preset_1: the key number is one less than the
        // tab position.
        tabs.getTabAt(2).select(); // User2
        idle(20);
        assertEquals(2, PresetManager.presetNumber);
        // Band 4 takes the last stored value, 500.
        assertEquals(500, service.equalizer.getBandLevel((short) 4));
        // The save button is off while a user preset is selected; it turns on once Custom is
        // selected again below.
        assertFalse(f.binding.saveButton.isEnabled());

        // Touching a band under User2 copies it into Custom and selects Custom.
        VerticalSeekBar2 slider = find(f.binding.bandRecyclerView.getChildAt(4), VerticalSeekBar2.class);
        // A down and an up at the same point, with no move between them, is enough to count as
        // editing the band.
        touch(slider, MotionEvent.ACTION_DOWN, 1, 1);
        touch(slider, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(0, PresetManager.presetNumber);
        // Custom now holds User2's levels, and band 4 keeps 500.
        assertEquals(500, PresetManager.customLevels[4]);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(f.binding.saveButton.isEnabled());

        // Save: the dialog's Save stays off until a slot is picked.
        f.binding.saveButton.performClick();
        idle(20);
        AlertDialog save = dialog(a, "save_dialog");
        // No slot is picked yet, so Save is disabled.
        assertFalse(save.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Picks position 3 with id 3, the fourth slot.
        save.getListView().performItemClick(null, 3, 3);
        assertTrue(save.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        // Slot 3 received Custom's levels, and the message names it one-based, as User 4.
        assertEquals(500, PresetManager.userPresets[3][4]);
        assertTrue(showsText(a.getWindow().getDecorView(), "Saved to User 4"));
        // The message resets the screen's value only; the selected preset stays Custom.
        assertEquals(-1, (int) a.viewModel.savedSlot.getValue());
        assertEquals(0, PresetManager.presetNumber);
        // The dialog flag is clear once the save dialog has closed.
        assertFalse(DialogState.isShowing);

        // The band view rebuilt without onCreate (detached, attached again) still takes the dialog's result.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // Lets the reattached view settle before its save button is clicked.
        idle(100);
        f.binding.saveButton.performClick();
        idle(20);
        save = dialog(a, "save_dialog");
        // Slot 0 this time, so the result shows in userPresets[0].
        save.getListView().performItemClick(null, 0, 0);
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(500, PresetManager.userPresets[0][4]);
    }

    @Test
    public void settingsMenuTogglesVibrationAndPicksATheme() {
        StdMainActivity a = open(true);

        a.binding.settingButton.performClick();
        // The settings button opens the popup menu; item 0 is the vibration entry, unchecked by
        // default.
        assertTrue(a.popupMenuHelper.isShowing());
        assertFalse(a.settingsMenu.menu.getItem(0).isChecked());
        // performIdentifierAction with flags 0 runs the item's action as a tap would.
        a.settingsMenu.menu.performIdentifierAction(R.id.vibration, 0);
        assertTrue(service.isVibrationEnabled());
        assertTrue(a.settingsMenu.menu.getItem(0).isChecked());
        turnToTop(a.binding.bassKnob);
        // With vibration on, the same bass turn gives 10 ms of vibration in total, against 0 in
        // the knob test.
        assertEquals(10, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        a.settingsMenu.menu.performIdentifierAction(R.id.theme, 0);
        idle(10);
        ThemeDialog themes = (ThemeDialog) a.getSupportFragmentManager().findFragmentByTag("theme_dialog");
        // No theme has been picked yet, which shows as position -1.
        assertEquals(-1, themes.selectedPosition);
        GridView grid = find(themes.getDialog().getWindow().getDecorView(), GridView.class);
        // The grid has one cell per entry in StdMainActivity.THEMES.
        assertEquals(StdMainActivity.THEMES.length, grid.getAdapter().getCount());
        // Picking cell 5 saves theme 5 and recreates the screen; idle(100) lets the recreation
        // finish.
        grid.performItemClick(null, 5, 5);
        idle(100);

        // The screen comes back in the picked theme, which is kept for the next start.
        StdMainActivity recreated = controller.get();
        // controller.get() now returns the recreated activity, a new instance.
        assertFalse(recreated == a);
        assertEquals(5, app.getSharedPreferences("pref_my_equalizer_standard_setting", 0).getInt("key_theme_number_std", -1));
        TypedValue primary = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // Theme 5's colorPrimary resolves to blue_400, which shows the new activity was built in
        // the picked theme.
        assertEquals(app.getColor(R.color.blue_400), primary.data);
        assertFalse(UiState.busy);
        // The recreated screen takes over the service callback and rebuilds its tabs, 6 as before.
        assertSame(recreated, StdService.mainActivityCallback);
        assertEquals(6, bands(recreated).binding.tabLayout.getTabCount());

        // Opened again, the grid shows the check on theme 5 only, also on a cell reused while scrolling.
        recreated.settingsMenu.menu.performIdentifierAction(R.id.theme, 0);
        idle(10);
        themes = (ThemeDialog) recreated.getSupportFragmentManager().findFragmentByTag("theme_dialog");
        grid = find(themes.getDialog().getWindow().getDecorView(), GridView.class);
        // The cell built for position 5, which shows the check, is passed back as convertView for
        // position 0, so the adapter has to clear the check when it reuses the cell.
        View reused = grid.getAdapter().getView(0, grid.getAdapter().getView(5, null, grid), grid);
        // A null drawable means theme 0 shows no check.
        assertNull(((ImageView) reused.findViewById(R.id.check_image_view)).getDrawable());
    }

    @Test
    public void settingsMenuSharesRatesLinksAndShowsAboutAndPrivacy() {
        StdMainActivity a = open(true);

        // Share opens a chooser whose wrapped intent carries the store link as its text.
        a.settingsMenu.menu.performIdentifierAction(R.id.share, 0);
        // getNextStartedActivity hands back started intents in order, so each menu action is
        // checked right after it runs.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=io.zalrilia.kushiheim.myequalizer"));
        a.settingsMenu.menu.performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=io.zalrilia.kushiheim.myequalizer", shadowOf(a).getNextStartedActivity().getDataString());
        a.settingsMenu.menu.performIdentifierAction(R.id.app_btbooster, 0);
        assertEquals("market://details?id=io.github.sampledev.btbooster", shadowOf(a).getNextStartedActivity().getDataString());
        // Share and the store links leave UiState.busy false; only the dialogs below set it.
        assertFalse(UiState.busy);

        a.settingsMenu.menu.performIdentifierAction(R.id.about, 0);
        idle(10);
        assertTrue(UiState.busy); // no second dialog while one shows
        // The about dialog is found by its tag, and its text is checked in full.
        AlertDialog about = dialog(a, "about_dialog");
        assertTrue(showsText(about.getWindow().getDecorView(), "Version 1.0\n\nMy Equalizer developers\n"));
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // The positive button closes the dialog and clears busy.
        assertFalse(UiState.busy);

        a.settingsMenu.menu.performIdentifierAction(R.id.privacy, 0);
        idle(10);
        AlertDialog policy = dialog(a, "policy_dialog");
        WebView page = find(policy.getWindow().getDecorView(), WebView.class);
        // The policy page is loaded as data with a base URL, and finding the closing html tag
        // shows the page text reached the WebView.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("</html>"));
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(UiState.busy);
    }

    @Test
    public void playButtonOpensTheMusicApp() {
        StdMainActivity a = open(true);

        // The play button starts a main-action intent whose selector asks for the music app
        // category.
        a.binding.playButton.performClick();
        Intent music = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, music.getAction());
        assertTrue(music.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));

        // Without a music app the user is told so.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes Robolectric fail startActivity when nothing resolves the
        // intent; the screen then shows the toast below.
        a.binding.playButton.performClick();
        assertEquals("No music app was found", ShadowToast.getTextOfLatestToast());
    }
}
