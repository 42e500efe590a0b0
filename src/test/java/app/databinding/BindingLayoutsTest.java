/*
 * Robolectric tests for the app's data-binding layouts, each inflated under the normal theme. They
 * check that every generated field is the view with the matching id, that portrait and landscape
 * resources yield their own binding classes, and that band rows show their item. One test drives a
 * BtKnob with synthetic touches and checks the order of the listener's events. Another checks that
 * two visualizer panels keep separate geometry while they are attached and detached.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import equalizer.band.BandItem;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;
import io.zalrilia.kushiheim.myequalizer.dpmode.graphics.LcdPanelView;

import java.util.ArrayList;
import java.util.List;

import knob.OnBtKnobChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    /**
     * Layouts are inflated under the normal app theme so the theme attributes they use resolve as
     * they do in the app.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_MyEqualizer_Normal);

    /**
     * There is no parent and nothing is attached, so the root stands alone. The generic return
     * lets each caller name the binding type it expects, and a wrong layout fails with a
     * ClassCastException.
     */
    private <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    /**
     * assertSame rather than a bare non-null check: the field must be the very view that carries
     * this id in this inflation.
     */
    private static void assertBound(ViewDataBinding binding, int id, View field) {
        assertNotNull(field);
        assertSame(binding.getRoot().findViewById(id), field);
    }

    private void assertDpMain(DpEqualizerBaseBinding b) {
        assertSame(b.getRoot(), b.mainLayout);
        // Field names often differ from their ids, so each pair is listed by hand.
        assertBound(b, R.id.ad_view_container, b.adContainer);
        assertBound(b, R.id.dp_inGain_knob, b.inputGainKnob);
        assertBound(b, R.id.dp_outGain_knob, b.outputGainKnob);
        assertBound(b, R.id.dp_volume_knob, b.volumeKnob);
        assertBound(b, R.id.dp_tab_layout, b.dpTabLayout);
        assertBound(b, R.id.dp_viewPager, b.dpViewPager);
        assertBound(b, R.id.onOff_switch, b.onOffSwitch);
        assertBound(b, R.id.play_button, b.playButton);
        assertBound(b, R.id.preset_tab_layout, b.presetTabLayout);
        assertBound(b, R.id.save_button, b.saveButton);
        assertBound(b, R.id.setting_button, b.settingButton);
        assertBound(b, R.id.snackbar_layout, b.snackbarLayout);
        assertBound(b, R.id.top_container, b.topContainer);
        assertBound(b, R.id.txt_session_info, b.sessionInfoText);
    }

    private void assertStdMain(StdEqualizerBaseBinding b) {
        assertSame(b.getRoot(), b.mainLayout);
        assertBound(b, R.id.ad_view_container, b.adContainer);
        assertBound(b, R.id.frame_std_eq_fragment_container, b.eqFragmentContainer);
        assertBound(b, R.id.onOff_switch, b.onOffSwitch);
        assertBound(b, R.id.play_button, b.playButton);
        assertBound(b, R.id.setting_button, b.settingButton);
        assertBound(b, R.id.std_3d_knob, b.std3dKnob);
        assertBound(b, R.id.std_bass_knob, b.bassKnob);
        assertBound(b, R.id.std_loudness_knob, b.loudnessKnob);
        assertBound(b, R.id.std_volume_knob, b.volumeKnob);
        assertBound(b, R.id.top_container, b.topContainer);
    }

    @Test
    public void activityLayoutsBindEveryViewInPortrait() {
        DpEqualizerBaseBinding dp = inflate(R.layout.activity_dp_main);
        // Default qualifiers select the portrait layout, whose generated class is the plain Impl;
        // the landscape test expects the Land one.
        assertTrue(dp instanceof DpEqualizerBindingImpl);
        assertDpMain(dp);
        StdEqualizerBaseBinding std = inflate(R.layout.activity_std_main);
        assertTrue(std instanceof StdEqualizerBindingImpl);
        assertStdMain(std);
        // Data binding tags the root with its binding, so the binding can be found again from the
        // view.
        assertSame(dp, dp.getRoot().getTag(R.id.dataBinding));
    }

    @Test
    @Config(qualifiers = "land")
    public void activityLayoutsBindEveryViewInLandscape() {
        DpEqualizerBaseBinding dp = inflate(R.layout.activity_dp_main);
        assertTrue(dp instanceof DpEqualizerBindingLandImpl);
        assertDpMain(dp);
        StdEqualizerBaseBinding std = inflate(R.layout.activity_std_main);
        assertTrue(std instanceof StdEqualizerBindingLandImpl);
        assertStdMain(std);
    }

    @Test
    public void compressorPageBindsEachKnobAndValueByName() {
        CompressorBinding b = inflate(R.layout.dp_fragment_mbc_object);
        assertBound(b, R.id.attack_knob, b.attackKnob);
        assertBound(b, R.id.release_knob, b.releaseKnob);
        assertBound(b, R.id.makeup_knob, b.makeupKnob);
        assertBound(b, R.id.ratio_knob, b.ratioKnob);
        assertBound(b, R.id.threshold_knob, b.thresholdKnob);
        assertBound(b, R.id.knee_knob, b.kneeKnob);
        assertBound(b, R.id.tv_attack_value, b.attackValue);
        assertBound(b, R.id.tv_release_value, b.releaseValue);
        // Value fields are named by their role, so tv_makeup_value maps to postGainValue.
        assertBound(b, R.id.tv_makeup_value, b.postGainValue);
        assertBound(b, R.id.tv_ratio_value, b.ratioValue);
        assertBound(b, R.id.tv_threshold_value, b.thresholdValue);
        assertBound(b, R.id.tv_knee_value, b.kneeWidthValue);
    }

    @Test
    public void pageAndKnobLayoutsBindTheirViews() {
        CompTabsBinding tabs = inflate(R.layout.dp_fragment_mbc_pager);
        assertBound(tabs, R.id.comp_tab_layout, tabs.tabLayout);
        assertBound(tabs, R.id.comp_viewPager, tabs.viewPager);
        DpEqBandListBinding bands = inflate(R.layout.dp_fragment_eq_band);
        assertBound(bands, R.id.dp_eq_band_recyclerView, bands.recyclerView);
        StdEqBandBinding std = inflate(R.layout.std_fragment_eq_band);
        assertBound(std, R.id.save_button, std.saveButton);
        assertBound(std, R.id.std_eq_band_recyclerView, std.bandRecyclerView);
        assertBound(std, R.id.std_eq_tablayout, std.tabLayout);
        // These layouts are only checked for their binding type.
        assertTrue(inflate(R.layout.dp_fragment_visualizer) instanceof LcdPanelBindingImpl);
        assertTrue(inflate(R.layout.std_knob_layout) instanceof EffectKnobsBinding);
        assertTrue(inflate(R.layout.std_knob_volume_layout) instanceof VolumeKnobBinding);
        assertTrue(inflate(R.layout.std_switch_layout) instanceof PlayerControlsBinding);
    }

    @Test
    public void bandRowsShowTheirItem() {
        BandSliderBinding dp = inflate(R.layout.dp_eq_band_row);
        // The first string goes to nameText and the second to valueText, and the number becomes
        // the slider's progress.
        dp.setItem(new BandItem("3.5", "1kHz", 60));
        dp.executePendingBindings();
        assertEquals("3.5", dp.nameText.getText().toString());
        assertEquals("1kHz", dp.valueText.getText().toString());
        assertEquals(60, dp.bandSlider.getProgress());
        BandSeekBarBinding std = inflate(R.layout.std_eq_band_row);
        std.setItem(new BandItem("-2.0", "60Hz", 40));
        std.executePendingBindings();
        // The standard row is checked only for its frequency label and progress.
        assertEquals("60Hz", std.valueText.getText().toString());
        assertEquals(40, std.bandSlider.getProgress());
    }

    @Test
    public void knobDragReportsUserStatesAndTouchBounds() {
        CompressorBinding b = inflate(R.layout.dp_fragment_mbc_object);
        BtKnob knob = b.attackKnob;
        // An exact 200 by 200 size and layout put the knob's centre at (100, 100), and the moves
        // below are placed around it.
        knob.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        knob.layout(0, 0, 200, 200);
        // States run 0..100, and the expected values below are on that scale.
        knob.setMaxState(100);
        List<String> events = new ArrayList<>();
        knob.setOnBtKnobChangeListener(new OnBtKnobChangeListener() {
            @Override
            public void onStateChanged(int state, boolean fromUser) {
                events.add(state + ":" + fromUser);
            }

            @Override
            public void onTrackingStarted() {
                events.add("start");
            }

            @Override
            public void onTrackingStopped() {
                events.add("stop");
            }

            @Override
            public void onTap() {
                events.add("tap");
            }
        });
        // A state set by code is reported with fromUser false, giving "10:false".
        knob.setState(10);
        touch(knob, MotionEvent.ACTION_DOWN, 100, 100);
        // Straight up from the centre; state 50 is expected.
        touch(knob, MotionEvent.ACTION_MOVE, 100, 0);
        // Straight right of the centre; 83 is expected, about 33 states per quarter turn from the
        // top.
        touch(knob, MotionEvent.ACTION_MOVE, 200, 100);
        // Lifting after a turn gives "stop" and no "tap".
        touch(knob, MotionEvent.ACTION_UP, 200, 100);
        assertEquals(List.of("10:false", "start", "50:true", "83:true", "stop"), events);

        events.clear();
        // A disabled knob reports nothing for a press and a move. Once enabled but not clickable,
        // a further move reports nothing either.
        knob.setEnabled(false);
        touch(knob, MotionEvent.ACTION_DOWN, 100, 100);
        touch(knob, MotionEvent.ACTION_MOVE, 0, 100);
        knob.setEnabled(true);
        knob.setClickable(false);
        touch(knob, MotionEvent.ACTION_MOVE, 0, 100);
        // One empty check covers both the disabled case and the non-clickable case.
        assertTrue(events.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizerPanelsKeepTheirOwnGridWhenAnotherIsShownOrDetached() {
        FrameLayout frame = new FrameLayout(context);
        // An activity window holds the frame, so the panels get real attach and detach callbacks.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(frame);
        View small = inflate(R.layout.dp_fragment_visualizer).getRoot();
        // Two panels from the same layout, each with its own LcdPanelView.
        View large = inflate(R.layout.dp_fragment_visualizer).getRoot();
        frame.addView(small);
        frame.addView(large);
        LcdPanelView panel = small.findViewById(R.id.lcdPanelView);
        panel.layout(0, 0, 200, 100);
        // The larger panel is laid out after the smaller one. A plotRight of 186 shows the small
        // panel still holds the geometry of its own 200 width.
        large.findViewById(R.id.lcdPanelView).layout(0, 0, 400, 300);
        assertEquals(186F, panel.state.plotRight, 1e-3F);
        // it draws on when the other one goes and after it is taken off and put back itself
        frame.removeView(large);
        frame.removeView(small);
        frame.addView(small);
        // Passes if drawing into a 200 by 100 bitmap throws nothing.
        panel.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state.
        long now = SystemClock.uptimeMillis();
        // Sent through dispatchTouchEvent, the entry point the framework uses for touches.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
