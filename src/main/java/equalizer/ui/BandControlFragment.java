/*
 * Shows six compressor knobs through a data-binding layout and feeds them from the bound service's
 * band LiveData. onCreate reads the group index and gets the activity-scoped view model.
 * onCreateView inflates the binding, and onViewCreated sets knob ranges, subscribes an observer
 * and attaches one listener per knob, each given this fragment. onDestroyView detaches the
 * listeners and drops the binding, so binding is usable only between onCreateView and
 * onDestroyView.
 */
package equalizer.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.CompressorBinding;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * Hosts the compressor knobs for one band group; the group index comes from the "object_band"
 * argument and stays DEFAULT_BAND_GROUP (0) when no arguments are set.
 */
public class BandControlFragment extends Fragment {
    public CompressorBinding binding;
    public DpSettingsViewModel viewModel;

    public volatile int bandGroup;
    public static final int
            DEFAULT_BAND_GROUP = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bandGroup = getArguments().getInt("object_band");
        }
        // Scoping to the activity gives every fragment of that activity the same view model
        // instance.
        viewModel = new ViewModelProvider(requireActivity()).get(DpSettingsViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dp_fragment_mbc_object, container, false);
        // Binding expressions then follow the view lifecycle and stop updating once the view is
        // destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    /**
     * Needs a live binding; onResume calls it, so the gray is reapplied each time the fragment
     * resumes.
     */
    public final void applyTextColors(){
        binding.attackValue.setTextColor(EqualizerFragment.colorGray);
        binding.releaseValue.setTextColor(EqualizerFragment.colorGray);
        binding.postGainValue.setTextColor(EqualizerFragment.colorGray);

        binding.ratioValue.setTextColor(EqualizerFragment.colorGray);
        binding.thresholdValue.setTextColor(EqualizerFragment.colorGray);
        binding.kneeWidthValue.setTextColor(EqualizerFragment.colorGray);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The binding is new on each view creation, so the ranges are set again every time.
        binding.attackKnob.setMaxState(1190);
        binding.releaseKnob.setMaxState(4990);
        binding.makeupKnob.setMaxState(300);
        binding.ratioKnob.setMaxState(190);
        binding.thresholdKnob.setMaxState(800);
        binding.kneeKnob.setMaxState(200);

        DpSettingsViewModel model = viewModel;
        LiveData data;
        // The binder is read once, under the model's monitor; if the service binds later, this
        // view keeps observing the empty LiveData until it is recreated.
        synchronized (model) {
            // Without a bound service an empty LiveData is observed instead.
            DpService.LocalBinder binder = model.serviceBinder.getValue();
            data = binder != null ? binder.getService().mbcBandsLiveData : new MutableLiveData<>(null);
        }
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not gain duplicate observers.
        data.observe(getViewLifecycleOwner(), new EqualizerObserver(this));

        binding.attackKnob.setOnBtKnobChangeListener(new AttackSliderListener(this));
        binding.releaseKnob.setOnBtKnobChangeListener(new ReleaseSliderListener(this));
        binding.makeupKnob.setOnBtKnobChangeListener(new PostGainSliderListener(this));
        binding.ratioKnob.setOnBtKnobChangeListener(new RatioSliderListener(this));
        binding.thresholdKnob.setOnBtKnobChangeListener(new ThresholdSliderListener(this));
        binding.kneeKnob.setOnBtKnobChangeListener(new KneeWidthSliderListener(this));
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        applyTextColors();
    }

    @Override
    public final void onDestroyView() {
        // Clearing the listeners means the knobs no longer hold this fragment once the view is
        // gone.
        binding.attackKnob.setOnBtKnobChangeListener(null);
        binding.releaseKnob.setOnBtKnobChangeListener(null);
        binding.makeupKnob.setOnBtKnobChangeListener(null);
        binding.kneeKnob.setOnBtKnobChangeListener(null);
        binding.ratioKnob.setOnBtKnobChangeListener(null);
        binding.thresholdKnob.setOnBtKnobChangeListener(null);

        if (getView() instanceof ViewGroup){
            ((ViewGroup) getView()).removeAllViews();
        }

        super.onDestroyView();
        // Cleared last, after super; any binding access from here on, such as applyTextColors,
        // throws NullPointerException.
        binding = null;

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A fragment reused after onDestroy needs onCreate to run again before the view model is
        // available.
        viewModel = null;
    }
}
