package theme;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

/**
 * Base of the DP screen: the main-thread handler its start-up task is posted to, and the banner
 * container with the banner's size.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ViewGroup adView;

    /**
     * Posted once the screen is built, where the banner would load; the ads stand-in loads none.
     */
    public final Runnable startTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * An anchored banner as wide as the screen and 50 dp high.
     */
    public AdSize getAdSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }
}
