/*
 * Holds one row of BaseRecyclerAdapter, looks up the item's child views on demand and reports taps
 * on the whole item to an AdapterView.OnItemClickListener. The text, visible and gone setters each
 * return the holder so calls chain, and each quietly skips an id it cannot find.
 */
package cn.com.lanrator.Base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of BaseRecyclerAdapter with chainable setters for the item's child views.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // The holder listens for clicks on the whole item view, not on its children.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // getAdapterPosition is negative (NO_POSITION) while a row is being removed or re-laid
        // out, and taps in that window are dropped.
        if (mListener != null && position >= 0) {
            // The AdapterView argument is always null here, so listeners must rely only on
            // position and id.
            mListener.onItemClick(null, v, position, getItemId());
        }
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        View view = findViewById(id);
        // A missing id, or a view that is not a TextView, is skipped without error.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder visible(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SmartViewHolder gone(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }
}
