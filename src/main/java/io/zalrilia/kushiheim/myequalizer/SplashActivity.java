/*
 * Launch screen for the app. When a player opens it through the audio effect control panel action
 * with a session id, a positive id goes to any registered ServiceCallbacks and is saved under the
 * same preference key the broadcast receiver uses. It then starts DpMainActivity on Android 10 and
 * later, StdMainActivity otherwise, and finishes itself with RESULT_OK.
 */
package io.zalrilia.kushiheim.myequalizer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity;

import theme.ServiceCallbacks;
import theme.ServiceHolder;

public class SplashActivity extends AppCompatActivity{

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        setContentView(R.layout.activity_splash);
        final Intent intent = getIntent();
        final String action = intent.getAction();
        // A start without this action or without the session extra skips straight to launching the
        // main screen.
        if( null != action && action
                    .equals( AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL) && intent.hasExtra(AudioEffect.EXTRA_AUDIO_SESSION)) {
            final int audioSessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);

            // An extra that is present but zero or negative is ignored.
            if (audioSessionId > 0) {
                ServiceCallbacks callbacks = ServiceHolder.getInstance().callbacks;
                if (null != callbacks) {
                    callbacks.onOpenSession(audioSessionId);
                }
                // Saving the id here lets a later close broadcast for this session match it in the
                // receiver.
                SharedPreferences.Editor editor = getSharedPreferences("pref_my_equalizer_dp_setting", MODE_PRIVATE).edit();
                editor.putInt("audio_session_id", audioSessionId);
                editor.apply();
            }
        }
        final Intent launchMainActivity = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new Intent(getApplicationContext(), DpMainActivity.class) : new Intent(getApplicationContext(), StdMainActivity.class);
        startActivity(launchMainActivity);
        setResult(android.app.Activity.RESULT_OK);
        finish();
    }
}
