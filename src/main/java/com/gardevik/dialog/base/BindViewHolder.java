/*
 * Wraps a dialog's view or a list row's view and finds child views by id, caching each lookup so a
 * found view is searched for once. The setters fetch a view through that cache, change it and
 * return the holder for chaining. The constructor used decides where clicks on views registered
 * with addOnClickListener go: to the adapter's child click handler when an adapter was given,
 * otherwise to the dialog's OnViewClickListener.
 */
package com.gardevik.dialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dialog.Dialog;

/**
 * Holds a dialog's (or a dialog list item's) views by id. A view registered with addOnClickListener
 * reports its click to the dialog's OnViewClickListener, or, in a list, to the adapter's item child
 * click listener.
 */
public class BindViewHolder extends RecyclerView.ViewHolder {

    /**
     * A missing id is stored as null, so getView searches the view again the next time it is asked
     * for that id.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private Dialog dialog;
    /**
     * Only the list constructor sets the adapter, and when it is set it takes click precedence
     * over the dialog.
     */
    private BaseAdapter adapter;
    public View bindView;

    public BindViewHolder(View view, Dialog dialog) {
        super(view);
        this.bindView = view;
        this.dialog = dialog;
    }

    public BindViewHolder(View view, BaseAdapter adapter) {
        super(view);
        this.bindView = view;
        this.adapter = adapter;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller uses the result.
        return (T) view;
    }

    public BindViewHolder addOnClickListener(final int viewId) {
        final View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            // The dialog's listener is read at click time, so a listener set after binding still
            // receives clicks.
            view.setOnClickListener(v -> {
                if (adapter != null) {
                    adapter.onItemChildClick(BindViewHolder.this, v);
                } else if (dialog != null && dialog.getOnViewClickListener() != null) {
                    dialog.getOnViewClickListener().onViewClick(BindViewHolder.this, v, dialog);
                }
            });
        }
        return this;
    }

    public BindViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        // If the id is not in the view, getView returns null and this line throws
        // NullPointerException; the other setters behave the same way.
        view.setText(value);
        return this;
    }

    public BindViewHolder setTextMovementMethod(int viewId, android.text.method.MovementMethod method) {
        TextView view = getView(viewId);
        view.setMovementMethod(method);
        return this;
    }

    public BindViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BindViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BindViewHolder setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    public BindViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
