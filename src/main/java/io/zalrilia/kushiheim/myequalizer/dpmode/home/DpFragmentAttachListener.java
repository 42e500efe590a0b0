/*
 * Receives a callback for each fragment that attaches to the fragment manager it is registered on,
 * and tests whether that fragment is a DpPageFragment.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import fragments.DpPageFragment;

public final class DpFragmentAttachListener implements FragmentOnAttachListener {

    @Override
    public final void onAttachFragment(@NonNull final FragmentManager fragmentManager,
            @NonNull final Fragment fragment) {
        boolean isPage = fragment instanceof DpPageFragment;
    }
}
