/*
 * Lists video entries, each with its name and a checkbox showing whether it is being shown, and
 * logs every bound row.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.lanrator.utils.LOGUtils;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList.VideoShowInfo;

import java.util.List;

public class VideoShowInfoAdapter extends BaseAdapter {
    private String TAG = "VideoShowInfoAdapter";
    private ActiveMeeting7Activity mContext;
    private List<VideoShowInfo> mList;
    LayoutInflater mLayoutInflater;

    /**
     * The context must be an ActiveMeeting7Activity or the cast throws ClassCastException. The
     * list is kept by reference, so changes the caller makes appear after a refresh.
     */
    public VideoShowInfoAdapter(Context context, List<VideoShowInfo> list) {
        this.mContext = (ActiveMeeting7Activity) context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.imm_list_video_info_item, null);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.imm_item_checkbox);
            holder.textView = (TextView) convertView.findViewById(R.id.imm_item_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both values are set on every bind, so a recycled row shows the current item's state
        // rather than the previous row's.
        holder.checkbox.setChecked(mList.get(position).isShowing());
        holder.textView.setText(mList.get(position).getVideoName());
        // Logs the name and showing state each time a row is bound, which happens again on every
        // scroll or refresh.
        LOGUtils.d(TAG, mList.get(position).getVideoName() + " " + mList.get(position).isShowing());
        return convertView;
    }

    class Holder {
        CheckBox checkbox;
        TextView textView;
    }
}
