/*
 * Binds a list of ModuleItem entries into RecyclerView rows, each row showing the item's text and
 * its drawable resource. Row taps go to a single ItemClickListener. Each ViewHolder registers
 * itself as its row's click handler, so every tap goes through onClick. onClick adds the row's
 * adapter position and the index fixed at construction before calling the listener.
 */
package com.gardevik.lib_bimface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.ViewHolder> {

    private List<ModuleItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * Passed unchanged to every click callback, so one listener can tell apart several adapters
     * built with different index values.
     */
    private int index;
    public MenuRecyclerViewAdapter(Context context, List<ModuleItem> data, int index) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference and replaces the empty list from the field
        // initializer.
        this.mData = data;
        this.index = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bimface_pop_action_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModuleItem item = mData.get(position);
        holder.myTextView.setText(item.content);
        // item.drawable is a drawable resource id, resolved against the context given to the
        // constructor.
        Drawable drawable = ContextCompat.getDrawable(this.context, item.drawable);
        holder.myIVcover.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ModuleItem getItem(int id) {
        return mData.get(id);
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView myTextView;
        public ImageView myIVcover;

        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = (TextView) itemView.findViewById(R.id.tv_menu_mine);
            myIVcover = (ImageView) itemView.findViewById(R.id.iv_menu_mine);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (mClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row no
                // longer has a bound position, and the listener receives that value as it is.
                mClickListener.onItemClick(view, getAdapterPosition(), index);
            }
        }
    }
}
