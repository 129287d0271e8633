/*
 * Lists view nodes as rows with a name and a stop button, and routes button taps to one registered
 * listener. The adapter keeps its own copy of the rows, filled by the constructor, addData or
 * setData. getView stamps each button with its row position and click type as view tags, and
 * onClick reads those tags back to hand the listener the matching item.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.lanrator.vo.NVRDBCALLUserInfo.view_node;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

/**
 * 视图
 */
public class NVRViewNodeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Owned copy of the rows; lists passed in are copied, so later changes to the caller's list
     * are not seen until addData or setData.
     */
    private ArrayList<view_node> viewlist = new ArrayList<view_node>();
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setOnNVRViewNodeListClickListener is called; taps before then are dropped
     * by onClick.
     */
    OnNVRViewNodeListClickListener listener = null;

    /**
     * Only the ordinal travels through the button tag, so ClickType_Button_StopChannel reaches
     * onItemClick as 0; reordering the constants changes the ints listeners receive.
     */
    public enum ClickViewType {
        ClickType_Button_StopChannel,
    }

    public interface OnNVRViewNodeListClickListener {
        void onItemClick(int clickType, int position, View view, view_node viewnodelist);
    }

    public NVRViewNodeAdapter(Context context, ArrayList<view_node> lists) {
        mContext = context;
        viewlist.clear();
        viewlist.addAll(lists);
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Appends to the current rows, keeping duplicates, and then refreshes the list view.
     */
    public void addData(ArrayList<view_node> lists) {
        if (viewlist != null) {
            viewlist.addAll(lists);
        } else {
            viewlist = new ArrayList<>();
            viewlist.addAll(lists);
        }
        notifyDataSetChanged();
    }


    /**
     * Replaces all rows with the given list and refreshes the list view.
     */
    public void setData(ArrayList<view_node> lists) {
        if (viewlist != null) {
            viewlist.clear();
            viewlist.addAll(lists);
        } else {
            viewlist = new ArrayList<>();
            viewlist.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public view_node getItem(int position) {
        return viewlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        view_node viewnodelist = viewlist.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.imm_nvr_viewnode_listitem, null);
            holder.mTvViewNodeName = (TextView) convertView.findViewById(R.id.imm_tv_view_node_name);
            holder.mBtnStopChannel = (Button) convertView.findViewById(R.id.imm_btn_stop_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvViewNodeName.setText(viewnodelist.name);
        // Tags are rewritten on every bind because a recycled button may last have shown another
        // row; without this, onClick would report a stale position.
        holder.mBtnStopChannel.setTag(R.string.imm_sdk_Tag_Position, position);
        holder.mBtnStopChannel.setTag(R.string.imm_sdk_Tag_ClickType, ClickViewType.ClickType_Button_StopChannel.ordinal());
        // The adapter itself is the one click handler for all rows, so it relies on the tags above
        // to tell rows apart.
        holder.mBtnStopChannel.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        TextView mTvViewNodeName;
        Button mBtnStopChannel;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tags hold boxed ints, and toString plus parseInt turns them back; for example, a
            // tag of 3 yields position 3 and the item viewlist.get(3).
            int position = Integer.parseInt(v.getTag(R.string.imm_sdk_Tag_Position).toString());
            int clickType = Integer.parseInt(v.getTag(R.string.imm_sdk_Tag_ClickType).toString());
            listener.onItemClick(clickType, position, v, viewlist.get(position));
        }
    }

    public void setOnNVRViewNodeListClickListener(OnNVRViewNodeListClickListener listener) {
        this.listener = listener;
    }

}
