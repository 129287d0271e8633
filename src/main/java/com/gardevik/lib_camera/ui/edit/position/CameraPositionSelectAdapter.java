/*
 * Renders nearby places as a selectable list and keeps one chosen entry. The dialog stores a
 * current location here. Each row then works out its distance once, when it is first bound, and
 * caches it in the item. select() redraws only the previously chosen row and the newly chosen one.
 */
package com.gardevik.lib_camera.ui.edit.position;

import android.location.Location;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.lib_camera.R;
import com.gardevik.utils.AssetsUtil;

import java.util.List;

public class CameraPositionSelectAdapter extends BaseQuickAdapter<PositionResult.Position, BaseViewHolder> {

    private Location mCurrentLocation;
    /**
     * The CANCEL sentinel stands for "nothing chosen". setNewData restores it, so a choice from an
     * earlier result set never carries over to new results.
     */
    private PositionResult.Position mSelect = PositionResult.Position.CANCEL;


    public CameraPositionSelectAdapter(@Nullable List<PositionResult.Position> data) {
        super(R.layout.camera_item_position, data);
    }

    @Override
    public void setNewData(@Nullable List<PositionResult.Position> data) {
        super.setNewData(data);
        mSelect = PositionResult.Position.CANCEL;

    }

    @Override
    protected void convert(BaseViewHolder helper, PositionResult.Position item) {
        helper.setText(R.id.tv_title, item.name);

        // Distance is computed only when a location is known and the item has none yet. Once set,
        // it is never recalculated, even if the location later changes.
        if (mCurrentLocation != null && item.distance == null) {
            // The location text is read as "longitude,latitude": index 1 goes in as latitude and
            // index 0 as longitude.
            String[] location = item.location.split(",");
            float[] result = new float[2];
            Location.distanceBetween(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(),
                                     Double.parseDouble(location[1]), Double.parseDouble(location[0]), result);
            // The metre distance is rounded up to the next hundred. For example, 234.5 m gives
            // ceil(2.345) = 3, which becomes 300, while exactly 200 m stays 200.
            item.distance = Double.valueOf(Math.ceil(result[0] / 100)).intValue() * 100;
        }
        if (item.distance != null) {
            helper.setText(R.id.tv_content, item.distance + AssetsUtil.getString(R.string.camera_meter) +
                    AssetsUtil.getString(R.string.camera_point) + item.address);
        } else {
            // Without a distance, the city name copied in by the dialog takes the distance's place
            // in the subtitle.
            helper.setText(R.id.tv_content, item.cityname + AssetsUtil.getString(R.string.camera_point) + item.address);
        }

        // The selection mark's visibility follows whether this row equals mSelect by id, name and
        // address.
        helper.setGone(R.id.iv_select, item.equals(mSelect));
    }

    /**
     * Choosing the already selected item does nothing. Otherwise the old row is found by equality
     * (the last match wins), the new choice is stored, and both positions are refreshed.
     */
    public void select(PositionResult.Position selectItem) {
        if (selectItem != null && selectItem.equals(mSelect)) {
            return;
        }
        // This stays -1 when the previous choice, such as CANCEL, is not in the current data.
        int select = -1;
        if (mSelect != null) {
            for (PositionResult.Position position : getData()) {
                if (position.equals(mSelect)) {
                    select = getData().indexOf(position);
                }
            }
        }

        mSelect = selectItem;

        notifyItemChanged(select);
        notifyItemChanged(getData().indexOf(selectItem));
    }

    public PositionResult.Position getSelect() {
        return mSelect;
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        mCurrentLocation = currentLocation;
    }
}
