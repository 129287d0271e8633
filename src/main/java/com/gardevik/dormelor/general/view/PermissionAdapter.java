/*
 * Builds each grid cell in code as a vertical LinearLayout with an ImageView at child index 0 and
 * a TextView at index 1, then fills those two children from the PermissionItem at the position.
 * The list is held by reference, so changes made to it elsewhere show only after the next
 * notifyDataSetChanged. The tint colour is stored here and applied to each icon as the cell is
 * bound.
 */
package com.gardevik.dormelor.general.view;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The permissions of the permission dialog, one cell each: icon over name. A filter colour, when
 * set, tints the icons.
 */
public class PermissionAdapter extends BaseAdapter {
    private final List<PermissionItem> mData;
    /**
     * 0 means no tint; any other value is applied to the icons as an SRC_IN colour filter.
     */
    private int mFilterColor;

    public PermissionAdapter(List<PermissionItem> data) {
        mData = data;
    }

    public void setFilterColor(int filterColor) {
        mFilterColor = filterColor;
        // Rebinds all cells, so cells already on screen pick up the new colour too.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, so the cast and the child indexes below match the
        // layout built here.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.addView(new ImageView(parent.getContext()));
            cell.addView(new TextView(parent.getContext()));
        }
        PermissionItem item = getItem(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        icon.setImageResource(item.permissionIconRes);
        if (mFilterColor != 0) {
            icon.setColorFilter(mFilterColor, PorterDuff.Mode.SRC_IN);
        }
        ((TextView) cell.getChildAt(1)).setText(item.permissionName);
        return cell;
    }
}
