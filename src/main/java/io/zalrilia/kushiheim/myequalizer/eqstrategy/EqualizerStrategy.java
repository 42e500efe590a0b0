/*
 * Implements EqStrategy over an EqualizerService. setupSpinner fills the preset spinner and wires
 * its listeners, and it must run before syncSpinner, which uses the stored spinner. Band levels
 * are kept as percentages in EqualizerService's static stdBandLevels, shared by every instance,
 * and applyStdBandLevels converts them to device levels.
 */
package io.zalrilia.kushiheim.myequalizer.eqstrategy;

import android.content.Context;
import android.widget.ArrayAdapter;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.SeekBarListFragment;

import java.util.ArrayList;

import app.main.EqualizerSettings;
import app.main.ThemeViewModel;

import strategy.EqStrategy;

public final class EqualizerStrategy implements EqStrategy {
    public CustomSpinner spinner;

    @Override
    public final void setupSpinner(Context context, EqualizerService service, ThemeViewModel vm, SeekBarListFragment fragment) {
        short presetCount = service.getPresetCount();
        int currentPresetNo = service.stdPresetNo;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_item);
        // Adds one name per device preset (an empty name when the service has no equalizer), then
        // "Custom" last; with 10 presets, indices 0 to 9 are presets and 10 is Custom.
        for (short preset = 0; preset < presetCount; ++preset) {
            String name = "";
            if (service.equalizer != null) {
                name = service.equalizer.getPresetName(preset);
            }
            adapter.add(name);
        }
        adapter.add("Custom");
        // Copies the adapter entries so the service holds the same list the spinner shows.
        ArrayList presetNames = new ArrayList();
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            presetNames.add(adapter.getItem(i));
        }
        service.presetNames = presetNames;
        adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown);
        // context must be an EqualizerSettings here and an EqualizerActivity for the orientation
        // listener.
        spinner = ((EqualizerSettings) context).getPresetSpinner();
        spinner.setAdapter(adapter);
        spinner.setSpinnerEventsListener(new OrientationSpinnerListener(context));
        spinner.setOnItemSelectedListener(new PresetSelectedListener(vm, service, fragment, context));
        spinner.setSelection(currentPresetNo, false);
        service.updatePresetName(service.getPresetName(currentPresetNo));
    }

    @Override
    public final void syncSpinner(EqualizerService service, ThemeViewModel vm) {
        // Custom sits at index getPresetCount, just after the presets; programmaticSelection tells
        // PresetSelectedListener to record the index without reloading bands.
        short customIndex = service.getPresetCount();
        if (spinner.getSelectedItemPosition() != customIndex) {
            vm.programmaticSelection = true;
            spinner.setSelection(customIndex, false);
        }
    }

    @Override
    public final void ensureEqualizer(EqualizerService service) {
        service.ensureEqualizer();
    }

    @Override
    public final void setStdBandLevel(int index, int level) {
        EqualizerService.stdBandLevels[index] = level;
    }

    @Override
    public final void saveStdBands(EqualizerService service) {
        service.saveStdBands();
    }

    @Override
    public final void applyStdBandLevels(EqualizerService service) {
        int[] levels = EqualizerService.stdBandLevels;
        for (int i = 0; i < levels.length; ++i) {
            // Maps a 0 to 100 percentage linearly onto minBandLevel..maxBandLevel with integer
            // division: for -1500..1500, 50 gives 3000*50/100 - 1500 = 0 and 100 gives 1500.
            service.setBandLevel(i, (EqualizerService.maxBandLevel - EqualizerService.minBandLevel) * levels[i] / 100 + EqualizerService.minBandLevel);
        }
    }
}
