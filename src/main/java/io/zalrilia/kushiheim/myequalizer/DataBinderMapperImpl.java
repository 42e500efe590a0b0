/*
 * Maps inflated layout views to their data binding classes. getDataBinder turns a resource layout
 * id into a local index through layoutIdMap, then reads the view's tag string to choose between
 * the portrait and landscape binding classes, and throws when the tag is absent or unexpected.
 * getLayoutId does the reverse lookup from tag to resource id through tagLayoutIdMap.
 * collectDependencies adds the base adapters mapper from the data binding library so its bindings
 * are searched too. The maps and the switch must agree: each tag in tagLayoutIdMap names a layout
 * whose index has a case below.
 */
package io.zalrilia.kushiheim.myequalizer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.BandSeekBarBindingImpl;
import app.databinding.BandSliderBindingImpl;
import app.databinding.CompTabsBindingImpl;
import app.databinding.CompressorBindingImpl;
import app.databinding.DpEqBandListBindingImpl;
import app.databinding.LcdPanelBindingImpl;
import app.databinding.StdEqualizerBindingLandImpl;
import app.databinding.DpEqualizerBindingImpl;
import app.databinding.DpEqualizerBindingLandImpl;
import app.databinding.StdEqualizerBindingImpl;
import app.databinding.StdEqBandBindingImpl;
import app.databinding.EffectKnobsBinding;
import app.databinding.VolumeKnobBinding;
import app.databinding.PlayerControlsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a resource layout id to a local index from 1 to 12 that the switch in getDataBinder uses;
   * SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as not mapped.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(12);

  
  static {
    layoutIdMap.put(R.layout.activity_dp_main, 1);
    layoutIdMap.put(R.layout.activity_std_main, 2);
    layoutIdMap.put(R.layout.dp_eq_band_row, 3);
    layoutIdMap.put(R.layout.dp_fragment_eq_band, 4);
    layoutIdMap.put(R.layout.dp_fragment_mbc_object, 5);
    layoutIdMap.put(R.layout.dp_fragment_mbc_pager, 6);
    layoutIdMap.put(R.layout.dp_fragment_visualizer, 7);
    layoutIdMap.put(R.layout.std_eq_band_row, 8);
    layoutIdMap.put(R.layout.std_fragment_eq_band, 9);
    layoutIdMap.put(R.layout.std_knob_layout, 10);
    layoutIdMap.put(R.layout.std_knob_volume_layout, 11);
    layoutIdMap.put(R.layout.std_switch_layout, 12);
  }

  /**
   * Each root tag that getDataBinder accepts maps to its layout id, landscape variants included.
   */
  public static final HashMap<String, Integer> tagLayoutIdMap = new HashMap<String, Integer>(14);

  static {
    // Only the two main activity layouts have a layout-land tag, and each pair maps to one
    // resource id.
    tagLayoutIdMap.put("layout/activity_dp_main_0", R.layout.activity_dp_main);
    tagLayoutIdMap.put("layout-land/activity_dp_main_0", R.layout.activity_dp_main);
    tagLayoutIdMap.put("layout/activity_std_main_0", R.layout.activity_std_main);
    tagLayoutIdMap.put("layout-land/activity_std_main_0", R.layout.activity_std_main);
    tagLayoutIdMap.put("layout/dp_eq_band_row_0", R.layout.dp_eq_band_row);
    tagLayoutIdMap.put("layout/dp_fragment_eq_band_0", R.layout.dp_fragment_eq_band);
    tagLayoutIdMap.put("layout/dp_fragment_mbc_object_0", R.layout.dp_fragment_mbc_object);
    tagLayoutIdMap.put("layout/dp_fragment_mbc_pager_0", R.layout.dp_fragment_mbc_pager);
    tagLayoutIdMap.put("layout/dp_fragment_visualizer_0", R.layout.dp_fragment_visualizer);
    tagLayoutIdMap.put("layout/std_eq_band_row_0", R.layout.std_eq_band_row);
    tagLayoutIdMap.put("layout/std_fragment_eq_band_0", R.layout.std_fragment_eq_band);
    tagLayoutIdMap.put("layout/std_knob_layout_0", R.layout.std_knob_layout);
    tagLayoutIdMap.put("layout/std_knob_volume_layout_0", R.layout.std_knob_volume_layout);
    tagLayoutIdMap.put("layout/std_switch_layout_0", R.layout.std_switch_layout);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A single extra mapper is returned, so the initial capacity is 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: a layout id not put above reads back as 0, the if is skipped, and the method
    // returns null for that layout.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only thing that tells a portrait inflation from a landscape one, since both
      // share the same layout id.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // This case checks landscape first and activity_std_main checks portrait first; the
          // order doesn't change the result because the two strings differ.
          if ("layout-land/activity_dp_main_0".equals(tag)) {
            return new DpEqualizerBindingLandImpl(bindingComponent, view);
          }
          if ("layout/activity_dp_main_0".equals(tag)) {
            return new DpEqualizerBindingImpl(bindingComponent, view);
          }
          // Reached when a tag is present but matches neither variant of this layout.
          throw new IllegalArgumentException("The tag for activity_dp_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_std_main_0".equals(tag)) {
            return new StdEqualizerBindingImpl(bindingComponent, view);
          }
          if ("layout-land/activity_std_main_0".equals(tag)) {
            return new StdEqualizerBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_std_main is invalid. Received: " + tag);
        }
        case  3: {
          // From here on each layout has a single portrait tag, so any other tag throws.
          if ("layout/dp_eq_band_row_0".equals(tag)) {
            return new BandSliderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_eq_band_row is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/dp_fragment_eq_band_0".equals(tag)) {
            return new DpEqBandListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_fragment_eq_band is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dp_fragment_mbc_object_0".equals(tag)) {
            return new CompressorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_fragment_mbc_object is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dp_fragment_mbc_pager_0".equals(tag)) {
            return new CompTabsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_fragment_mbc_pager is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/dp_fragment_visualizer_0".equals(tag)) {
            return new LcdPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dp_fragment_visualizer is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/std_eq_band_row_0".equals(tag)) {
            return new BandSeekBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for std_eq_band_row is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/std_fragment_eq_band_0".equals(tag)) {
            return new StdEqBandBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for std_fragment_eq_band is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/std_knob_layout_0".equals(tag)) {
            return new EffectKnobsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for std_knob_layout is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/std_knob_volume_layout_0".equals(tag)) {
            return new VolumeKnobBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for std_knob_volume_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/std_switch_layout_0".equals(tag)) {
            return new PlayerControlsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for std_switch_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty array returns null before any lookup, so views[0] below is never read out of range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // Only the first view's tag is checked, and only when the layout id is mapped; with an
    // unmapped id no tag is required.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A missing or unknown tag reads back as 0, like an unmapped layout id in layoutIdMap.
    if(tag == null) {
      return 0;
    }
    // Example: "layout-land/activity_dp_main_0" returns R.layout.activity_dp_main, the same id as
    // its portrait tag.
    Integer layoutId = tagLayoutIdMap.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // The binding layouts declare no variables, so only id 0, the "_all" id, has a name.
    return localId == 0 ? "_all" : null;
  }
}
