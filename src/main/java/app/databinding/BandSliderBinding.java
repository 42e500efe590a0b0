/*
 * Holds the four views of a band slider row and the BandItem bound to them. The concrete subclass
 * collects the views at inflation and applies the item in its rebind pass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.zalrilia.kushiheim.myequalizer.seekbarlist.VerticalSeekBar2;
import equalizer.band.BandItem;

/**
 * Base binding for one band slider row bound to a BandItem item.
 */
public abstract class BandSliderBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public final VerticalSeekBar2 bandSlider;

  public final ConstraintLayout container;

  public final TextView nameText;

  public final TextView valueText;

  /**
   * Only setItem marks the binding dirty; writing this field alone leaves the views showing the
   * old data.
   */
  public BandItem item;

  public BandSliderBinding(Object _bindingComponent, View _root,
      VerticalSeekBar2 bandSlider, ConstraintLayout container, TextView nameText, TextView valueText
      ) {
    // No observed fields, so later changes inside the item are not picked up unless setItem is
    // called again.
    super(_bindingComponent, _root, 0);
    this.bandSlider = bandSlider;
    this.container = container;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  public abstract void setItem(BandItem item);
}
