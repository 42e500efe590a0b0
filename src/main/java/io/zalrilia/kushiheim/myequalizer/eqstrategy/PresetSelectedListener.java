/*
 * Applies a preset when the spinner selection changes. A selection flagged by
 * ThemeViewModel.programmaticSelection only records the index and clears the flag, so the flag
 * covers one setSelection. A user selection also rebuilds the seek bars and vibrates for 30 ms. In
 * both cases the service's preset name is updated.
 */
package io.zalrilia.kushiheim.myequalizer.eqstrategy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.SeekBarListFragment;

import app.main.EqualizerSettings;
import app.main.ThemeViewModel;

public final class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
    public final Context context;
    public final SeekBarListFragment fragment;
    public final EqualizerService service;
    public final ThemeViewModel themeViewModel;

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        if (themeViewModel.programmaticSelection) {
            service.setStdPresetNo(index);
            themeViewModel.programmaticSelection = false;
        } else {
            service.setStdPresetNo(index);
            // Indices below getPresetCount are device presets whose Bundle feeds the seek bars.
            // Higher indices mean Custom, whose bars come from the saved std bands before
            // selectPreset runs: with 5 presets, index 5 takes the second branch.
            if (index >= 0 && index < service.getPresetCount()) {
                Bundle preset = service.selectPreset(index);
                fragment.createStdSeekBar(service, preset);
            } else if (index >= service.getPresetCount()) {
                int[] bandLevels = service.loadStdBands();
                fragment.createStdSeekBar(service, bandLevels);
                service.selectPreset(index);
            }
            ((EqualizerSettings) context).vibrate(30L);
        }
        service.updatePresetName(service.getPresetName(index));
    }

    public PresetSelectedListener(ThemeViewModel themeViewModel, EqualizerService service, SeekBarListFragment fragment, Context context) {
        this.themeViewModel = themeViewModel;
        this.service = service;
        this.fragment = fragment;
        this.context = context;
    }
}
