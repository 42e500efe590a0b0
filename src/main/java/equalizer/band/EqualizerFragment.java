/*
 * Shows the equalizer bands as sliders and the presets as tabs, and drives a bound service through
 * the view model shared across the activity. The view is built from the service's band count,
 * level range and preset names. Defaults are used when no binder is present. After that, the band
 * list follows the service's band LiveData. Slider events from the adapter reset the custom
 * preset, set band levels and trigger haptic ticks. Selecting a tab switches the service preset
 * and enables saving only when the custom preset is selected. The save dialog reports back through
 * a fragment result, and a save result stores the levels in the chosen user slot.
 */
package equalizer.band;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import androidx.core.content.res.ResourcesCompat;
import app.databinding.StdEqBandBinding;
import app.equalizer.receiver.PresetManager;

import io.zalrilia.kushiheim.myequalizer.LinearLayoutPagerManager;
import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdService;
import io.zalrilia.kushiheim.myequalizer.standard.home.StdViewModel;

import java.util.List;

public class EqualizerFragment extends Fragment implements BandAdapter.BandListener {
    /**
     * Loaded in onAttach and read directly by the adapter's rows. Because these fields are static,
     * they keep the values from the most recent attach.
     */
    public static int colorActive;
    public static int colorNormal;
    public static Drawable backgroundNormal;
    public static Drawable backgroundActive;
    /**
     * The adapter calls this when a drag ends. It takes the instance monitor, then lock, then the
     * view model, the same order the slider callbacks use. If no service is bound, index 0 is
     * used.
     */
    public final synchronized void refreshTabs() {
        // Selects the tab of the preset the service currently uses.
        synchronized (lock) {
            TabLayout tabs = binding.tabLayout;
            int index;
            synchronized (viewModel) {
                StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    index = binder.getService().presetManager.getPresetNumber();
                } else {
                    index = 0;
                }
            }
            tabs.selectTab(tabs.getTabAt(index), true);
        }
    }
    /**
     * Fragment-wide monitor. The slider callbacks and refreshTabs hold it together with the
     * instance monitor.
     */
    public final Object lock = new Object();
    public StdEqBandBinding binding;
    public BandAdapter adapter;
    public LinearLayoutPagerManager layoutManager;
    public StdViewModel viewModel;
    /**
     * Upper bound of the service's level range. With the default range of 0 to 300 it is 300, and
     * progress 150 is the centre that always vibrates.
     */
    public int max;
    /**
     * Null when the system service could not be obtained, or after onDestroy. vibrate then does
     * nothing.
     */
    public Vibrator vibrator;

    /**
     * Selecting a tab switches the service preset and updates the save button from isCustomSelected.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            // The tab position is used directly as the preset number, so the tab order must match
            // PresetManager.presetList.
            int position = tab.getPosition();
            synchronized (viewModel) {
                StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    binder.getService().selectPreset(position);
                }
            }
            // the save button is only usable when the selected preset can be saved
            boolean enabled;
            // The binder is read again here. If it has disappeared in the meantime, enabled
            // becomes false and the save button stays off.
            synchronized (viewModel) {
                StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    StdService service = binder.getService();
                    // Takes the service monitor and then service.lock, the same order
                    // SelectTabRunnable uses.
                    synchronized (service) {
                        synchronized (service.lock) {
                            enabled = service.presetManager.isCustomSelected();
                        }
                    }
                } else {
                    enabled = false;
                }
            }
            binding.saveButton.setClickable(enabled);
            binding.saveButton.setEnabled(enabled);
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {

        }
    };

    public EqualizerFragment() {
    }

    /**
     * Runs on touch-down, before the first progress change of a drag, and asks the service to
     * reset its custom preset.
     */
    public final synchronized void onSeekBarStartTrackingTouch() {
        synchronized (lock) {
            synchronized (viewModel) {
                StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    binder.getService().resetCustomPreset();
                }
            }
        }
    }

    /**
     * position is the adapter position, used as the band index. progress is the raw slider value
     * from 0 to max and goes to setBandLevel unchanged. Integer division makes the centre 150 for
     * both max 300 and max 301.
     */
    public final synchronized void onSeekBarStateChanged(final int position, final int progress) {
        synchronized (lock) {
            synchronized (viewModel) {
                StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                if (binder != null) {
                    binder.getService().setBandLevel(position, progress);
                }
            }

            // the middle position always vibrates, other positions only when enabled
            if (progress == max / 2)
                vibrateTick();
            else {
                // If no service is bound this is false, so only the centre position vibrates.
                boolean vibrationEnabled;
                synchronized (viewModel) {
                    StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                    vibrationEnabled = binder == null ? false : binder.getService().isVibrationEnabled();
                }
                if (vibrationEnabled)
                    vibrateTick();
            }
        }
    }

    /**
     * Uses a 40 ms pulse up to Android P and a 10 ms pulse from Q on. The two version ranges do
     * not overlap, so exactly one call runs.
     */
    public final synchronized void vibrateTick() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion <= Build.VERSION_CODES.P) {
            vibrate(40);
        }
        if (currentAPIVersion >= Build.VERSION_CODES.Q) {
            vibrate(10);
        }
    }

    /**
     * From O on, a one-shot effect at default amplitude is used; on older versions the plain
     * duration call is used. Any exception is swallowed, so a failing vibration does not stop the
     * slider handling.
     */
    public final synchronized void vibrate(long time) {
        if (vibrator == null)
            return;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        try {
            if (currentAPIVersion >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(time);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        colorActive = context.getResources().getColor(R.color.tv_db_fore_color_active);
        colorNormal = context.getResources().getColor(R.color.tv_db_fore_color_normal);

        backgroundNormal = ResourcesCompat.getDrawable(context.getResources(), R.drawable.background_db_normal, null);
        backgroundActive = ResourcesCompat.getDrawable(context.getResources(), R.drawable.background_db_active, null);

        try {
            // If this fails, vibrator stays null, which vibrate checks.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param");
        }

        // Scoped to the activity, so serviceBinder and savedSlot are shared with other fragments
        // of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(StdViewModel.class);

        // Registered with this fragment as lifecycle owner, so results are delivered while it is
        // started and held until then. onDestroy removes the registration.
        getParentFragmentManager().setFragmentResultListener("com.example.myequalizerkey_request_from_save_dialog", this, new FragmentResultListener() {
            @Override
            public final void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                // The two dialog listeners send either "on_click_save" with a slot index or
                // "on_click_cancel".
                String result = bundle.getString("com.example.myequalizerkey_bundle_save_dialog_result");
                if (result.equals("on_click_save")) {

                    // A slot index from the dialog's five user entries, 0 to 4.
                    final int choice =  bundle.getInt("com.example.myequalizerkey_bundle_dialog_choice_result");
                    synchronized (viewModel) {
                        StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
                        if (binder != null) {
                            binder.getService().saveUserPreset(choice);
                        }
                    }
                    synchronized (viewModel) {
                        // The view model's saved slot is updated only after the service has
                        // been asked to save.
                        viewModel.savedSlot.setValue(choice);
                    }

                } else if (result.equals("on_click_cancel")) {

                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a view rebuilt without onCreate keeps it.
        getParentFragmentManager().clearFragmentResultListener("com.example.myequalizerkey_request_from_save_dialog");
        viewModel = null;
        vibrator = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewModel is already set here, because onCreate runs before onCreateView.
        binding = DataBindingUtil.inflate(inflater, R.layout.std_fragment_eq_band, container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        final Context context = binding.getRoot().getContext();
        final short pageSize;
        synchronized (viewModel) {
            StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
            // The band count sets the page size of the pager layout manager. 5 is used when no
            // service is bound.
            pageSize = binder == null ? 5 : binder.getService().bandSettings.bandCount;
        }
        layoutManager = new LinearLayoutPagerManager(context, pageSize);

        // attach pager layout behavior to recycler view
        binding.bandRecyclerView.setLayoutManager(layoutManager);
        binding.bandRecyclerView.setHasFixedSize(true);

        final int[] levelRange;
        synchronized (viewModel) {
            StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
            if (binder == null) {
                // Default range when no service is bound. The service's range is cloned under its
                // lock, so later changes to it do not affect this copy.
                levelRange = new int[]{0, 300};
            } else {
                StdService service = binder.getService();
                synchronized (service.lock) {
                    levelRange = service.bandSettings.getLevelRange().clone();
                }
            }
        }
        // Only the upper bound is used. It becomes the slider maximum and the basis for the centre
        // check, which treats progress as starting at 0.
        max = levelRange[1];

        adapter = new BandAdapter(this, max);
        binding.bandRecyclerView.setAdapter(adapter);


        String[] presets;
        synchronized (viewModel) {
            StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
            if (binder == null) {
                presets = null;
            } else {
                // The names are copied while the view model monitor is held. Without a service, no
                // tabs are created.
                presets = new String[PresetManager.presetList.size()];
                for (int i = 0; i < PresetManager.presetList.size(); i++) {
                    presets[i] = PresetManager.presetList.get(i);
                }
            }
        }
        if (presets != null) {
            TabLayout tabs = binding.tabLayout;
            for (String preset : presets) {
                TabLayout.Tab tab = tabs.newTab();
                tab.setText(preset);
                // Tabs are added unselected, and the delayed SelectTabRunnable then picks the tab
                // for the current preset.
                tabs.addTab(tab, false);
            }
        }

        binding.tabLayout.setSmoothScrollingEnabled(true);

        // select the current preset's tab after a short delay
        new Handler().postDelayed(new SelectTabRunnable(this), 50);


        // The listener is added after the delayed task is posted but before it runs, so the
        // delayed selection reaches onTabSelected and sets the save button.
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // keep the band list in sync with the service's band levels
        observeBands();
        // Stays disabled until a tab selection finds the custom preset selected.
        binding.saveButton.setClickable(false);
        binding.saveButton.setEnabled(false);
        binding.saveButton.setOnClickListener(new SaveButtonListener(this));

        return binding.getRoot();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public final void onDestroyView() {
        binding.tabLayout.removeOnTabSelectedListener(tabSelectedListener);

        // With the listener cleared, late slider callbacks from rows still on screen do nothing.
        adapter.listener = null;
        adapter = null;
        binding.bandRecyclerView.setAdapter(null);

        binding.bandRecyclerView.setLayoutManager(null);
        layoutManager = null;


        if (getView() instanceof ViewGroup)
            ((ViewGroup) getView()).removeAllViews();

        super.onDestroyView();

        // binding stays null until the next onCreateView.
        binding = null;
    }

    public final void observeBands() {
        LiveData<List<BandItem>> bandsLiveData;
        synchronized (viewModel) {
            StdService.LocalBinder binder = viewModel.serviceBinder.getValue();
            // With no binder, a LiveData holding null is observed, so the band list stays empty.
            bandsLiveData = binder == null ? new MutableLiveData<>(null) : binder.getService().bandsLiveData;
        }
        // Observed with the view's lifecycle, so the observer is removed with the view and a new
        // one is added on each onCreateView.
        bandsLiveData.observe(getViewLifecycleOwner(), new Observer<List<BandItem>>() {
            @Override
            public final void onChanged(List<BandItem> bandItems) {
                // Null lists are ignored. Otherwise the adapter's list is replaced in place and
                // fully rebound, which queues thumb sizing again for each bound row.
                if (bandItems != null) {
                    adapter.bands.clear();
                    adapter.bands.addAll(bandItems);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
