/*
 * Adapts a private copy of a model list to a RecyclerView that inflates the same item layout for
 * every row. Each row gets a SmartViewHolder carrying the shared click listener, and subclasses
 * fill that holder in their three-argument onBindViewHolder. refresh replaces the copy's contents
 * and redraws every row, so callers change the shown rows through refresh rather than by editing
 * the collection they passed in.
 */
package cn.com.lanrator.Base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of models with one item layout; subclasses bind each model, a tap
 * reports the item to the AdapterView-style listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    protected final List<T> mList;
    private final AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        // The collection is copied, so later edits to the caller's collection do not show until
        // refresh; a null collection gives an empty list.
        mList = new ArrayList<>(collection == null ? new ArrayList<T>() : collection);
        mLayoutId = layoutId;
        mListener = listener;
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        // A position at or past the end hands the subclass a null model instead of throwing, so
        // subclasses should allow a null model.
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T get(int index) {
        return mList.get(index);
    }

    /** Shows the given models instead of the old ones. */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList.clear();
        if (collection != null) {
            mList.addAll(collection);
        }
        // No finer change is known, so every visible row is rebound.
        notifyDataSetChanged();
        return this;
    }
}
