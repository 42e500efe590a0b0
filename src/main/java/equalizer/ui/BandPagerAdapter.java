/*
 * Supplies the three pages of the band pager. Each page is a fresh BandControlFragment that
 * carries its page index in its arguments.
 */
package equalizer.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class BandPagerAdapter extends FragmentStateAdapter {
    public BandPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    /**
     * The position, 0 to 2, is stored under "object_band" in the arguments, so a page the
     * framework recreates keeps its index.
     */
    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment = new BandControlFragment();
        Bundle args = new Bundle();
        args.putInt("object_band", position);
        fragment.setArguments(args);
        return fragment;
    }
}
