/*
 * Funnels every ObservableList change notification, whatever its kind or range, into one
 * onEveryOneChanged hook. Subclasses then react to any change the same way.
 */
package com.gardevik.other;

import androidx.databinding.ObservableList;

public class GObservableListCallback<T> extends ObservableList.OnListChangedCallback {
    @Override
    public void onChanged(ObservableList sender) {
        onEveryOneChanged(sender);
    }

    @Override
    public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
        onEveryOneChanged(sender);
    }

    @Override
    public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
        onEveryOneChanged(sender);
    }

    @Override
    public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
        onEveryOneChanged(sender);
    }

    @Override
    public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
        onEveryOneChanged(sender);
    }


    /**
     * Does nothing by default. Subclasses override it and receive only the sender, since positions
     * and counts are discarded.
     */
    public void onEveryOneChanged(ObservableList sender){}

}
