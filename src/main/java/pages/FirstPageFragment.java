/*
 * Shows the bands of the selected preset as a grid of sliders and passes the user's moves to the
 * service. onCreate takes the view model shared with the activity. onViewCreated observes the band
 * LiveData of whatever service is bound at that moment, and each emission refills the list the
 * adapter reads. Each row turns its adapter position into a band index.
 */
package pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import app.databinding.BandSliderBinding;
import app.databinding.DpEqBandListBinding;
import app.equalizer.ListUtils;
import equalizer.band.BandItem;
import fragments.DpPageFragment;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpService;
import io.zalrilia.kushiheim.myequalizer.dpmode.home.DpSettingsViewModel;

/**
 * The EQ page: one vertical slider per band of the selected preset, from
 * DpService.eqBandsLiveData. A touch first copies a factory preset into Custom, as the compressor
 * knobs do, and each user move goes to DpService.setBandLevel.
 */
public class FirstPageFragment extends DpPageFragment {
    public DpEqBandListBinding binding;
    public DpSettingsViewModel viewModel;
    /**
     * Backing list for the adapter, cleared and refilled on each emission, so position n is band n
     * of the service's list.
     */
    public final List<BandItem> bands = ListUtils.newList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity scope gives this page the same view model instance, and with it the same binder
        // and lock, as the activity and the other pages.
        viewModel = new ViewModelProvider(requireActivity()).get(DpSettingsViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dp_fragment_eq_band, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Eight spans of one cell each put eight sliders on a row, so ten bands fill one row and
        // put two on the next.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
        binding.recyclerView.setAdapter(new BandRowAdapter());
        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LiveData<List<BandItem>> data;
        // The binder is read under the same lock that onProgressChanged takes before it calls the
        // service.
        synchronized (viewModel) {
            DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
            // With no binder yet, a LiveData holding null is observed instead, so the grid stays
            // empty rather than failing.
            data = binder != null ? binder.getService().eqBandsLiveData : new MutableLiveData<>(null);
        }
        // Tied to the view lifecycle, so the observer is gone before onDestroyView clears binding.
        data.observe(getViewLifecycleOwner(), new Observer<List<BandItem>>() {
            @Override
            public void onChanged(List<BandItem> items) {
                if (items != null) {
                    bands.clear();
                    bands.addAll(items);
                    // A full refresh, because the band count can differ from the previous list.
                    binding.recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public final void onDestroyView() {
        binding.recyclerView.setAdapter(null);
        super.onDestroyView();
        binding = null;
    }

    /**
     * Rows of dp_eq_band_row; the slider runs over the store's 0..300 progress, -15..+15 dB.
     */
    public final class BandRowAdapter extends RecyclerView.Adapter<BandRowHolder> {
        @NonNull
        @Override
        public BandRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BandRowHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.dp_eq_band_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BandRowHolder holder, int position) {
            // executePendingBindings applies the labels and progress at once, so a reused row
            // never shows the previous band. The progress set here reaches onProgressChanged with
            // fromUser false.
            holder.binding.setItem(bands.get(position));
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return bands.size();
        }
    }

    public final class BandRowHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
        public final BandSliderBinding binding;

        public BandRowHolder(BandSliderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set here for every row, so the slider matches the store's 0..300 progress scale that
            // setBandLevel receives.
            binding.bandSlider.setMax(300);
            binding.bandSlider.setOnSeekBarChangeListener(this);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The adapter position is the band index. It is NO_POSITION while the row is being
            // removed or the data reloaded, and such moves are dropped.
            int band = getBindingAdapterPosition();
            if (fromUser && band != RecyclerView.NO_POSITION) {
                synchronized (viewModel) {
                    DpService.LocalBinder binder = viewModel.serviceBinder.getValue();
                    if (binder != null) {
                        // The service is updated first, then the label shows the level for this
                        // progress. Locale.US keeps a dot as the decimal separator, giving "-3.5"
                        // rather than "-3,5".
                        binder.getService().setBandLevel(band, progress);
                        binding.nameText.setText(String.format(Locale.US, "%.1f",
                                binder.getService().equalizer.toLevel(progress)));
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Runs before the first onProgressChanged of the drag, so the moves that follow are
            // applied to Custom.
            viewModel.switchToCustomPreset();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Marked once per touch, when the finger lifts, rather than on every move.
            viewModel.setPresetEdited();
        }
    }
}
