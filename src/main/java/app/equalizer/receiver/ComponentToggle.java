/*
 * Flips the equalizer between on and off for the content receiver's controls, using static state
 * held on StdService. toggleOnOff takes the service lock, sets a static in-progress flag, disables
 * the BigContentReceiver component, applies the flipped state, then re-enables the component and
 * clears the flag. When a main activity is attached, the state change goes through its on/off
 * switch; otherwise the service applies it directly. The other controls do nothing here.
 */
package app.equalizer.receiver;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import io.zalrilia.kushiheim.myequalizer.home.BigContentReceiver;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;

public final class ComponentToggle implements BigContentReceiver.EqualizerControls {
    /**
     * Supplies the lock, the package manager and the enabled-state setter that toggleOnOff uses.
     */
    public final StdService service;
    public ComponentToggle(StdService service) {
        this.service=service;
    }
    @Override
    public final void toggleOnOff(){
        // All state switching runs under the service lock, and the toggleInProgress flag turns away a
        // second toggle that arrives while one is in progress.
        synchronized(service.lock){
            if(!StdService.toggleInProgress){
                StdService.toggleInProgress=true;
                PackageManager packageManager=service.getPackageManager();
                ComponentName componentName=new ComponentName(service, BigContentReceiver.class);
                // The receiver component stays disabled while the state is switched
                service.getApplicationContext().getPackageManager().getComponentEnabledSetting(componentName);
                packageManager.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                // With a main activity attached, its switch is driven instead of calling the
                // service directly.
                if(StdService.mainActivityCallback!=null){
                    // The switch is set to the opposite of the current state, so equalizerEnabled
                    // true unchecks it.
                    if (StdService.equalizerEnabled) {
                        ((StdMainActivity) StdService.mainActivityCallback).binding.onOffSwitch.setChecked(false);
                    }
                    else {
                        ((StdMainActivity) StdService.mainActivityCallback).binding.onOffSwitch.setChecked(true);
                    }
                }
                else
                    service.setEnabledState(!StdService.equalizerEnabled,true);
                service.getApplicationContext().getPackageManager().getComponentEnabledSetting(componentName);
                // The receiver is re-enabled only after the new state has been applied.
                packageManager.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
                // Clearing the flag lets the next toggle proceed.
                StdService.toggleInProgress=false;
            }
        }
    }
    /**
     * The remaining controls have empty bodies, so only on/off switching has an effect.
     */
    @Override
    public final void closeApp() {
    }

    @Override
    public final void nextPreset() {
    }

    @Override
    public final void previousPreset() {
    }

    @Override
    public final void increaseBass() {

    }
    @Override
    public final void decreaseBass() {

    }

    @Override
    public final void increaseVirtualizer() {

    }
    @Override
    public final void decreaseVirtualizer() {

    }
}
