/*
 * Shows a list of file paths as 64 dp square cells, each a FrameLayout holding a centre-cropped
 * image with a small red delete mark at its top end. Binding decodes the file for each cell; for a
 * path ending in .mp4 it reads path + "-thumb.png" instead. Both children report to one listener
 * with the holder's current position and a type. The adapter reads the caller's list directly, so
 * changes to it appear once the adapter is notified.
 */
package com.gardevik.dormelor.camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The strip of pictures and videos taken so far: a tap opens one (type 1), its corner mark deletes
 * it (type 0); tag is its position. A video shows its thumbnail (its path + "-thumb.png", with the play mark).
 */
public class RecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int tag, int type);
    }

    private final Context context;
    private final List<String> urls;
    private OnItemClickListener listener;

    public RecyAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // At density 3 a cell is 192 px and the delete mark a third of that, 64 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0xFFE53935);
        item.addView(delete, new FrameLayout.LayoutParams(size / 3, size / 3, android.view.Gravity.END));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout item = (FrameLayout) holder.itemView;
        String url = urls.get(position);
        String picture = url.endsWith(".mp4") ? url + "-thumb.png" : url;
        ((ImageView) item.getChildAt(0)).setImageBitmap(BitmapFactory.decodeFile(picture));
        // Child indexes 0 and 1 follow the addView order in onCreateViewHolder. The position is
        // read at click time, so after removals the tag still matches the list, or is -1 while the
        // item is being removed.
        item.getChildAt(0).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), 1);
            }
        });
        item.getChildAt(1).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
