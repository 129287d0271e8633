/*
 * Fills a ListView from a list of Room entries using imm_join_room_item, one row per room showing
 * its name, its number and its occupancy. The list is kept by reference, so the caller updates it
 * and then calls notifyDataSetChanged.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.List;

import cn.com.lanrator.vo.Room;

/**
 * The rooms the server offers after login: name, number and how many are in it.
 */
public class ImmJoinRoomAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Room> mRooms;

    public ImmJoinRoomAdapter(Context context, List<Room> rooms) {
        mContext = context;
        mRooms = rooms;
    }

    @Override
    public int getCount() {
        return mRooms == null ? 0 : mRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return mRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the room's roomId, so the id argument of an item-click listener is the
        // room number, not the position.
        return mRooms.get(position).roomId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field is rewritten below so no text from an
        // earlier room is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_join_room_item, parent, false);
        }
        // Occupancy reads online over total, e.g. onlineUser 3 and nTotalUser 10 show "3/10".
        Room room = mRooms.get(position);
        ((TextView) convertView.findViewById(R.id.imm_join_room_name)).setText(room.roomName);
        ((TextView) convertView.findViewById(R.id.imm_join_room_id)).setText(String.valueOf(room.roomId));
        ((TextView) convertView.findViewById(R.id.imm_join_room_online)).setText(room.onlineUser + "/" + room.nTotalUser);
        return convertView;
    }
}
