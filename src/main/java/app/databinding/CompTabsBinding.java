/*
 * Exposes a tab strip and a view pager from one layout with no bound variables; nothing here links
 * the tabs to the pager's pages.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class CompTabsBinding extends ViewDataBinding {

  public static final int FLAGS_NONE = 0;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public CompTabsBinding(Object _bindingComponent, View _root, TabLayout tabLayout,
      ViewPager2 viewPager) {
    // Zero observed fields, since nothing is bound.
    super(_bindingComponent, _root, 0);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
