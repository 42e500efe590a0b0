/*
 * Hosts the Low, Mid and High tabs over a pager of band-control pages, with swiping turned off so
 * only the tabs change the page. Selecting a tab recolours the tab strip with that tab's accent,
 * saves the index in the activity-scoped view model under its lock, and moves the pager. A page
 * change in turn re-selects the matching tab. The view is built in onCreateView and wired in
 * onViewCreated, which restores the saved tab without animation. onDestroyView unhooks the
 * listeners, adapter and mediator before dropping the binding. onAttach fills the static label
 * colours that the slider listeners use while dragging.
 */
package equalizer.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.TooltipCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.CompTabsBinding;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/*
  Fragment containing the band (Low, Mid, High) switcher tabs and the pager of band controls
* */
public class EqualizerFragment extends Fragment {
    /**
     * Set from onCreateView until the end of onDestroyView and null outside that span.
     */
    public CompTabsBinding binding;
    /**
     * Obtained in onCreate and cleared in onDestroy, which is why the tab listener checks it for
     * null.
     */
    public DpSettingsViewModel viewModel;
    /**
     * Static, so every slider listener reads the colour resolved by the most recent onAttach; it
     * stays 0 before the first one.
     */
    public static int colorWhiteTrans;
    public static int colorGray;

    /**
     * Kept so that onDestroyView can detach it; it is null before onViewCreated and after
     * teardown.
     */
    public TabLayoutMediator tabMediator;

    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(int position) {
            // Keeps the tab strip in step with the pager. When the tab is already selected,
            // TabLayout reports a reselection, which the listener below ignores, so a
            // tab-to-pager-to-tab round trip ends here.
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position), true);
        }
    };

    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            // Each position has its own indicator and selected-text colour over a shared
            // unselected colour; any other position keeps the current colours.
            if (tab.getPosition() == 0) {
                binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#EC407A"));
                binding.tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#EC407A"));
            } else if (tab.getPosition() == 1) {
                binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#26A69A"));
                binding.tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#26A69A"));
            } else if (tab.getPosition() == 2) {
                binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#29B6F6"));
                binding.tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#29B6F6"));
            }
            // Storing the index under the view-model lock orders it with the slider writes, which
            // lock the same kind of object.
            if (viewModel != null) {
                synchronized (viewModel) {
                    viewModel.bandTabIndex = tab.getPosition();
                }
            }

            // Smooth scroll is left on, so choosing Low while High is shown animates across the
            // Mid page.
            binding.viewPager.setCurrentItem(tab.getPosition());
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.dp_fragment_mbc_pager, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        // Listeners and the adapter are removed while binding is still set, so no callback reaches
        // a view that is being torn down.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        binding.viewPager.setAdapter(null);

        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        if (tabMediator != null) {
            tabMediator.detach();
            tabMediator = null;
        }

        // Removing the child views drops their references to the pager and tab strip before the
        // view hierarchy is released.
        if (getView() instanceof ViewGroup)
            ((ViewGroup) getView()).removeAllViews();

        super.onDestroyView();
        // Cleared only after all teardown above has used it; any view-bound code that runs after
        // this would find it null.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With swiping disabled, the pager moves only through setCurrentItem calls from the tab
        // listener or from restoring the saved tab.
        binding.viewPager.setUserInputEnabled(false);

        // The child fragment manager and the view lifecycle tie the pages to this fragment's view,
        // not to the activity.
        BandPagerAdapter pagerAdapter = new BandPagerAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener);
        // A limit of 3 covers all pages, so every band group stays built and keeps its state while
        // the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(3);

        binding.tabLayout.setSmoothScrollingEnabled(true);
        // The mediator creates one tab per page and labels it through TabLabelConfigurator; attach
        // must come before selection listeners depend on the tabs existing.
        tabMediator = new TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                new TabLabelConfigurator()
        );
        tabMediator.attach();
        // Added after attach, so the tabs the mediator creates already exist when selection events
        // start arriving.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The listener only fires on later selections, so the saved tab's colours are applied
        // here by hand.
        if (viewModel.getBandTabIndex() == 0) {
            binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#EC407A"));
            binding.tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#EC407A"));
        } else if (viewModel.getBandTabIndex() == 1) {
            binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#26A69A"));
            binding.tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#26A69A"));
        } else if (viewModel.getBandTabIndex() == 2) {
            binding.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#29B6F6"));
            binding.tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.parseColor("#29B6F6"));
        }
        // false jumps straight to the saved page without animating; the page callback then selects
        // the matching tab.
        binding.viewPager.setCurrentItem(viewModel.getBandTabIndex(), false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both colours are resolved here so that slider listeners can use them without a context
        // of their own.
        colorWhiteTrans = context.getResources().getColor(R.color.colorWhiteTrans1);
        colorGray = context.getResources().getColor(R.color.colorGRAY0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the saved tab index outlives this fragment's view and is
        // shared with anything else that takes the view model from the same activity.
        viewModel = new ViewModelProvider(requireActivity()).get(DpSettingsViewModel.class);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        viewModel = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Labels positions 0 to 2 as Low, Mid and High. Any other position is returned early with no
     * text and its tooltip left unchanged.
     */
    public static final class TabLabelConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
        @Override
        public final void onConfigureTab(TabLayout.Tab tab, int position) {
            if (position == 0) {
                tab.setText("Low");
            } else if (position == 1) {
                tab.setText("Mid");
            } else if (position == 2) {
                tab.setText("High");
            } else { return; }
            // A null tooltip text clears the tooltip on the tab's view.
            TooltipCompat.setTooltipText(tab.view, null);
        }
    }
}
