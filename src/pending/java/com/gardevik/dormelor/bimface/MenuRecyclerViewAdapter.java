/*
 * Lists ModuleItem entries as rows of the pop_action_item layout, each showing the item's text and
 * its drawable resource as an icon. Each row's holder listens for clicks and passes the row's
 * adapter position, together with the index fixed at construction, to the registered
 * ItemClickListener, so one listener can tell several menus apart by that index.
 */
package com.gardevik.dormelor.bimface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.dormelor.R;

import java.util.ArrayList;
import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.ViewHolder> {
    /**
     * Replaced by the constructor's list, which is kept as given rather than copied.
     */
    private List<ModuleItem> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    private int index;
    // data is passed into the constructor


    public MenuRecyclerViewAdapter(Context context, List<ModuleItem> data, int index) {

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.index = index;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pop_action_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModuleItem item = mData.get(position);
        holder.myTextView.setText(item.content);
        // item.drawable must be a drawable resource id.
        Drawable drawable = ContextCompat.getDrawable(context, item.drawable);
        holder.myIVcover.setImageDrawable(drawable);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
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
            // Clicks before a listener is set are ignored; getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed, and that value is
            // passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition(), index);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Indexes the list directly, so an out-of-range position throws as List.get does.
     */
    public ModuleItem getItem(int item) {
        return mData.get(item);
    }

    // callback for click events on the items
    public interface ItemClickListener {
        void onItemClick(View view, int position, int index);
    }
}
