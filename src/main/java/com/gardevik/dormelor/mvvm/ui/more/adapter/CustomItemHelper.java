/*
 * Connects ItemTouchHelper drag events to an ItemTouchHelperCallback. Only vertical drags are
 * allowed, and only for rows the callback approves. Each step of a drag is passed on as a pair of
 * adapter positions, and the end of the drag is reported when the row's view is cleared. Swipe
 * flags are always 0, so a swipe never starts.
 */
package com.gardevik.dormelor.mvvm.ui.more.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemHelper extends ItemTouchHelper.Callback {

    ItemTouchHelperCallback itemTouchHelperCallback;

    public CustomItemHelper(ItemTouchHelperCallback itemTouchHelperCallback) {
        this.itemTouchHelperCallback = itemTouchHelperCallback;
    }

    /**
     * 设置触发拖拽的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        int pos = viewHolder.getAdapterPosition();
        // Asked for each row as a drag is about to begin; rejected rows get flags 0 and cannot be
        // picked up.
        if (itemTouchHelperCallback.canDrag(pos)) {
            // up 、 down只允许上下滑动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = 0;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (itemTouchHelperCallback != null) {
            itemTouchHelperCallback.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the row
        // at its new position.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The super call restores the row's view first; dragEnd then lets the adapter update
        // statuses and refresh the list.
        super.clearView(recyclerView, viewHolder);
        if (itemTouchHelperCallback != null) {
            itemTouchHelperCallback.dragEnd();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //删除效果 暂时不需要
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return super.isItemViewSwipeEnabled();
    }

    /**
     * Calls arrive in this order: canDrag before a drag starts, onMove for each step of the drag,
     * and then dragEnd once when it finishes.
     */
    public interface ItemTouchHelperCallback {
        boolean canDrag(int position);
        void dragEnd();
        void onMove(int fromPosition, int toPosition);
    }
}
