/*
 * Robolectric tests that drive EqualizerActivity as a user would and check the effect on the bound
 * EqualizerService, on its shared preferences and on the notification it posts. setUp clears the
 * static flags and the view-model factory that would otherwise leak between tests, grants
 * microphone access and creates the service. It also registers the service's binder so that the
 * activity's bind reaches it. open then builds the activity through its lifecycle and drains the
 * main looper. Most assertions read state in one of three ways: fields on the service, keys in the
 * settings preferences, or the notification's remote view inflated into a real view tree.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import io.zalrilia.kushiheim.myequalizer.MyApplication;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.graphics.EqSurfaceView;
import io.zalrilia.kushiheim.myequalizer.home.BaseEqualizerActivity;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private EqualizerService svc;
    private ActivityController<EqualizerActivity> controller;
    private EqualizerActivity a;

    @Before
    public void setUp() {
        // The view model factory is a static that would keep an earlier test's application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // These static flags are cleared as well, so each test starts with the application not yet
        // initialised, nothing bound and no service marked as running.
        MyApplication.initialized = false;
        BaseEqualizerActivity.isBound = false;
        EqualizerService.running = false;
        // The same preferences file the activity and the service write to. Tests seed it before
        // open and read saved values from it afterwards.
        prefs = app.getSharedPreferences("pref_newmyequalizer_setting", 0);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Only create is run on the service. The next call wires binding by hand, so the
        // activity's bindService is answered with this instance's binder.
        svc = Robolectric.buildService(EqualizerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EqualizerService.class), svc.onBind(null));
    }

    private void open() {
        // setup runs create, start, resume and makes the window visible. The idle that follows
        // lets posted work, such as the service connection, finish before any assertion.
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        a = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper. Clicks and callbacks post their work
        // there, so each action is followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private View notificationView() {
        // Fetches the notification posted under id 11235813 and inflates its RemoteViews into a
        // frame. Its buttons and texts can then be read or clicked like ordinary views, and each
        // call inflates a fresh copy of the current notification.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11235813);
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String notificationText(int id) {
        return ((TextView) notificationView().findViewById(id)).getText().toString();
    }

    private void tapNotification(int id) {
        notificationView().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger pressed on the bar, moved along its track by dx and lifted. */
    private static void drag(View bar, float dx) {
        // All events share one down time. The moves go first to half of dx and then to dx, so the
        // bar sees a drag rather than a tap, and the up at dx ends the gesture.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx / 2, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, dx, 0, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, dx, 0, 0));
        idle();
    }

    @Test
    public void asksForRecordAudioAndSetsUpThemedWhenGranted() {
        // Permission is denied first, so the activity must ask for it and keep its main container
        // hidden until an answer arrives.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(235, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.main_container).getVisibility());
        // An interrupted request answers with empty arrays: nothing is decided yet.
        a.onRequestPermissionsResult(235, new String[0], new int[0]);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.main_container).getVisibility());

        // A grant delivered through the result callback is what shows the container and hands the
        // activity to the service as its settings.
        a.onRequestPermissionsResult(235, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_container).getVisibility());
        assertSame(a, svc.settings);
        // Theme 6 (the default) is very_blue: its window background and the spectrum bars' colour.
        TypedValue background = new TypedValue();
        a.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(R.color.very_blue_begin, background.resourceId);
        EqSurfaceView surface = a.findViewById(R.id.surface_view);
        assertEquals(app.getColor(R.color.very_blue_begin), surface.barColor);
        // These are the defaults of a fresh install: the Custom preset, five band rows, bass at
        // 500 out of 1000, and the virtualizer shown as 50%.
        assertEquals("Custom", a.presetSpinner.getSelectedItem());
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.seekbar_recyclerView)).getAdapter().getItemCount());
        assertEquals(500, ((SeekBar) a.findViewById(R.id.seekbar_bass)).getProgress());
        assertEquals("50%", text(R.id.virtualizer_text));
    }

    @Test
    public void closingBeforeTheServiceConnectsStillSavesTheTheme() {
        // Only create and start run, so the activity is never resumed and its service connection
        // is never delivered. Destroy must still write the theme number held in the view model.
        controller = Robolectric.buildActivity(EqualizerActivity.class).create().start();
        controller.get().themeViewModel.themeNumber = 4;
        controller.stop().destroy();
        assertEquals(4, prefs.getInt("key_theme_number_std", -1));
    }

    @Test
    public void powerSwitchTurnsEffectsOffAndOnAndShowsItInTheNotification() {
        open();
        assertTrue(a.powerSwitch.isChecked());
        // Each click flips switchState, stores it under "switchState", enables or disables the
        // equalizer and rewrites the on/off label in the notification.
        a.powerSwitch.performClick();
        idle();
        assertFalse(svc.switchState);
        assertFalse(prefs.getBoolean("switchState", true));
        assertFalse(svc.equalizer.getEnabled());
        assertEquals("OFF", notificationText(R.id.ntf_image_button_onOff));

        a.powerSwitch.performClick();
        idle();
        assertTrue(svc.switchState);
        assertTrue(svc.equalizer.getEnabled());
        assertEquals("ON", notificationText(R.id.ntf_image_button_onOff));
    }

    @Test
    public void presetSpinnerLoadsTheCustomBandsAndPrevNextWrapAround() {
        // Band 2 of the stored custom levels is seeded before open, so the third band row must
        // show 80. The spinner then holds only Custom.
        prefs.edit().putInt("stdband2", 80).commit();
        open();
        assertEquals(1, a.presetSpinner.getCount());
        assertEquals("Custom", svc.presetNames.get(0));
        RecyclerView list = a.findViewById(R.id.seekbar_recyclerView);
        assertEquals(80, ((SeekBar) list.getChildAt(2).findViewById(R.id.band_seekbar)).getProgress());

        // The notification's preset name is blanked before each click, so reading "Custom"
        // afterwards proves the up or down button rewrote it. With a single entry, both directions
        // wrap back to position 0.
        svc.updatePresetName("");
        click(R.id.spinner_up);
        assertEquals("Custom", notificationText(R.id.ntf_txt_presetName));
        svc.updatePresetName("");
        click(R.id.spinner_down);
        assertEquals(0, a.presetSpinner.getSelectedItemPosition());
        assertEquals("Custom", notificationText(R.id.ntf_txt_presetName));
    }

    @Test
    public void draggingABandSetsItAndSavesItOnRelease() {
        open();
        RecyclerView list = a.findViewById(R.id.seekbar_recyclerView);
        SeekBar band = list.getChildAt(1).findViewById(R.id.band_seekbar);
        // A drag of a quarter of the bar's width to the right lifts band 1 above its default of
        // 50. The release stores the value both in the static level array and under "stdband1".
        // Band 0 stays at 50 and the preset stays Custom.
        drag(band, band.getWidth() / 4f);
        int progress = band.getProgress();
        assertTrue(progress > 50);
        assertEquals(progress, EqualizerService.stdBandLevels[1]);
        assertEquals(progress, prefs.getInt("stdband1", -1));
        assertEquals(50, EqualizerService.stdBandLevels[0]);
        assertEquals("Custom", a.presetSpinner.getSelectedItem());
    }

    @Test
    public void bassAndVirtualizerBarsFollowDragAndMinMax() {
        open();
        SeekBar bass = a.findViewById(R.id.seekbar_bass);
        // Dragging left lowers the bass strength below 500. Both the screen and the notification
        // show it as strength / 10 with a percent sign, so a strength of 430 would read "43%".
        drag(bass, -bass.getWidth() / 4f);
        int strength = svc.bassBoostState;
        assertTrue(strength < 500);
        assertEquals(strength / 10 + "%", text(R.id.bass_boost_text));
        assertEquals(strength / 10 + "%", notificationText(R.id.ntf_txt_bass_boost));

        // The min and max buttons jump straight to the ends of the 0 to 1000 range, and each
        // button changes only its own effect.
        click(R.id.home_bass_max);
        assertEquals(1000, svc.bassBoostState);
        assertEquals("100%", text(R.id.bass_boost_text));
        click(R.id.home_3d_min);
        assertEquals(0, svc.virtualizerState);
        assertEquals("0%", text(R.id.virtualizer_text));
        click(R.id.home_3d_max);
        click(R.id.home_bass_min);
        assertEquals(1000, svc.virtualizerState);
        assertEquals(0, svc.bassBoostState);
    }

    @Test
    public void capturedSpectrumReachesTheRendererAsBars() {
        open();
        // The shadow of the activity's visualizer lets the test supply the FFT bytes and fire the
        // capture listener directly.
        ShadowVisualizer visualizer = shadowOf(a.audioHelper.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[2 * 40] = 100; // a loud bin low in the spectrum
                return 0;
            }
        });
        // Firing the capture places the bytes in the renderer's 1024-byte array. Index 80, the
        // real part of bin 40 in Android's interleaved FFT layout, keeps its value of 100.
        visualizer.triggerDataCapture();
        EqSurfaceView surface = a.findViewById(R.id.surface_view);
        byte[] fft = surface.renderer.fftData;
        assertEquals(1024, fft.length);
        assertEquals(100, fft[80]);
        // Drawing one frame turns the bytes into bar levels. The loud bin lifts bar 2 above 0.8,
        // while a higher bar such as 20 stays at zero.
        surface.renderer.onDrawFrame(null);
        assertTrue(surface.renderer.levels[2] > 0.8f);
        assertEquals(0f, surface.renderer.levels[20], 0f);
    }

    private void pickMenuItem(int id) {
        // Calls the menu's action for the item directly, as a tap on that item would, passing no
        // flags.
        a.mainMenuController.menu.performItemAction(a.mainMenuController.menu.findItem(id), 0);
        idle();
    }

    @Test
    public void menuTogglesVibrationAndOpensThemeAboutAndPrivacy() {
        open();
        click(R.id.setting_button);
        // The vibration item starts unchecked. Choosing it turns vibration on in the service and
        // stores true under "VibrationState".
        assertTrue(a.popupMenu.isShowing());
        assertFalse(a.mainMenuController.menu.getItem(0).isChecked());
        pickMenuItem(R.id.vibration);
        assertTrue(svc.vibrationEnabled);
        assertTrue(prefs.getBoolean("VibrationState", false));

        pickMenuItem(R.id.about);
        DialogFragment about = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("aboutDialog");
        TextView message = about.getDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Version 1.0"));
        about.dismiss();
        pickMenuItem(R.id.privacy);
        DialogFragment policy = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("policyDialog");
        WebView page = findWebView(policy.getDialog().getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Privacy policy"));
        policy.dismiss();

        pickMenuItem(R.id.theme);
        DialogFragment themes = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("theme");
        GridView grid = themes.getDialog().findViewById(R.id.gridview);
        assertEquals(20, grid.getAdapter().getCount());
        // A cell that showed the current theme (6), reused for another, loses its check mark.
        View cell = grid.getAdapter().getView(6, null, grid);
        grid.getAdapter().getView(3, cell, grid);
        assertNull(((ImageView) cell.findViewById(R.id.check_image_view)).getDrawable());
        assertFalse(a.themeViewModel.themeColors.contains(0));
        // Clicking swatch 3 stores theme 3. The activity then held by the controller resolves its
        // window background to dark_ocean_begin.
        grid.performItemClick(null, 3, 3);
        idle();
        assertEquals(3, prefs.getInt("key_theme_number_std", -1));
        TypedValue background = new TypedValue();
        controller.get().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(R.color.dark_ocean_begin, background.resourceId);
    }

    /**
     * Searches the view tree depth first and returns the first WebView found, or null when there
     * is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void menuSharesAndOpensStorePagesFallingBackToTheWeb() {
        open();
        click(R.id.setting_button);
        pickMenuItem(R.id.share);
        // The share item wraps a send intent in a chooser. The shared text ends with the store
        // query for this package.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        pickMenuItem(R.id.app_glycov);
        assertEquals("market://details?id=io.github.sampledev.glycov",
                shadowOf(a).getNextStartedActivity().getDataString());

        // No store app: only a browser takes the http page.
        shadowOf(app).checkActivities(true);
        // checkActivities makes intents that no registered activity handles fail. The market link
        // for rate therefore finds nothing, and the menu falls back to the http store page, which
        // only this registered browser can open.
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        pickMenuItem(R.id.rate);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void playButtonOpensTheMusicAppOrSaysThereIsNone() {
        open();
        // The first click starts a launcher intent whose selector carries the music category. Once
        // activities are checked, nothing resolves that intent and a toast says no music app was
        // found.
        click(R.id.play_button);
        Intent music = shadowOf(a).getNextStartedActivity();
        assertTrue(music.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
        shadowOf(app).checkActivities(true);
        click(R.id.play_button);
        assertEquals(app.getString(R.string.notFoundMusicApp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationButtonsDriveTheScreenWhileItIsShownAndTheServiceAfterwards() {
        open();
        // While the screen is open, the notification buttons move its bars. Bass up adds 10 to
        // 500, giving 510, shown as "51%", and 3D down lowers the virtualizer from 50% to 49%.
        tapNotification(R.id.ntf_btnBassUp);
        assertEquals(510, ((SeekBar) a.findViewById(R.id.seekbar_bass)).getProgress());
        assertEquals("51%", text(R.id.bass_boost_text));
        tapNotification(R.id.ntf_btn3DDown);
        assertEquals("49%", text(R.id.virtualizer_text));
        tapNotification(R.id.ntf_image_button_onOff);
        assertFalse(a.powerSwitch.isChecked());
        assertFalse(svc.switchState);

        // After the screen is destroyed, the same buttons act on the service alone. The service
        // saves each change to preferences and refreshes the notification, so bass down takes 510
        // back to 500.
        controller.pause().stop().destroy();
        idle();
        tapNotification(R.id.ntf_btnBassDown);
        assertEquals(500, svc.bassBoostState);
        assertEquals(500, prefs.getInt("BassBoostState", -1));
        assertEquals("50%", notificationText(R.id.ntf_txt_bass_boost));
        tapNotification(R.id.ntf_btn3DUp);
        assertEquals(500, prefs.getInt("VirtualizerState", -1));
        tapNotification(R.id.ntf_image_button_onOff);
        assertTrue(svc.switchState);
        assertEquals("ON", notificationText(R.id.ntf_image_button_onOff));
        svc.updatePresetName("");
        tapNotification(R.id.ntf_btnPresetNext);
        assertEquals("Custom", notificationText(R.id.ntf_txt_presetName));
    }

    @Test
    public void notificationExitStopsTheServiceWhenNoScreenIsOpenAndLaunchOpensIt() throws Exception {
        // The notification already exists here because creating the service in setUp posted it.
        // The bass value set on this line is the one the exit action must save.
        svc.bassBoostState = 700;
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11235813);
        assertEquals(new ComponentName(app, EqualizerActivity.class),
                shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent());
        // Action 0 opens the activity. Action 1, sent here with no screen open, makes the service
        // stop itself, leave the foreground and save its state.
        n.actions[1].actionIntent.send();
        idle();
        assertTrue(shadowOf(svc).isStoppedBySelf());
        assertTrue(shadowOf(svc).isForegroundStopped());
        assertEquals(700, prefs.getInt("BassBoostState", -1));
    }
}
