/*
 * Handles audio effect session broadcasts from players. On open, a positive session id goes to the
 * callbacks object held by ServiceHolder, if one is registered, and is saved in private
 * preferences. On close, the callbacks are told only when the closed id matches the saved one.
 * Boot completion is accepted but does nothing, and any exception is printed rather than thrown.
 */
package io.zalrilia.kushiheim.myequalizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;

import theme.ServiceCallbacks;
import theme.ServiceHolder;

public class AudioSessionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without a context the preferences can't be read, so a null context or intent ends
        // handling at once.
        if (null == context || null == intent) {
            return;
        }

        try {
            String action = intent.getAction();

            if( AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(action)) {
                // A missing extra reads as 0, which the positive check below rejects along with
                // negative ids.
                int audioSessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);

                if (audioSessionId > 0) {
                    // The callbacks field can be null when no listener is registered; the id is
                    // still saved so a later close can be compared against it.
                    ServiceCallbacks callbacks = ServiceHolder.getInstance().callbacks;
                    if (null != callbacks) {
                        callbacks.onOpenSession(audioSessionId);
                    }
                    // The last opened session id is kept under "audio_session_id" and is
                    // overwritten by each new open.
                    SharedPreferences.Editor editor = context.getSharedPreferences("pref_my_equalizer_dp_setting", Context.MODE_PRIVATE).edit();
                    editor.putInt("audio_session_id", audioSessionId);
                    editor.apply();
                }
            } else if( AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(action)) {
                int audioSessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
                // Only the session last opened (saved above on open) is closed; another player
                // closing its own session leaves it open.
                if (audioSessionId > 0 && audioSessionId == context
                        .getSharedPreferences("pref_my_equalizer_dp_setting", Context.MODE_PRIVATE).getInt("audio_session_id", 0)) {
                    ServiceCallbacks callbacks = ServiceHolder.getInstance().callbacks;
                    if (null != callbacks) {
                        callbacks.onCloseSession();
                    }
                }
            } else if ( Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // nothing to do on boot
            }
        } catch (Exception e){
            // Failures, such as a preference read throwing, are only logged, so the broadcast
            // returns normally.
            e.printStackTrace();

        }
    }
}
