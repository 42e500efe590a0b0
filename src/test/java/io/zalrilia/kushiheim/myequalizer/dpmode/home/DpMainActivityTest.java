/*
 * Robolectric tests that drive DpMainActivity on a 360 by 740 dp screen through taps, drags and
 * knob turns. They check the results in the bound DpService, its processing chain, the preset
 * stores and the shared preferences. open follows the host's order: the service is created,
 * started and registered for binding, audio session 77 is opened through AudioSessionReceiver, and
 * only then is the activity set up. Helpers turn knobs, pick tabs and menu items, and idle the
 * looper for 200 ms so posted and delayed work runs before each assertion. setUp clears static
 * state that would leak between tests.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.settings.AboutDialog;
import app.settings.ThemeDialog;
import app.settings.PolicyDialog;
import app.state.UiState;
import equalizer.settings.EqualizerPresets;
import equalizer.settings.MbcPresetStore;
import equalizer.ui.BandControlFragment;
import io.zalrilia.kushiheim.myequalizer.AudioSessionReceiver;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import util.DialogState;

/** Driven as a user would, on a phone-sized screen (the compressor knobs need its height). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class DpMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DpService service;
    private DpMainActivity activity;
    private ActivityController<DpMainActivity> controller;

    @Before
    public void setUp() {
        // The service statics, the busy and dialog flags and the knob-drag flag are all static, so
        // each is reset before every test.
        DpServiceTest.resetStatics();
        UiState.busy = false;
        DialogState.isShowing = false;
        DpMainActivity.knobDragging.set(false);
        // the view-model factory keeps the first test's application
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** The host's part, as Android does it: the service is created, started and bound. */
    private void open() {
        // startCommand(0, 1) starts the service with no flags and start id 1 before its binder is
        // registered for the activity's bind.
        service = Robolectric.buildService(DpService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DpService.class), service.onBind(null));
        // The session is opened before the activity exists, so the screen has to learn it from the
        // service; the caption test expects "Audio session 77".
        session(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, 77);
        controller = Robolectric.buildActivity(DpMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Advances the main looper clock by 200 ms, which also runs tasks posted with delays up to
        // that point, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void session(String action, int id) {
        new AudioSessionReceiver().onReceive(app, new Intent(action).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, id));
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger down on the knob, turned to the point (x, y) of its square and lifted. */
    private void turn(BtKnob knob, float x, float y) {
        float w = knob.getWidth(), h = knob.getHeight();
        // The finger goes down at the top centre of the knob and moves to (x, y), given as
        // fractions of its width and height. The right middle, (1, 0.5), is the point the volume
        // and attack expectations treat as 225 of the knob's 270 degrees.
        touch(knob, MotionEvent.ACTION_DOWN, w / 2, 0);
        touch(knob, MotionEvent.ACTION_MOVE, x * w, y * h);
        touch(knob, MotionEvent.ACTION_UP, x * w, y * h);
        idle();
    }

    private void pickTab(TabLayout tabs, int position) {
        tabs.getTabAt(position).view.performClick();
        idle();
    }

    private void menuItem(int id) {
        activity.menuBuilder.performItemAction(activity.menuBuilder.findItem(id), 0);
        idle();
    }

    private int knobState(BtKnob knob) {
        // The knob's current value is a private field, so it is read through reflection.
        return ReflectionHelpers.getField(knob, "state");
    }

    private int buttonColour() {
        // Returns the settings button's tint colour in the enabled state, which shows which colour
        // theme the activity applied.
        return activity.binding.settingButton.getBackgroundTintList()
                .getColorForState(new int[]{android.R.attr.state_enabled}, 0);
    }

    /** Opens the Theme item's grid, checks which theme it marks and clicks the swatch at position. */
    private void pickTheme(int checked, int position) {
        menuItem(R.id.theme);
        ThemeDialog themes = (ThemeDialog) activity.getSupportFragmentManager().findFragmentByTag("dp_theme_dialog");
        // selectedPosition is the checked swatch. The dialog's grid is the first child of the
        // AlertDialog's custom frame.
        assertEquals(checked, themes.selectedPosition);
        ViewGroup custom = themes.getDialog().findViewById(androidx.appcompat.R.id.custom);
        GridView grid = (GridView) custom.getChildAt(0);
        assertEquals(16, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        idle();
    }

    @Test
    public void screenOpensBoundToTheServiceWithPresetTabsAndTheEqPage() {
        open();
        assertSame(service, activity.service);
        assertSame(activity, DpService.stateListener);
        TabLayout presets = activity.binding.presetTabLayout;
        // The 28 preset tabs match the EqualizerPresets names, with Custom at 17, and tab 0 is
        // selected on a fresh start.
        assertEquals(28, presets.getTabCount());
        assertEquals("Custom", presets.getTabAt(17).getText().toString());
        assertEquals(0, presets.getSelectedTabPosition());
        assertEquals("EQ", activity.binding.dpTabLayout.getTabAt(0).getText().toString());
        assertEquals("Compressor", activity.binding.dpTabLayout.getTabAt(1).getText().toString());
        RecyclerView bands = activity.findViewById(R.id.dp_eq_band_recyclerView);
        assertEquals(8, bands.getAdapter().getItemCount());
        assertTrue(activity.binding.onOffSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.binding.topContainer.getVisibility());
    }

    @Test
    public void aStoredThemeNumberPicksItsColourTheme() {
        app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).edit().putInt("key_theme_number_dp", 5).commit();
        open();
        assertEquals(activity.getColor(R.color.blue_400), buttonColour());
    }

    @Test
    public void knobsDriveVolumeAndGainsAndTickWhenVibrationIsOn() {
        open();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A volume change made outside the app reaches the knob only after a Settings content
        // change is notified, which the activity observes.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        idle();
        assertEquals(3, knobState(activity.binding.volumeKnob));
        turn(activity.binding.volumeKnob, 1F, 0.5F);
        // Turning the knob to the right middle sets 225 / 270 of the maximum volume, rounded. With
        // a maximum of 30, that is 25.
        int knobVolume = Math.round(225F / 270F * max);
        assertEquals(knobVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // an outside change shows on the knob, also one back to the value the knob set
        for (int outside : new int[] {3, knobVolume}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, outside, 0);
            app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
            idle();
            assertEquals(outside, knobState(activity.binding.volumeKnob));
        }

        // No vibration has happened yet. After the vibration item is chosen, one knob turn
        // produces a 10 ms tick.
        assertEquals(0, shadowOf(activity.vibrator).getMilliseconds());
        menuItem(R.id.vibration);
        turn(activity.binding.inputGainKnob, 1F, 0.5F);
        // The input gain knob turned to the same point gives 13.3 on channel 0. The output gain
        // knob turned to the left middle gives the mirrored -13.3 as the limiter's post gain.
        assertEquals(13.3F, service.processing.getInputGainByChannelIndex(0), 1e-4F);
        assertEquals(10, shadowOf(activity.vibrator).getMilliseconds());
        turn(activity.binding.outputGainKnob, 0F, 0.5F);
        assertEquals(-13.3F, service.processing.getLimiterByChannelIndex(0).getPostGain(), 1e-4F);
    }

    @Test
    public void switchTurnsTheEffectOffAndOnAndNotificationToggleMovesIt() {
        open();
        // Turning the switch off drops the service's processing object, and turning it on creates
        // one again. The switch stays enabled in between.
        activity.binding.onOffSwitch.performClick();
        idle();
        assertFalse(DpService.switchOn);
        assertNull(service.processing);
        assertTrue(activity.binding.onOffSwitch.isEnabled());
        activity.binding.onOffSwitch.performClick();
        idle();
        assertTrue(DpService.switchOn);
        assertNotNull(service.processing);

        // the notification's on/off button with the screen attached goes through the switch
        new BigContentReceiver().onReceive(app, new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch"));
        idle();
        assertFalse(activity.binding.onOffSwitch.isChecked());
        assertFalse(DpService.switchOn);
        assertNull(service.processing);
        new BigContentReceiver().onReceive(app, new Intent("io.zalrilia.kushiheim.myequalizer.onOffSwitch"));
        idle();
        assertTrue(activity.binding.onOffSwitch.isChecked());
        assertNotNull(service.processing);
    }

    @Test
    public void presetTabsSelectPresetsAndSaveStoresCustomInThePickedSlot() {
        open();
        EqualizerPresets store = (EqualizerPresets) service.equalizer.source;
        // A factory tab applies that preset's gains to the post-EQ bands of channel 0. Saving is
        // allowed only on the Custom tab at position 17.
        pickTab(activity.binding.presetTabLayout, 3);
        assertEquals(3, service.equalizer.getCurrentPreset());
        assertEquals(store.presetGains[3][4], service.processing.getPostEqBandByChannelIndex(0, 4).getGain(), 0F);
        assertFalse(activity.binding.saveButton.isEnabled());
        pickTab(activity.binding.presetTabLayout, 17);
        assertTrue(activity.binding.saveButton.isEnabled());
        // Changing the store directly gives the save a known value to look for in the chosen slot.
        store.customBandLevels[1] = 4.5F;

        activity.binding.saveButton.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dp_save_dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // The save dialog lists ten slots and keeps OK disabled until one is chosen. Choosing
        // index 2 writes userPresets[2], stores the MBC preferences key for slot 2 and reports the
        // slot one-based as "User 3".
        assertEquals(10, alert.getListView().getCount());
        assertFalse(alert.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        alert.getListView().performItemClick(null, 2, 2);
        assertTrue(alert.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4.5F, store.userPresets[2][1], 0F);
        assertTrue(app.getSharedPreferences("pref_dp8_mbc_setting", 0).contains("key_dp8_mbc_user_preset_2"));
        assertFalse(DialogState.isShowing);
        View snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Saved to User 3", ((TextView) snackbarText).getText().toString());
    }

    @Test
    public void eqSliderAndCompressorKnobEditCustomCopiedFromTheSelectedPreset() {
        open();
        pickTab(activity.binding.presetTabLayout, 5);
        RecyclerView bands = activity.findViewById(R.id.dp_eq_band_recyclerView);
        ViewGroup wrapper = bands.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.band_seekbar_wrapper);
        SeekBar slider = (SeekBar) wrapper.getChildAt(0);
        Rect thumb = slider.getThumb().getBounds();
        // This is the right end of the track inside its padding, where the drag takes the band to
        // its top value of 15.
        float top = slider.getWidth() - slider.getPaddingRight();
        touch(slider, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY());
        touch(slider, MotionEvent.ACTION_MOVE, top, thumb.centerY());
        touch(slider, MotionEvent.ACTION_UP, top, thumb.centerY());
        idle();
        EqualizerPresets store = (EqualizerPresets) service.equalizer.source;
        // Moving a band while factory preset 5 is selected switches to Custom and copies preset
        // 5's gains into the custom levels before band 2 changes. Band 3 therefore still equals
        // preset 5's value.
        assertEquals(17, service.equalizer.getCurrentPreset());
        assertEquals(17, activity.binding.presetTabLayout.getSelectedTabPosition());
        assertEquals(15F, store.customBandLevels[2], 0F);
        assertEquals(store.presetGains[5][3], store.customBandLevels[3], 0F);
        assertEquals(15F, service.processing.getPostEqBandByChannelIndex(0, 2).getGain(), 0F);

        pickTab(activity.binding.dpTabLayout, 1);
        BandControlFragment low = null;
        // The compressor page's band fragments are children of the page fragments, so both levels
        // of fragment managers are searched for the one with band group 0.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof BandControlFragment && ((BandControlFragment) child).bandGroup == 0) {
                    low = (BandControlFragment) child;
                }
            }
        }
        assertNotNull(low);
        turn(low.binding.attackKnob, 1F, 0.5F);
        // The knob turned to 225 of 270 degrees over 1190 steps gives round(991.67) = 992. Times
        // 0.1 plus 1, that is 100.2, rounded to one decimal. Band group 0 shows up as MBC band 1
        // in the processing and as entry 0 of the custom presets.
        float attack = Math.round((Math.round(225F / 270F * 1190) * 0.1F + 1F) * 10) / 10F;
        assertEquals(attack, service.processing.getMbcBandByChannelIndex(0, 1).getAttackTime(), 1e-4F);
        assertEquals(attack, MbcPresetStore.customPresets.get(0).attack, 1e-4F);
        assertEquals(String.format(Locale.ENGLISH, "%.1f", attack), low.binding.attackValue.getText().toString());
    }

    @Test
    public void sessionCaptionFollowsTheService() {
        open();
        assertEquals("Audio session 77", activity.binding.sessionInfoText.getText().toString());
        // Closing the same session id through the receiver changes the caption to the closed text.
        session(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, 77);
        assertEquals("Audio session closed", activity.binding.sessionInfoText.getText().toString());
    }

    @Test
    public void menuItemsToggleTheServiceOpenDialogsAndStartTheirIntents() {
        open();
        activity.binding.settingButton.performClick();
        assertTrue(activity.popupMenuHelper.isShowing());
        // Vibration and warm mode are toggled on the service, and warm mode also enables the
        // pre-EQ stage of channel 0.
        menuItem(R.id.vibration);
        assertTrue(service.vibrationOn);
        menuItem(R.id.warm_mode);
        assertTrue(DpService.warmMode);
        assertTrue(service.processing.getPreEqByChannelIndex(0).isEnabled());

        menuItem(R.id.about);
        // Pressing OK on the about dialog leaves the busy flag cleared.
        AboutDialog about = (AboutDialog) activity.getSupportFragmentManager().findFragmentByTag("dp_about_dialog");
        ((AlertDialog) about.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UiState.busy);
        menuItem(R.id.privacy);
        PolicyDialog policy = (PolicyDialog) activity.getSupportFragmentManager().findFragmentByTag("dp_policy_dialog");
        assertTrue(policy.getDialog().isShowing());
        policy.dismiss();
        idle();

        menuItem(R.id.rate);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        menuItem(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        menuItem(R.id.app_btbooster);
        assertEquals("market://details?id=io.github.exampledev.btbooster",
                shadowOf(activity).getNextStartedActivity().getData().toString());
        // Theme: picking Blue recreates the screen in it; the checked theme changes nothing.
        pickTheme(-1, 5);
        // Picking a new theme recreates the activity, so the controller now holds a new instance,
        // and the test switches to it.
        assertNotSame(activity, controller.get());
        activity = controller.get();
        assertEquals(activity.getColor(R.color.blue_400), buttonColour());
        assertFalse(UiState.busy);
        // Picking the swatch that is already checked keeps the same instance.
        pickTheme(5, 5);
        assertSame(activity, controller.get());
        assertFalse(UiState.busy);
        // The theme is kept for the next start.
        controller.pause().stop().destroy();
        assertEquals(5, app.getSharedPreferences("pref_my_equalizer_dp_setting", 0).getInt("key_theme_number_dp", -1));
    }

    @Test
    public void playButtonOpensTheMusicAppOrSaysThereIsNone() {
        open();
        // The first tap starts a music-category launcher intent. With activity checks on, nothing
        // resolves the second one, and a toast says no music app was found.
        activity.binding.playButton.performClick();
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertTrue(music.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
        shadowOf(app).checkActivities(true);
        activity.binding.playButton.performClick();
        assertEquals(app.getString(R.string.notFoundMusicApp), ShadowToast.getTextOfLatestToast());
    }
}
