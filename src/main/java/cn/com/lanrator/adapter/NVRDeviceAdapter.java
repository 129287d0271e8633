/*
 * Backs a ListView of NVR devices, one row per NVRDBCALLUserInfo, showing its nickname, a status
 * line, a call icon and a search icon. getView reads the entry's inroom, res, errorcode and
 * m_online fields in a fixed order, each later step overwriting the status text or visibility
 * chosen before it. Both icons route taps to the adapter's onClick, which hands the icon's action
 * string, the tagged position and the view to the OnNVRListClickListener set through
 * setOnUserListClickListener.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.lanrator.vo.NVRDBCALLUserInfo;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.util.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class NVRDeviceAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Action strings stored as tags on the call and search icons and passed to the listener, so a
     * listener tells the two taps apart by comparing against these constants.
     */
    public static final String m_callNVR = "imm_nvrdevicecall";
    public static final String m_SeachNVR = "imm_nvrGroupData";

    /**
     * Caches the four child views of a row; one instance is kept as the tag of each inflated row
     * and read back when the row is recycled.
     */
    public class ViewHolder {
        private AlwaysMarqueeTextView imm_nvr_device_inroomstatus;
        private AlwaysMarqueeTextView imm_nvrdevicename;
        private ImageView imm_nvrdevicecall;
        private ImageView imm_nvrdeviceseach;
    }

    private List<NVRDBCALLUserInfo> lists;

    private Context mContext;

    /**
     * 自定义构造方法，用于初始化上下文对象和数据
     *
     * @param mContext
     * @param list
     */
    public NVRDeviceAdapter(Context mContext, List<NVRDBCALLUserInfo> list) {
        super();
        this.mContext = mContext;
        // The given list must be non-null; its entries are copied into the adapter's own list.
        lists = new ArrayList<>();
        lists.addAll(list);
    }

    @Override
    public int getCount() {
        if (this.lists != null) {
            return this.lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.lists != null) {
            return this.lists.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * 数据源发生改变之后，需要进行重新设置
     *
     * @param lists_adapter
     */
    public void setLists(List<NVRDBCALLUserInfo> lists_adapter) {
        if (this.lists != null) {
            this.lists.clear();
            this.lists.addAll(lists_adapter);
        } else {
            this.lists = new ArrayList<>();
            this.lists.addAll(lists_adapter);
        }
        this.notifyDataSetChanged();
    }

    public interface OnNVRListClickListener {
        public void onItemClick(String msgInfo, int position, View view);
    }

    OnNVRListClickListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        NVRDBCALLUserInfo mNvrUser;
        try {
            // A position past the end returns convertView as given, and an exception while reading
            // the list makes the row null.
            if (position > this.getCount() - 1) {
                return convertView;
            }
            mNvrUser = lists.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (convertView == null) {
            //导入布局并赋值给convertview
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_nvr_device_listitem, null);
            holder.imm_nvr_device_inroomstatus = (AlwaysMarqueeTextView) convertView.findViewById(R.id.imm_nvr_device_inroomstatus);
            holder.imm_nvrdevicename = (AlwaysMarqueeTextView) convertView.findViewById(R.id.imm_nvrdevicename);
            holder.imm_nvrdevicecall = (ImageView) convertView.findViewById(R.id.imm_nvrdevicecall);
            holder.imm_nvrdeviceseach = (ImageView) convertView.findViewById(R.id.imm_nvrdeviceseach);
            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        //根据会议状态来显示不同的状态
        if (mNvrUser.inroom == 1) {
            holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvr_status_is_inroom);
            holder.imm_nvrdeviceseach.setVisibility(View.VISIBLE);
            holder.imm_nvrdevicecall.setImageResource(R.drawable.imm_call_nvr_hangup);
        } else {
            holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvr_status_is_outroom);
            holder.imm_nvrdeviceseach.setVisibility(View.GONE);
            holder.imm_nvrdevicename.setTextColor(mContext.getResources().getColor(R.color.imm_black));

            // Outside the room, res must be non-null since equals is called on it; "ring" or
            // "failed" overrides the out-of-room status, and any of the three known error codes
            // then overrides that in turn.
            if (mNvrUser.res.equals("ring")) {// 振铃中.
                holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvr_status_is_ring);
            } else if (mNvrUser.res.equals("failed")) {// 加入会议失败.
                holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvr_status_is_joinroom_failed);
            }
            if (mNvrUser.errorcode == NVRDBCALLUserInfo.NVRProxy_Needuserpass) {
                holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvrproxy_needuserpass);
            } else if (mNvrUser.errorcode == NVRDBCALLUserInfo.NVRProxy_userpassLoginError) {
                holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvrproxy_userpassloginerror);
            } else if (mNvrUser.errorcode == NVRDBCALLUserInfo.NVRProxy_serpassIDFaild) {
                holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvrproxy_userpassidfaild);
            }
        }
        //是否在线。
        if (mNvrUser.m_online == 1) {
            // The online check runs last and wins: offline hides both icons and replaces any
            // status with the offline text, while online sets the name blue over the black set
            // above. For example inroom 0, res "ring", errorcode NVRProxy_Needuserpass and
            // m_online 1 give the need-user-pass status, the plain call image and a blue name.
            holder.imm_nvrdevicecall.setVisibility(View.VISIBLE);
            if (mNvrUser.inroom != 1) {
                holder.imm_nvrdevicecall.setImageResource(R.drawable.imm_call_nvr);
            } else {
                holder.imm_nvrdevicecall.setImageResource(R.drawable.imm_call_nvr_hangup);
            }
            holder.imm_nvrdevicename.setTextColor(mContext.getResources().getColor(R.color.imm_blue));
        } else {
            holder.imm_nvrdevicecall.setVisibility(View.GONE);
            holder.imm_nvrdeviceseach.setVisibility(View.GONE);
            holder.imm_nvr_device_inroomstatus.setText(R.string.imm_nvr_status_is_user_offline);
        }
        //为ImageView添加单击事件监听
        holder.imm_nvrdevicecall.setTag(R.string.imm_TAG_Status, m_callNVR);
        // The position is stored as a String here and parsed back with parseInt in onClick.
        holder.imm_nvrdevicecall.setTag(R.string.imm_TAG_Position, position + "");
        holder.imm_nvrdevicecall.setOnClickListener(this);

        //为ImageView添加单击事件监听
        holder.imm_nvrdeviceseach.setTag(R.string.imm_TAG_Status, m_SeachNVR);
        holder.imm_nvrdeviceseach.setTag(R.string.imm_TAG_Position, position + "");
        holder.imm_nvrdeviceseach.setOnClickListener(this);

        //设置设备名称。
        holder.imm_nvrdevicename.setText(mNvrUser.nvr_nickname);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The action string comes from the icon's own tag, so one handler serves both icons.
            int position = Integer.parseInt(v.getTag(R.string.imm_TAG_Position).toString());
            String msgInfo = v.getTag(R.string.imm_TAG_Status).toString();
            listener.onItemClick(msgInfo, position, v);
        }
    }

    public void setOnUserListClickListener(OnNVRListClickListener listener) {
        this.listener = listener;
    }
}
