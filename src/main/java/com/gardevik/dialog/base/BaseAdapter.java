/*
 * Binds a list of items into a RecyclerView, one inflated layout per row, and leaves the row
 * content to the subclass's onBind. A click on a row, or on a child view registered through
 * BindViewHolder.addOnClickListener, reads the holder's current adapter position. It then passes
 * the holder, that position, the item and the ListDialog from setDialog to the matching listener.
 */
package com.gardevik.dialog.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dialog.ListDialog;

import java.util.List;

/**
 * The list adapter of a ListDialog: one layout per item, bound by onBind. Item clicks and clicks
 * on an item's registered child views go to the listeners with the dialog.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    private final int layoutRes;
    private final List<T> datas;
    private OnAdapterItemClickListener<T> adapterItemClickListener;
    private OnAdapterItemChildClickListener<T> adapterItemChildClickListener;
    /**
     * This stays null until setDialog is called, and until then the listeners receive null for the
     * dialog.
     */
    private ListDialog dialog;
    private RecyclerView recyclerView;

    public BaseAdapter(int layoutRes, List<T> datas) {
        this.layoutRes = layoutRes;
        this.datas = datas;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T t);

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // The adapter constructor of BindViewHolder sends child clicks back to onItemChildClick.
        return new BindViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull final BindViewHolder holder, int position) {
        onBind(holder, position, datas.get(position));
        // The position is read at click time rather than taken from the bind, because rows may
        // have moved since. NO_POSITION, as for a row being removed, drops the click.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (adapterItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                adapterItemClickListener.onItemClick(holder, pos, datas.get(pos), dialog);
            }
        });
    }

    /**
     * BindViewHolder calls this for the views registered with addOnClickListener. It uses the same
     * position check as row clicks.
     */
    void onItemChildClick(BindViewHolder holder, View view) {
        int pos = holder.getAdapterPosition();
        if (adapterItemChildClickListener != null && pos != RecyclerView.NO_POSITION) {
            adapterItemChildClickListener.onItemChildClick(holder, view, pos, datas.get(pos), dialog);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row.
        return datas == null ? 0 : datas.size();
    }

    public List<T> getData() {
        return datas;
    }

    public void setDialog(ListDialog dialog) {
        this.dialog = dialog;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing the RecyclerView also attaches this adapter to it.
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        this.adapterItemClickListener = listener;
    }

    public void setOnAdapterItemChildClickListener(OnAdapterItemChildClickListener<T> listener) {
        this.adapterItemChildClickListener = listener;
    }

    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T t, ListDialog dialog);
    }

    public interface OnAdapterItemChildClickListener<T> {
        void onItemChildClick(BindViewHolder holder, View view, int position, T t, ListDialog dialog);
    }
}
