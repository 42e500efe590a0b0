/*
 * Robolectric tests for PresetManager. initialize builds a static preset list from the device
 * presets the EqualizerHelper reports, followed by "Custom" and five user slots. savePreset stores
 * a user slot's levels so that a manager made later reads them back. Every test calls initialize
 * before any read, because that call fills the list. The list and the selected preset number are
 * static, so each test rebuilds them and does not rely on test order.
 */
package app.equalizer.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresetManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedUserPresetIsReadBackByAFreshLoad() {
        EqualizerHelper helper = new EqualizerHelper();
        PresetManager manager = new PresetManager();
        manager.initialize(context, helper);
        int[] levels = {100, -200, 0, 300, 50};
        manager.savePreset(context, 2, levels);

        PresetManager reloaded = new PresetManager();
        reloaded.initialize(context, new EqualizerHelper());
        int custom = reloaded.getNumPresets();
        // Slot 2 comes after the device presets, the Custom entry and two earlier user slots, so
        // it is read at custom + 1 + 2. The untouched slot before it and Custom itself both read
        // as five zeros.
        assertArrayEquals(levels, reloaded.getPresetLevels(custom + 1 + 2));
        assertArrayEquals(new int[5], reloaded.getPresetLevels(custom + 1 + 1));
        assertArrayEquals(new int[5], reloaded.getPresetLevels(custom));
    }

    @Test
    public void presetListHasDevicePresetsThenCustomThenFiveUsers() {
        PresetManager manager = new PresetManager();
        manager.initialize(context, new EqualizerHelper());
        int devicePresets = manager.getNumPresets();
        assertEquals(devicePresets + 6, manager.getPresetCount());
        assertEquals(Arrays.asList("Custom", "User1", "User2", "User3", "User4", "User5"),
                PresetManager.presetList.subList(devicePresets, devicePresets + 6));
        // presetNumber is static. Setting it to the first index past the device presets marks
        // Custom as the selected entry.
        PresetManager.presetNumber = devicePresets;
        assertEquals(true, manager.isCustomSelected());
    }

    @Test
    public void noPresetAndNoEqualizerGiveZerosAndTheCustomAndUserNames() {
        PresetManager manager = new PresetManager();
        manager.initialize(context, new EqualizerHelper());
        // -1 stands for no preset selected.
        assertArrayEquals(new int[5], manager.getPresetLevels(-1));
        assertEquals(0, manager.getPresetItems(-1).size());

        // A device without an equalizer: the probe leaves no preset names, or there is no helper.
        EqualizerHelper failed = new EqualizerHelper();
        // When the probe leaves no names, or there is no helper at all, only the six fixed entries
        // remain in the shared list.
        failed.presetNames = null;
        new PresetManager().initialize(context, failed);
        assertEquals(6, PresetManager.presetList.size());
        new PresetManager().initialize(context, null);
        assertEquals(Arrays.asList("Custom", "User1", "User2", "User3", "User4", "User5"), PresetManager.presetList);
    }
}
