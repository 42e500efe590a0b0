package theme;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base of the DP and the standard screens: the main-thread handler their start-up task is posted
 * to, and the banner container with the banner's size.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so startTask always runs on the UI thread that owns the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ViewGroup adViewContainer;

    /**
     * Posted once the screen is set up: puts a banner of getAdSize() into the container and loads
     * an ad request on it.
     */
    public final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            AdView banner = new AdView(BaseActivity.this);
            banner.setAdSize(getAdSize());
            // Clearing first keeps a repeated post from stacking banners.
            adViewContainer.removeAllViews();
            adViewContainer.addView(banner);
            banner.loadAd(new AdRequest.Builder().build());
        }
    };

    /**
     * An anchored banner as wide as the screen and 50 dp high.
     */
    public AdSize getAdSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // AdSize takes dp, so pixels are divided by density: 1080 px at density 3 gives 360.
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }
}
