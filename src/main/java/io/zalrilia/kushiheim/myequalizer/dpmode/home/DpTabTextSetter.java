/*
 * Supplies tab titles for the TabLayoutMediator in DpMainActivity: position 0 is titled "EQ" and
 * position 1 "Compressor", while any other position gets no title. Once a title is set, the
 * tooltip on that tab's view is cleared.
 */
package io.zalrilia.kushiheim.myequalizer.dpmode.home;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class DpTabTextSetter implements TabLayoutMediator.TabConfigurationStrategy {

    @Override
    public final void onConfigureTab(@NonNull final TabLayout.Tab tab, final int position) {
        String tabTitle = null;
        switch (position) {
            case 0:
                tabTitle = "EQ";
                break;
            case 1:
                tabTitle = "Compressor";
                break;
        }
        if(tabTitle != null) {
            tab.setText(tabTitle);
            TooltipCompat.setTooltipText(tab.view, null);
        }
    }
}
