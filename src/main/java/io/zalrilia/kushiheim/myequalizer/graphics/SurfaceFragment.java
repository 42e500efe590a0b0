/*
 * Hosts an EqSurfaceView and feeds it FFT data. onCreateView inflates the layout, onViewCreated
 * looks up the view, and onPause and onResume pass the lifecycle on to it. onFftDataCapture stores
 * the bytes in the view's renderer, and onDestroy drops the view reference. @Keep keeps the class
 * through code shrinking.
 */
package io.zalrilia.kushiheim.myequalizer.graphics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import io.zalrilia.kushiheim.myequalizer.R;

import app.main.EqualizerSettings;

@Keep
public class SurfaceFragment extends Fragment {
    private static final boolean DEBUG = false;
    private static final String TAG = "SurfaceFragment";
    private LayoutInflater inflater;
    private EqualizerSettings mCallback;
    private View mContainerView;
    private EqSurfaceView mSurfaceView;

    /**
     * Only the bytes are used, not samplingRate; the array itself is stored, not copied. The null
     * check drops data that arrives before onViewCreated or after onDestroy.
     */
    public void onFftDataCapture(byte[] bytes, int samplingRate) {
        EqSurfaceView surfaceView = this.mSurfaceView;
        if (surfaceView != null) {
            surfaceView.renderer.fftData = bytes;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        this.mContainerView = inflater.inflate(R.layout.surfaceview_layout, container, false);
        return this.mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mSurfaceView != null) {
            this.mSurfaceView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the GL render thread; onResume resumes it.
        this.mSurfaceView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onViewCreated having found the view, so the layout must contain
        // R.id.surface_view.
        this.mSurfaceView.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mSurfaceView = view.findViewById(R.id.surface_view);
    }

    public void setOnGlobalInteractionListener(EqualizerSettings eqsettings) {
        this.mCallback = eqsettings;
    }
}
