package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;

/**
 * Holds the views shared by the portrait and landscape layouts of the DP screen, so code using
 * either layout can work through one type. Each field is assigned once in the constructor and
 * never changes after that.
 */
public abstract class DpEqualizerBaseBinding extends ViewDataBinding {
  /**
   * In both shown layouts this is the last mapped slot: 32 in portrait and 37 in landscape.
   */
  public final FrameLayout adContainer;

  public final BtKnob inputGainKnob;

  public final BtKnob outputGainKnob;

  public final TabLayout dpTabLayout;

  public final ViewPager2 dpViewPager;

  public final BtKnob volumeKnob;

  /**
   * In both shown subclasses this is bindings[0], the root view. They clear its plain tag once
   * construction is done.
   */
  public final RelativeLayout mainLayout;

  public final SwitchMaterial onOffSwitch;

  public final MaterialButton playButton;

  public final TabLayout presetTabLayout;

  public final MaterialButton saveButton;

  public final MaterialButton settingButton;

  public final CoordinatorLayout snackbarLayout;

  public final LinearLayout topContainer;

  public final MaterialTextView sessionInfoText;

  /**
   * Arguments come in a fixed order that the subclasses fill from their binding arrays. If two
   * views of the same type swap places, the code still compiles but the fields end up wired to the
   * wrong views.
   */
  public DpEqualizerBaseBinding(Object _bindingComponent, View _root,
      FrameLayout adContainer, BtKnob inputGainKnob, BtKnob outputGainKnob, TabLayout dpTabLayout,
      ViewPager2 dpViewPager, BtKnob volumeKnob, RelativeLayout mainLayout,
      SwitchMaterial onOffSwitch, MaterialButton playButton, TabLayout presetTabLayout,
      MaterialButton saveButton, MaterialButton settingButton, CoordinatorLayout snackbarLayout,
      LinearLayout topContainer, MaterialTextView sessionInfoText) {
    // The final 0 means this binding declares no observable fields or variables for data binding
    // to watch.
    super(_bindingComponent, _root, 0);
    // Every argument is stored as given, with no null check, so a null passed by a subclass stays
    // null in the field.
    this.adContainer = adContainer;
    this.inputGainKnob = inputGainKnob;
    this.outputGainKnob = outputGainKnob;
    this.dpTabLayout = dpTabLayout;
    this.dpViewPager = dpViewPager;
    this.volumeKnob = volumeKnob;
    this.mainLayout = mainLayout;
    this.onOffSwitch = onOffSwitch;
    this.playButton = playButton;
    this.presetTabLayout = presetTabLayout;
    this.saveButton = saveButton;
    this.settingButton = settingButton;
    this.snackbarLayout = snackbarLayout;
    this.topContainer = topContainer;
    this.sessionInfoText = sessionInfoText;
  }

  /**
   * Subclasses provide this. In the shown implementations it only clears the dirty flags, because
   * these layouts bind no expressions.
   */
  public abstract void executeBindings();
}
