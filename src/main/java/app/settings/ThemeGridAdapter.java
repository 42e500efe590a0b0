/*
 * Supplies one grid cell per entry of themeColors, each entry a color resource id. Each cell's
 * image is tinted with its color, and the cell at the dialog's selectedPosition shows a check
 * icon. Inflated cells are recycled through a ViewHolder kept in the view's tag, so each cell's
 * views are looked up only once.
 */
package app.settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import io.zalrilia.kushiheim.myequalizer.R;

import java.util.List;

/**
 * Grid of theme color swatches; the listener must be an ThemeDialog, as getView casts it.
 */
public final class ThemeGridAdapter extends BaseAdapter
{
    public Context context;
    public OnThemeSelectedListener listener;
    public final int layoutResId;
    /**
     * Color resource ids, resolved to colors in getView; the constructor takes a raw List, so the
     * element type is unchecked.
     */
    public List<Integer> themeColors;
    public LayoutInflater inflater;
    /**
     * Holds the holder of the most recently bound cell; it is meaningful only inside getView.
     */
    public ViewHolder viewHolder;

    /**
     * Empty marker type; getView casts the listener to ThemeDialog to read selectedPosition.
     */
    public interface OnThemeSelectedListener
    {

    }

    public ThemeGridAdapter(Context context, OnThemeSelectedListener listener,
                     List themeColors)
    {
        this.context = context;
        this.listener = listener;
        this.layoutResId = R.layout.grid_items;
        this.themeColors = themeColors;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        return themeColors.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return themeColors.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null) {
            // With a null parent, the root layout params declared in the layout file are not
            // applied.
            view = inflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder();

            viewHolder.themeImageView = view.findViewById(R.id.theme_image_view);
            viewHolder.checkImageView = view.findViewById(R.id.check_image_view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // MULTIPLY multiplies the image's pixels by the swatch color, so white pixels show the
        // swatch exactly and black pixels stay black.
        viewHolder.themeImageView.setColorFilter(
                ContextCompat.getColor(context.getApplicationContext(), themeColors.get(position)),
                PorterDuff.Mode.MULTIPLY);

        // Only the selected row gets the check; a reused row loses a check image it had before.
        if (((ThemeDialog)listener).selectedPosition == position)
            viewHolder.checkImageView.setImageResource(R.drawable.ic_check);
        else
            viewHolder.checkImageView.setImageDrawable(null);

        return view;
    }

    /**
     * Caches a cell's two image views so recycled cells skip findViewById.
     */
    public static final class ViewHolder {
        public ImageView themeImageView;
        public ImageView checkImageView;
    }
}
