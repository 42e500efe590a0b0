package app.dpmode.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import equalizer.ui.EqualizerFragment;

import pages.FirstPageFragment;

/**
 * Adapter for the main ViewPager2 holding two pages:
 * - Page 1: EqualizerFragment
 * - Every other position: FirstPageFragment
 */
public final class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * There are always 2 pages.
     */
    @Override
    public final int getItemCount() {
        // The count is fixed; createFragment handles only positions 0 and 1.
        return 2;
    }

    /**
     * Returns the fragment corresponding to the selected page.
     *
     * @param position The position of the page.
     * @return The corresponding Fragment.
     */
    @Override
    public final Fragment createFragment(int position) {
        // Position 0 gives FirstPageFragment and position 1 gives EqualizerFragment; any other
        // position would also give FirstPageFragment.
        return (position != 1) ? new FirstPageFragment() : new EqualizerFragment();
    }
}
