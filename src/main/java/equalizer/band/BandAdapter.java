/*
 * Shows one vertical slider row per equalizer band in a RecyclerView and passes user input on to
 * the fragment that acts as listener. The fragment fills the bands list, and each row reads its
 * band from it by position. Binding a row queues a pre-draw listener that sizes the slider thumb
 * to an equal share of the RecyclerView's width. On touch-down the row's label is highlighted and
 * the fragment resets the custom preset. While the user drags, the label shows the level in
 * decibels and the raw progress goes to the fragment. When the drag ends, the preset tab is
 * refreshed and the label is set back to normal. onAttachedToRecyclerView must run before any row
 * is bound, because binding divides the RecyclerView's width.
 */
package equalizer.band;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.equalizer.ListUtils;
import app.databinding.BandSeekBarBinding;
import app.equalizer.receiver.PresetManager;

import io.zalrilia.kushiheim.myequalizer.R;
import io.zalrilia.kushiheim.myequalizer.seekbarlist.VerticalSeekBar2;

import java.util.List;

public final class BandAdapter extends RecyclerView.Adapter {

    /**
     * The fragment's band observer clears and refills this list before it notifies the adapter. A
     * row's position in this list is the band index sent to the listener.
     */
    public final List<BandItem> bands = ListUtils.newList();
    /**
     * The fragment sets this to null when its view is destroyed, and every slider callback checks
     * it before acting.
     */
    public BandListener listener;
    /**
     * Used as the maximum of each new row's slider. The fragment passes the upper bound of the
     * service's level range.
     */
    public int maxProgress;
    public RecyclerView recyclerView;

    /**
     * Taken from the parent when a row is created, so it is set before any binding. The thumb
     * listener uses it to load and scale the thumb image.
     */
    public Context context;

    public BandAdapter(BandListener listener, int maxProgress) {
        this.listener = listener;
        this.maxProgress = maxProgress;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BandSeekBarBinding binding = DataBindingUtil.inflate(inflater, R.layout.std_eq_band_row, parent, false);
        return new BandViewHolder(binding);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        BandViewHolder holder = (BandViewHolder) viewHolder;
        final BandItem item = bands.get(position);

        holder.binding.setItem(item);
        holder.binding.executePendingBindings();

        // A recycled row may still have the active look from an earlier touch, so binding always
        // sets the label back to normal.
        holder.binding.nameText.setTextColor(EqualizerFragment.colorNormal);
        holder.binding.nameText.setBackground(EqualizerFragment.backgroundNormal);

        // Guards the division below against an empty list.
        if (getItemCount() > 0) {
            // Each band gets an equal share of the list width. For example, a 1000-pixel list with
            // 5 bands gives 200 per row. Before layout the width is 0, and then no thumb sizing is
            // queued.
            final int width = recyclerView.getWidth() / getItemCount();
            if (width > 0) {
                holder.binding.bandSlider.getViewTreeObserver().addOnPreDrawListener(new ThumbPreDrawListener(this, width, holder));
            }
        }
    }


    @Override
    public final int getItemCount() {
        return bands.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final class BandViewHolder extends RecyclerView.ViewHolder {
        public BandSeekBarBinding binding;
        /**
         * Shared monitor that serializes this row's slider and touch callbacks with each other.
         */
        public final Object lock = new Object();

        public BandViewHolder(BandSeekBarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The slider range is 0 to maxProgress. The value is an index that indexToDb converts
            // to decibels, not a decibel value itself.
            this.binding.bandSlider.setMax(maxProgress);


            this.binding.bandSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                    synchronized (lock) {
                        // getBindingAdapterPosition returns NO_POSITION while the row is unbound
                        // or waiting for an update, so callbacks in that state do nothing.
                        int pos = getBindingAdapterPosition();
                        // Changes with fromUser false are ignored, so only the user's drags reach
                        // the service.
                        if (fromUser && pos != RecyclerView.NO_POSITION) {
                            if (listener != null) {
                                // The label gets the converted decibel value. The fragment gets
                                // the raw progress, with the row position as the band index.
                                float level = PresetManager.instance.helper.indexToDb(progressValue);
                                binding.nameText.setText(String.valueOf(level));
                                ((EqualizerFragment) listener).onSeekBarStateChanged(pos, progressValue);
                            }
                        }
                    }
                }


                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {
                    synchronized (lock) {
                        int pos = getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            if (listener != null) {

                            }
                        }
                    }
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {
                    synchronized (lock) {
                        int pos = getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            if (listener != null) {
                                ((EqualizerFragment) listener).refreshTabs();
                                binding.nameText.setTextColor(EqualizerFragment.colorNormal);
                                binding.nameText.setBackground(EqualizerFragment.backgroundNormal);
                            }
                        }
                    }
                }
            });


            // Touch-down comes from the custom slider's own listener rather than
            // onStartTrackingTouch. It switches the service to its custom preset and highlights
            // the label.
            this.binding.bandSlider.setOnSeekBarTouchListener(new VerticalSeekBar2.OnSeekBarTouchListener() {
                @Override
                public final void onTouchDown() {
                    synchronized (lock) {
                        int pos = getBindingAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            if (listener != null) {
                                ((EqualizerFragment) listener).onSeekBarStartTrackingTouch();
                                binding.nameText.setTextColor(EqualizerFragment.colorActive);
                                binding.nameText.setBackground(EqualizerFragment.backgroundActive);
                            }
                        }
                    }
                }
            });
        }
    }

    public interface BandListener {

    }
}
