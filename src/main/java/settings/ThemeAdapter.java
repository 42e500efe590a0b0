package settings;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import io.zalrilia.kushiheim.myequalizer.R;

import java.util.ArrayList;
import java.util.List;

public final class ThemeAdapter extends BaseAdapter {

    /* For enumerating the themes in the grid view  */
    public List<Integer> colors = new ArrayList<>();
    public Context context;
    /* Checks the theme number of the theme selection dialog */
    public ThemeSelectionListener listener;
    public LayoutInflater inflater;

    public int layoutRes;

    public ThemeAdapter(Context context, ThemeSelectionListener listener,
               List<Integer> colors) {
        super();

        this.context = context;
        this.listener = listener;
        layoutRes = R.layout.grid_items;
        // Every element must be a color resource id, or getView fails when it resolves the
        // color.
        this.colors = colors;

        // One inflater is kept for all rows so getView does not look up the service each time.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return colors.size();
    }

    @Override
    public final Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override /* 選択中のテーマがある場合には強調表示 */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;

        // Recycled cells reuse the holder stored in the tag, skipping repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new ThemeViewHolder();
            holder.themeImage = convertView.findViewById(R.id.theme_image_view);
            holder.checkImage = convertView.findViewById(R.id.check_image_view);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        // MULTIPLY tints the theme image with the theme color while keeping its shading.
        holder.themeImage.setColorFilter(ContextCompat.getColor(context,
                colors.get(position)), PorterDuff.Mode.MULTIPLY);

        // The listener must be a ThemeDialogFragment, or this cast throws. The check is cleared on
        // the other cells, so a recycled cell keeps no check mark from another position.
        if (((ThemeDialogFragment)listener).selectedTheme == position) {
            holder.checkImage.setImageResource(R.drawable.ic_check);
        } else {
            holder.checkImage.setImageDrawable(null);
        }

        return convertView;
    }

    public interface ThemeSelectionListener {}

    public final class ThemeViewHolder {

        public ImageView themeImage;
        public ImageView checkImage;
    }
}
