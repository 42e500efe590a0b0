/*
 * Declares the views of one band row (a vertical slider with a name label and a value label inside
 * a constraint container) and the BandItem shown in them. A subclass maps the inflated views and
 * turns setItem into updates of the text and the slider.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import equalizer.band.BandItem;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.VerticalSeekBar2;

/**
 * Base binding for a band seek bar row of the standard screen, bound to a BandItem.
 */
public abstract class BandSeekBarBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public final VerticalSeekBar2 bandSlider;

  public final ConstraintLayout container;

  public final TextView nameText;

  public final TextView valueText;

  /**
   * Set through setItem, which also marks the binding dirty; assigning this field directly
   * schedules no rebind.
   */
  public BandItem item;

  public BandSeekBarBinding(Object _bindingComponent, View _root,
      VerticalSeekBar2 bandSlider, ConstraintLayout container, TextView nameText, TextView valueText
      ) {
    // Zero observed fields: the binding does not watch the item for changes, so new data arrives
    // only through setItem.
    super(_bindingComponent, _root, 0);
    this.bandSlider = bandSlider;
    this.container = container;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  public abstract void setItem(BandItem item);
}
