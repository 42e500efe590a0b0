/*
 * Starts and binds the equalizer service each time the activity becomes visible, hands the
 * activity to the service as its settings, and asks for the record-audio permission once the
 * binding is confirmed. In onStart a receiver is registered for ACTION_UPDATE_BOUND, the service
 * is started if it is not running, and it is bound. onServiceConnected then broadcasts that
 * action, and the receiver turns it into a permission request whose answer reaches the subclass
 * through onPermissionGranted or onPermissionDenied. onStop undoes the binding and the
 * registration, and the other lifecycle callbacks pause, resume and destroy the ad view.
 */
package io.zalrilia.kushiheim.myequalizer.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;
import app.main.EqualizerSettings;
import app.main.ThemeViewModel;

import com.google.android.gms.ads.AdView;

public abstract class BaseEqualizerActivity extends FragmentActivity implements EqualizerSettings {

    // Ad Views
    public AdView adView;
    /**
     * Must be non-null before the binding completes, because both connection callbacks call it.
     */
    public ThemeViewModel themeViewModel;
    public EqualizerService service = null;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder localBinder) {
            // The binder is cast to EqualizerService.LocalBinder, so only that service's binder
            // can be handled here.
            service = ((EqualizerService.LocalBinder) localBinder).getService();
            // From here on the service calls back into this activity through the EqualizerSettings
            // interface.
            service.settings = BaseEqualizerActivity.this;
            themeViewModel.setServiceConnected(true);

            // The broadcast reaches the BoundUpdateReceiver registered in onStart, so the
            // permission request is made only after the service is connected.
            Intent intent = new Intent();
            intent.setAction("ACTION_UPDATE_BOUND");
            intent.putExtra("KEY_UPDATE_BOUND", true);
            sendBroadcast(intent);
        }

        public void onServiceDisconnected(ComponentName name) {
            themeViewModel.setServiceConnected(false);
        }
    };

    public j2.e_2 adConsent;

    /**
     * Static, so it is shared by every instance of every subclass; it is set only when bindService
     * returns true and cleared in onStop.
     */
    public static boolean isBound = false;
    public Intent serviceIntent;
    public BoundUpdateReceiver updateReceiver;

    public abstract void onPermissionDenied();

    public abstract void onPermissionGranted();


    public final class BoundUpdateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_UPDATE_BOUND")) {
                // A missing extra defaults to false, so only an explicit true triggers the
                // permission request.
                if (intent.getBooleanExtra("KEY_UPDATE_BOUND", false))
                    requestRecordAudioPermission();
            }
        }
    }

    private void requestRecordAudioPermission() {
        // Below API 23 permissions are granted at install time, so the grant callback runs at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            String requiredPermission = Manifest.permission.RECORD_AUDIO;
            // if the caller has not been granted a permission
            if (ContextCompat.checkSelfPermission(this, requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(requiredPermission);
                // The request code 235 must match the one checked in onRequestPermissionsResult,
                // or the answer goes to the superclass instead.
                requestPermissions(new String[]{requiredPermission}, 235);
            } else
                onPermissionGranted();
        } else
            onPermissionGranted();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        // The listener is cleared and the view is detached from its parent before destroy, then
        // the field is nulled so later callbacks skip it.
        if (adView != null) {
            adView.setAdListener(null);
        }
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (adView != null)
            adView.destroy();
        adView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 235 are handled here; grantResults[0] assumes a single
        // permission was requested. An interrupted request brings empty arrays and is not an
        // answer: the next start asks again.
        if (requestCode != 235 || grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new receiver is created on every start and paired with the unregisterReceiver call in
        // onStop.
        updateReceiver = new BoundUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_BOUND");
        registerReceiver(updateReceiver, filter);

        if (serviceIntent == null) {
            serviceIntent = new Intent(getApplicationContext(), EqualizerService.class);
        }
        // Starting the service as well as binding it keeps it running after onStop unbinds.
        if (!EqualizerService.running)
            ContextCompat.startForegroundService(this, serviceIntent);// start service
        if (bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE)) {
            isBound = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding happens only if this start's bindService reported success.
        if (isBound) {
            unbindService(serviceConnection);
            isBound = false;
        }

        unregisterReceiver(updateReceiver);
    }
}
