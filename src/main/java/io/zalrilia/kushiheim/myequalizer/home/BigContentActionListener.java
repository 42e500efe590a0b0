/*
 * Carries out the notification-bar commands on the equalizer service. When
 * MyApplication.initialized is set, each command is forwarded to service.settings, the bound
 * activity. Otherwise the service is changed directly: it vibrates if enabled, applies the change,
 * updates the notification text and commits the new value to the service's preferences. Presets
 * cycle through the slots with wrap-around at both ends, and virtualizer and bass strength move in
 * steps of 10 between 0 and 1000.
 */
package io.zalrilia.kushiheim.myequalizer.home;

import io.zalrilia.kushiheim.myequalizer.MyApplication;

// Listens to commands coming from the application notification bar
public final class BigContentActionListener implements BigContentReceiver.EqualizerControls {

    public final EqualizerService service;

    public BigContentActionListener(EqualizerService service) {
        this.service = service;
    }

    @Override
    public final void toggleOnOff() {
        if (MyApplication.initialized) {
            if (service.switchState)
                service.settings.onEqualizerOff();
            else
                service.settings.onEqualizerOn();
        } else {
            // Effects are released before switching, so the on or off call starts from a fresh
            // state.
            if (service.vibrationEnabled)
                service.vibrate();
            service.releaseEffects();
            if (service.switchState)
                service.switchOff();
            else
                service.switchOn();
        }
    }

    @Override
    public final void nextPreset() {
        if (MyApplication.initialized) {
            service.settings.selectNextPreset();
        } else {
            if (service.vibrationEnabled)
                service.vibrate();
            // The last slot, slotCount - 1, is the custom preset, which is restored from stored
            // band levels rather than by usePreset.
            int slotCount = service.getPresetSlotCount();
            String presetName;
            // From the last slot the selection wraps to slot 0.
            if (service.stdPresetNo == slotCount - 1) {
                service.setStdPresetNo(0);
                service.usePreset(0);
                presetName = service.getPresetName(0);
            } else {
                service.setStdPresetNo(service.stdPresetNo + 1);

                if (service.stdPresetNo == slotCount - 1) {
                    // if the custom preset is selected
                    int[] bandLevels = service.loadStdBands();
                    for (int i = 0; i < bandLevels.length; i++) {
                        // A stored level is a percentage mapped onto the band range, multiplied
                        // before the division so integer truncation loses less. With minBandLevel
                        // -1500 and maxBandLevel 1500, a stored 50 gives -1500 + 3000*50/100 = 0.
                        service.setBandLevel(i, EqualizerService.minBandLevel +
                                ((EqualizerService.maxBandLevel - EqualizerService.minBandLevel) * bandLevels[i]) / 100);
                    }
                } else
                    service.usePreset(service.stdPresetNo);
                presetName = service.getPresetName(service.stdPresetNo);
            }
            service.updatePresetName(presetName);
        }
    }

    @Override
    public final void closeApp() {

    }

    @Override
    public final void previousPreset() {
        if (MyApplication.initialized) {
            service.settings.selectPreviousPreset();
        } else {
            if (service.vibrationEnabled)
                service.vibrate();
            int slotCount = service.getPresetSlotCount();
            // From slot 0 the selection wraps backwards to the custom slot, whose bands are
            // restored from storage as in nextPreset.
            if (service.stdPresetNo == 0) {
                service.setStdPresetNo(slotCount - 1);
                int[] bandLevels = service.loadStdBands();
                for (int i = 0; i < bandLevels.length; i++) {
                    service.setBandLevel(i, EqualizerService.minBandLevel +
                            ((EqualizerService.maxBandLevel - EqualizerService.minBandLevel) * bandLevels[i]) / 100);
                }
                service.updatePresetName(service.getPresetName(service.stdPresetNo));
            } else {
                service.setStdPresetNo(service.stdPresetNo - 1);
                service.usePreset(service.stdPresetNo);
                service.updatePresetName(service.getPresetName(service.stdPresetNo));
            }
        }
    }

    @Override
    public final void increaseVirtualizer() {
        if (MyApplication.initialized) {
            service.settings.onVirtualizerUp();
        } else {
            // The state is kept in tenths of the displayed step. For example 500 gives val 50,
            // which becomes 51 and then state 510, and the text shows 51. A state of 505 also
            // snaps to 510, and at 1000 nothing changes.
            int val = (service.virtualizerState / 10);
            if (val < 100) {
                if (service.vibrationEnabled)
                    service.vibrate();
                val += 1;
                val *= 10;
                service.setVirtualizerState(val);
                service.updateVirtualizerText(val / 10);
                // commit writes synchronously, so the value is stored before the receiver call
                // returns.
                service.prefs.edit().putInt("VirtualizerState", val).commit();
            }

        }
    }

    @Override
    public final void decreaseVirtualizer() {
        if (MyApplication.initialized) {
            service.settings.onVirtualizerDown();
        } else {
            int val = (service.virtualizerState / 10);
            // At state 0 nothing happens, so the value never goes negative. For example 10 gives
            // val 1, which becomes state 0.
            if (val > 0) {
                if (service.vibrationEnabled)
                    service.vibrate();
                val -= 1;
                val *= 10;
                service.setVirtualizerState(val);
                service.updateVirtualizerText(val / 10);
                service.prefs.edit().putInt("VirtualizerState", val).commit();
            }
        }
    }

    @Override
    public final void increaseBass() {
        if (MyApplication.initialized) {
            service.settings.onBassBoostUp();
        } else {
            // Same scaling as the virtualizer: 990 gives val 99, which becomes 1000, the upper
            // limit.
            int val = (service.bassBoostState / 10);
            if (val < 100) {
                if (service.vibrationEnabled)
                    service.vibrate();
                val += 1;
                val *= 10;
                service.setBassBoost(val);
                service.updateBassBoostText(val / 10);
                service.prefs.edit().putInt("BassBoostState", val).commit();
            }
        }
    }

    @Override
    public final void decreaseBass() {
        if (MyApplication.initialized) {
            service.settings.onBassBoostDown();
        } else {
            // A state below 10 truncates to val 0, so no step is taken.
            int val = (service.bassBoostState / 10);
            if (val > 0) {
                if (service.vibrationEnabled)
                    service.vibrate();
                val -= 1;
                val *= 10;
                service.setBassBoost(val);
                service.updateBassBoostText(val / 10);
                service.prefs.edit().putInt("BassBoostState", val).commit();
            }
        }
    }
}
