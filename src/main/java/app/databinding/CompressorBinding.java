package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;

/**
 * Base binding for the compressor panel, exposing six knobs and the title and value texts.
 */
public abstract class CompressorBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public final BtKnob attackKnob;

  public final BtKnob kneeKnob;

  public final BtKnob makeupKnob;

  public final BtKnob ratioKnob;

  public final BtKnob releaseKnob;

  public final BtKnob thresholdKnob;

  public final MaterialTextView attackTitle;

  public final MaterialTextView attackValue;

  public final MaterialTextView kneeTitle;

  public final MaterialTextView kneeValue;

  public final MaterialTextView makeupTitle;

  public final MaterialTextView makeupValue;

  /**
   * Parameters are matched by position, so the subclass must pass the views in this exact order.
   */
  public CompressorBinding(Object _bindingComponent, View _root, BtKnob attackKnob,
      BtKnob kneeKnob, BtKnob makeupKnob, BtKnob ratioKnob, BtKnob releaseKnob,
      BtKnob thresholdKnob, MaterialTextView attackTitle, MaterialTextView attackValue,
      MaterialTextView kneeTitle, MaterialTextView kneeValue, MaterialTextView makeupTitle,
      MaterialTextView makeupValue) {
    super(_bindingComponent, _root, 0);
    this.attackKnob = attackKnob;
    this.kneeKnob = kneeKnob;
    this.makeupKnob = makeupKnob;
    this.ratioKnob = ratioKnob;
    this.releaseKnob = releaseKnob;
    this.thresholdKnob = thresholdKnob;
    this.attackTitle = attackTitle;
    this.attackValue = attackValue;
    this.kneeTitle = kneeTitle;
    this.kneeValue = kneeValue;
    this.makeupTitle = makeupTitle;
    this.makeupValue = makeupValue;
  }
}
