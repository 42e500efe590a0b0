/*
 * Declares six knob controls and six text views for a compressor panel: attack, release, makeup,
 * knee, ratio and threshold, each with a value readout. It binds no data, and the fields are fixed
 * once the subclass passes the inflated views to the constructor. Nothing here reads or sets the
 * knobs.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import io.zalrilia.kushiheim.myequalizer.btknob.BtKnob;

/**
 * Base binding for the compressor panel, exposing six knobs and their value texts.
 */
public abstract class CompressorBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public final BtKnob attackKnob;

  public final BtKnob kneeKnob;

  public final BtKnob makeupKnob;

  public final BtKnob ratioKnob;

  public final BtKnob releaseKnob;

  public final BtKnob thresholdKnob;

  public final MaterialTextView attackValue;

  /**
   * Readout for the knee knob, named for knee width.
   */
  public final MaterialTextView kneeWidthValue;

  public final MaterialTextView postGainValue;

  public final MaterialTextView ratioValue;

  public final MaterialTextView releaseValue;

  public final MaterialTextView thresholdValue;

  /**
   * Parameters arrive as six knobs and then six texts, each group in the order attack, knee,
   * makeup, ratio, release, threshold. Callers must keep that order: all the knobs share one type
   * and all the texts another, so a swap still compiles but wires the wrong view.
   */
  public CompressorBinding(Object _bindingComponent, View _root, BtKnob attackKnob,
      BtKnob kneeKnob, BtKnob makeupKnob, BtKnob ratioKnob, BtKnob releaseKnob,
      BtKnob thresholdKnob, MaterialTextView attackValue, MaterialTextView kneeWidthValue,
      MaterialTextView postGainValue, MaterialTextView ratioValue, MaterialTextView releaseValue,
      MaterialTextView thresholdValue) {
    // Zero observed fields, because the panel binds no variables.
    super(_bindingComponent, _root, 0);
    this.attackKnob = attackKnob;
    this.kneeKnob = kneeKnob;
    this.makeupKnob = makeupKnob;
    this.ratioKnob = ratioKnob;
    this.releaseKnob = releaseKnob;
    this.thresholdKnob = thresholdKnob;
    this.attackValue = attackValue;
    this.kneeWidthValue = kneeWidthValue;
    this.postGainValue = postGainValue;
    this.ratioValue = ratioValue;
    this.releaseValue = releaseValue;
    this.thresholdValue = thresholdValue;
  }
}
