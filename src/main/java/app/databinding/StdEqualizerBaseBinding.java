/*
 * Gives other code a single type for the standard equalizer screen's views. A subclass finds the
 * views in the inflated layout and hands them to the constructor, which stores each one in a final
 * field. Two parameterless abstract setters complete what a subclass must provide.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;

public abstract class StdEqualizerBaseBinding extends ViewDataBinding {
  public final FrameLayout adContainer;

  public final FrameLayout eqFragmentContainer;

  public final RelativeLayout mainLayout;

  public final SwitchCompat onOffSwitch;

  public final AppCompatImageButton playButton;

  public final AppCompatImageButton settingButton;

  public final BtKnob std3dKnob;

  public final BtKnob bassKnob;

  public final BtKnob loudnessKnob;

  public final BtKnob volumeKnob;

  public final LinearLayout topContainer;

  /**
   * Parameters are positional and four of them share the BtKnob type. A caller that passes the
   * knobs in the wrong order still compiles but ends up with mismatched fields.
   */
  public StdEqualizerBaseBinding(Object _bindingComponent, View _root,
      FrameLayout adContainer, FrameLayout eqFragmentContainer, RelativeLayout mainLayout,
      SwitchCompat onOffSwitch, AppCompatImageButton playButton,
      AppCompatImageButton settingButton, BtKnob std3dKnob, BtKnob bassKnob, BtKnob loudnessKnob,
      BtKnob volumeKnob, LinearLayout topContainer) {
    // The 0 tells ViewDataBinding that this binding watches no observable fields, so no change
    // listeners are set up.
    super(_bindingComponent, _root, 0);
    this.adContainer = adContainer;
    this.eqFragmentContainer = eqFragmentContainer;
    this.mainLayout = mainLayout;
    this.onOffSwitch = onOffSwitch;
    this.playButton = playButton;
    this.settingButton = settingButton;
    this.std3dKnob = std3dKnob;
    this.bassKnob = bassKnob;
    this.loudnessKnob = loudnessKnob;
    this.volumeKnob = volumeKnob;
    this.topContainer = topContainer;
  }

  public abstract void setFirstVariable();

  /**
   * Declared alongside setFirstVariable. Both implementations leave both empty.
   */
  public abstract void setSecondVariable();
}
