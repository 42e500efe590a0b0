/*
 * Hosts the equalizer band list, owns its items and relays touches from the adapter to the
 * settings callback. One of the create methods fills the items from band levels. The standard
 * variants store a 0..100 progress and a dB label derived from the service's min and max band
 * levels. The HQ variant shows the values as given, with frequency names from a string resource.
 * onViewCreated creates the adapter, so the create methods, attachContext, notifyDataSetChanged
 * and setEnable need the view to exist first, and the callback must be set through
 * setOnGlobalInteractionListener before then to reach the adapter.
 */
package io.zalrilia.kushiheim.myequalizer.seekbarlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.EqualizerActivity;
import app.main.EqualizerSettings;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import java.util.ArrayList;
import java.util.Objects;

import model.SeekBarListItem;

@Keep
public class SeekBarListFragment extends Fragment implements SeekBarListAdapter.SeekBarListener {

    private static final String TAG = SeekBarListFragment.class.getSimpleName();
    private static final boolean DEBUG = false;


    /**
     * Handed to the adapter by reference, so clearing and refilling it here changes what the rows
     * show once a notify call runs.
     */
    private ArrayList<SeekBarListItem> seekBarListItems = new ArrayList<>();

    private LayoutInflater inflater;
    private View mContainerView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SeekBarListAdapter mSeekBarListAdapter;

    private EqualizerActivity mMainActivity;
    private EqualizerSettings mCallback;


    public SeekBarListFragment() {}


    public SeekBarListFragment(EqualizerActivity eqActivity) {
        mMainActivity = eqActivity;
    }



    /**
     * Converts raw band levels from the bundle into 0..100 progress: with a range of -1500 to
     * 1500, a level of 0 gives 100*1500/3000 = 50, and toDB(50) gives 0, so the label reads "0dB".
     * service.centerFreqs needs at least as many entries as the array.
     */
    public void createStdSeekBar(
            EqualizerService service, Bundle bundle){

        seekBarListItems.clear();

        short std_bandLevels[] = bundle.getShortArray("key_bundle_std_bandLevels");

        for (int i = 0; i < std_bandLevels.length; i++) {
            int level = (100 * (std_bandLevels[i] - EqualizerService.minBandLevel) /
                    (EqualizerService.maxBandLevel - EqualizerService.minBandLevel));

            String freq = formatBandFreq(service.centerFreqs[i]);
            String dB = String.valueOf(toDB(level));

            SeekBarListItem item = new SeekBarListItem(dB + "dB", freq, level);
            seekBarListItems.add(item);
        }

        mSeekBarListAdapter.notifyDataSetChanged();
    }



    /* Builds the standard seek bars from already converted progress values. */
    public void createStdSeekBar(
            EqualizerService service,
            int[] std_bandLevels){

        seekBarListItems.clear();

        for (int i = 0; i < std_bandLevels.length; i++) {
            String freq = formatBandFreq(service.centerFreqs[i]);
            String dB = String.valueOf(toDB(std_bandLevels[i]));
            SeekBarListItem item = new SeekBarListItem(dB + "dB", freq, std_bandLevels[i]);
            seekBarListItems.add(item);
        }

        mSeekBarListAdapter.notifyDataSetChanged();
    }


    /**
     * Unlike the standard variants, each value is used as-is for both progress and label, with no
     * "dB" suffix, and frequency names come by index from the freq string array, which needs at
     * least as many entries.
     */
    public void createHQSeekBar(
            EqualizerService service,
            int[] std_bandLevels) {

        String[] freq_names = getResources().getStringArray(R.array.freq);
        seekBarListItems.clear();

        for (int i = 0; i < std_bandLevels.length; i++) {
            String freq = freq_names[i];
            String dB = String.valueOf(std_bandLevels[i]);
            SeekBarListItem item = new SeekBarListItem(dB, freq, std_bandLevels[i]);
            seekBarListItems.add(item);
        }

        mSeekBarListAdapter.notifyDataSetChanged();
    }



    // Maps a 0..100 progress value onto the band level range, in dB
    private int toDB(int level){
        // The final division by 100 turns band level units into dB, truncating: with a range of
        // -1500 to 1500, level 75 gives (-1500 + 2250)/100 = 7, and level 74 gives (-1500 +
        // 2220)/100 = 7 too.
        int db =
                (EqualizerService.minBandLevel
                + (((EqualizerService.maxBandLevel - EqualizerService.minBandLevel)*level)/100))
                / 100;
        return db;
    }



    /**
     * Input is divided by 1000 for the Hz label and by 1000000 for the kHz label; below 1000 the
     * result is an empty string. Whole results print without a decimal, e.g. 60000 gives "60Hz"
     * and 14000000 gives "14kHz", while others keep it, e.g. 1500000 gives "1.5kHz".
     */
    public static String formatBandFreq(int bandFreq) {
        int milli = 1000;
        int milli_milli = 1000000;
        String freq_name = "";

        if (bandFreq < milli) {
        } else if (bandFreq < milli_milli) {
            float freq = ((float) bandFreq / (float) milli);
            // A whole quotient prints as an integer, any other as a decimal.
            if (bandFreq % milli == 0) {
                freq_name = (bandFreq / milli) + "Hz";
            } else {
                freq_name = freq + "Hz";
            }
        } else {
            float freq = ((float) bandFreq / (float) milli_milli);
            if (bandFreq % milli_milli == 0) {
                freq_name = (bandFreq / milli_milli) + "kHz";
            } else {

                freq_name = freq + "kHz";
            }
        }

        return freq_name;

    }



    /**
     * Returns the stored progress at index i, which is 0..100 for standard bands or the raw value
     * for HQ bands; an index outside the list throws.
     */
    public int getSeekBarState(int i){
        return seekBarListItems.get(i).mSeekBarProgress;
    }


    public void notifyDataSetChanged(){
        mSeekBarListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSeekBarStateChanged(int sPosition, int sProgress) {
        // The item is updated before returning because the adapter reads its level text right
        // after this call.
        SeekBarListItem item = seekBarListItems.get(sPosition);
        item.mSeekBarProgress = sProgress;
        item.mVerticalSeekBarValue = toDB(sProgress) + "dB";
        // Runs for every progress step of a drag, not only at its end: level report, then the
        // release hook, then a vibrate call.
        mCallback.onBandLevelChanged(sPosition, sProgress);
        mCallback.onSeekBarRelease();
        mCallback.vibrate(40L);
    }



    @Override
    public void onSeekBarStartTrackingTouch() {
        // Reached after the adapter has already replayed all band levels to its callback at
        // touch-down.
        mCallback.onSeekBarStartTrackingTouch();
        mCallback.vibrate(40L);
    }


    /**
     * Replaces the adapter callback set in onViewCreated with the activity; it must run after
     * onViewCreated, since the adapter is null before then.
     */
    public void attachContext(EqualizerActivity mainActivity){
        mMainActivity = mainActivity;
        mSeekBarListAdapter.callback = mMainActivity;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Keeps this instance, and with it seekBarListItems, across configuration changes;
        // onViewCreated then rebuilds the adapter over the same list.
        setRetainInstance(true);
        mContainerView = inflater.inflate(R.layout.seekbar_list_fragment, container, false);
        return mContainerView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.seekbar_recyclerView);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSeekBarListAdapter = new SeekBarListAdapter(seekBarListItems);
        mRecyclerView.setAdapter(mSeekBarListAdapter);

        mSeekBarListAdapter.listener = this;
        // Copies mCallback as it is now; a later setOnGlobalInteractionListener call updates only
        // the fragment's field, not the adapter, unless attachContext replaces it.
        mSeekBarListAdapter.callback = mCallback;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on resume reapplies row widths from the list's current width along with
        // progress and labels.
        mSeekBarListAdapter.notifyDataSetChanged();
    }

    public void setEnable(boolean enable){
        // Both container and list are toggled; INVISIBLE hides them while keeping their layout
        // space.
        mContainerView.setVisibility(!enable ? View.INVISIBLE : View.VISIBLE);
        mRecyclerView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);

        mRecyclerView.setEnabled(enable);
        Objects.requireNonNull(mSeekBarListAdapter);
    }


    public void setOnGlobalInteractionListener(EqualizerSettings callback){
        // Used directly by onSeekBarStateChanged and onSeekBarStartTrackingTouch, but copied into
        // the adapter only in onViewCreated.
        this.mCallback = callback;
    }

}
