package io.zalrilia.kushiheim.myequalizer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;

/**
 * Starts the app as a user would, with Robolectric as its host; this is the host's part, not a
 * test of the app. The launcher intent opens the entry given by -Dlauncher.entry, startActivity
 * hand-offs are followed to the screen that opens, and before each screen starts, the effect
 * service it binds is created, started and registered for binding as Android would do it. It
 * prints the screen and saves target/screenshot-<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppLauncher {
    /** The app's MAIN/LAUNCHER entry; on Android 10 and later it opens the DP screen. */
    private static final String DEFAULT_ENTRY = "io.zalrilia.kushiheim.myequalizer.SplashActivity";

    /** Screen -> the effect service it binds. */
    private static final Map<String, Class<? extends Service>> SERVICES = new HashMap<>();

    static {
        // Keys are full class names compared with the intent's component class name, so a screen
        // only gets its service when its name matches exactly.
        SERVICES.put("io.zalrilia.kushiheim.myequalizer.dpmode.home.DpMainActivity", DpService.class);
        SERVICES.put("io.zalrilia.kushiheim.myequalizer.standard.home.StdMainActivity", StdService.class);
        SERVICES.put("app.main.EqualizerActivity", EqualizerService.class);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user allows the spectrum's microphone permission when the app/main screen asks.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The launcher.entry system property picks the first screen, and DEFAULT_ENTRY is used
        // when it is unset. setClassName with the app as context puts the component in the app's
        // own package, so the loop always runs at least once and screen is never null after it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, System.getProperty("launcher.entry", DEFAULT_ENTRY));
        Activity screen = null;
        // The loop ends when a screen starts nothing, or starts a component in another package.
        // Only this app's screens are ever built.
        while (intent != null && intent.getComponent() != null
                && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            String name = intent.getComponent().getClassName();
            Class<? extends Service> serviceClass = SERVICES.get(name);
            if (serviceClass != null) {
                // The service is created and started before the screen is built, so a bind made
                // while the screen starts gets this service's binder. The arguments to
                // startCommand are flags 0 and start id 1.
                Service service = Robolectric.buildService(serviceClass, new Intent(app, serviceClass))
                        .create().startCommand(0, 1).get();
                shadowOf(app).setComponentNameAndServiceForBindService(
                        new ComponentName(app, serviceClass), service.onBind(new Intent(app, serviceClass)));
            }
            screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Work posted with a delay of up to 500 ms runs here. A hand-off posted with a longer
            // delay has not fired yet, so it is not followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Returns null when the screen started nothing, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        String screenName = screen.getClass().getSimpleName();
        System.out.println("Screen opened: " + screen.getClass().getName());

        View decor = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor must already be laid out by
        // setup(). At 360x740 dp and xhdpi (2 px per dp) the window is about 720 by 1480 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws. Screens that share
        // a simple class name write to the same file.
        File png = new File("target", "screenshot-" + screenName + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
