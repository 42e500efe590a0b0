/*
 * Binds equalizer band items to rows that each hold a vertical seek bar, a frequency label and a
 * level label. Each row's holder listens to its own bar. On touch-down it replays every stored
 * band level to the settings callback and then signals tracking start to the listener. User drags
 * pass the new progress to the listener and then refresh the level label from the updated item,
 * and releasing calls the callback's end hook. The listener, callback and recycler view fields
 * must be set before rows are bound or touched.
 */
package io.zalrilia.kushiheim.myequalizer.seekbarlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.main.EqualizerSettings;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.home.EqualizerService;

import java.util.ArrayList;

import model.SeekBarListItem;

public final class SeekBarListAdapter extends RecyclerView.Adapter {

    /**
     * Shared by reference with the owner, so the owner's edits to the list show up here after a
     * notify call.
     */
    public ArrayList<SeekBarListItem> items;
    public SeekBarListener listener;
    public EqualizerSettings callback;
    /**
     * Set in onAttachedToRecyclerView; onBindViewHolder reads its width to size each row.
     */
    public RecyclerView recyclerView;



    public SeekBarListAdapter(ArrayList<SeekBarListItem> items) {
        this.items = items;
    }


    public final class SeekBarViewHolder extends RecyclerView.ViewHolder
            implements SeekBar.OnSeekBarChangeListener, VerticalSeekBar2.OnSeekBarTouchListener{

        public VerticalSeekBar2 bandSeekBar;
        public TextView hzText;
        public TextView dbText;
        /**
         * Adapter position captured at touch-down and reused for every progress change of that
         * drag.
         */
        public int position;

        public SeekBarViewHolder(View itemView) {
            super(itemView);
            hzText = itemView.findViewById(R.id.text_hz);
            bandSeekBar = itemView.findViewById(R.id.band_seekbar);
            dbText = itemView.findViewById(R.id.text_db);

            bandSeekBar.setOnSeekBarChangeListener(this);
            bandSeekBar.setOnSeekBarTouchListener(this);
        }

        @Override
        public void onTouchDown() {
            // Read once per touch rather than per progress event; it is -1 (NO_POSITION) when the
            // row is not bound, which the range check in onProgressChanged filters out.
            position = getBindingAdapterPosition();

            // push the current level of every band before tracking starts
            for (int i = 0; i < items.size(); i++){
                callback.onBandLevelChanged(i, items.get(i).mSeekBarProgress);
            }

            listener.onSeekBarStartTrackingTouch();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int sProgress, boolean fromUser) {
            // Programmatic setProgress calls, such as the one in onBindViewHolder, arrive with
            // fromUser false and are ignored.
            if (fromUser) {
                int sPosition = position;
                if (sPosition >= 0 && sPosition < items.size()) {
                    // The listener rewrites the item's level text, so this call must come before
                    // the label below reads it.
                    listener.onSeekBarStateChanged(sPosition, sProgress);
                    SeekBarListItem item = items.get(position);
                    dbText.setText(String.valueOf(item.mVerticalSeekBarValue));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            callback.onSeekBarEnd();
        }
    }



    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeekBarListItem item
                = items.get(position);
        // Each row gets an equal integer share of the list width, e.g. a 1080 px list with 5 bands
        // gives 216 px rows; bands must be non-zero or the division throws.
        int bands = EqualizerService.numberOfBands;
        ((SeekBarViewHolder)holder).itemView.getLayoutParams().width
                = recyclerView.getWidth() / bands;
        ((SeekBarViewHolder)holder).hzText.setText(String.valueOf(item.mFrequency));
        ((SeekBarViewHolder)holder).bandSeekBar.setProgress(item.mSeekBarProgress);
        ((SeekBarViewHolder)holder).dbText.setText(item.mVerticalSeekBarValue);
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_layout_rev4, parent, false);
        return new SeekBarViewHolder(v);
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }


    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    public interface SeekBarListener {

        void onSeekBarStartTrackingTouch();

        void onSeekBarStateChanged(int sPosition, int sProgress);
    }


}
