/*
 * Backs a ListView of department tree nodes, each a department, device or channel, reusing row
 * views through a tagged ViewHolder. The adapter keeps its own copy of the node list, filled by
 * the constructor or replaced by setLists, and getView picks which row parts to show from whether
 * the node has a parent and from its type. Tappable parts carry the row position and a
 * ClickViewType ordinal as tags, and onClick sends that ordinal, the position, the view and the
 * node at that position to the OnNvrDeptClickListener set through setOnNvrDeptClickListener.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrator.vo.NVRDBCALLUserInfo;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.List;

public class NVRDepartmentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; one instance
     * is stored as the tag of each inflated row.
     */
    public class ViewHolder {
        //type_0:部门 type_1:设备 type_2:通道
        public int type;
        private RelativeLayout mRlayoutNvrMonitorTypeTitle;
        private RelativeLayout mRlayoutNvrMonitorInfo;
        private TextView tv_nvr_monitor_type_name;
        private TextView tv_nvr_monitor_nickname;
        private View line;
        private ImageView img_nvr_userchannel_icon;
        private Button btn_nvr_opendevice;
        private ImageView img_nvr_monitor_right_into;
    }

    //当前所有的部门节点都已选中。
    private boolean isCurAllSelectedUsers = false;

    /**
     * Holds the node of the row built by the latest getView call; onClick does not use it and
     * reads the node from the list by the tagged position instead.
     */
    private NVRDBCALLUserInfo.Department_node mNvrDept;

    private List<NVRDBCALLUserInfo.Department_node> lists;

    private Context mContext;

    /**
     * 自定义构造方法，用于初始化上下文对象和数据
     *
     * @param mContext
     */
    public NVRDepartmentAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        lists = new ArrayList<>();
    }

    /**
     * Copies the given nodes into a new list, so later adds or removals on the caller's list do
     * not reach the adapter until setLists is called.
     */
    public NVRDepartmentAdapter(Context mContext, List<NVRDBCALLUserInfo.Department_node> lists_org) {
        super();
        this.mContext = mContext;
        this.lists = new ArrayList<>();
        this.lists.addAll(lists_org);
    }

    /**
     * 数据源发生改变之后，需要进行重新设置
     *
     * @param lists_adapter
     */
    public void setLists(List<NVRDBCALLUserInfo.Department_node> lists_adapter) {
        // Clears and refills the adapter's own list rather than keeping the argument, then
        // notifies the view so every visible row is rebuilt.
        if (this.lists != null) {
            this.lists.clear();
            this.lists.addAll(lists_adapter);
        } else {
            this.lists = new ArrayList<>();
            this.lists.addAll(lists_adapter);
        }
        this.notifyDataSetChanged();
    }

    //设置所有的分组都是全选状态。
    public void setCurAllSelectedUsers(boolean isAllSelected) {
        this.isCurAllSelectedUsers = isAllSelected;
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
        // Row ids are the positions, so an id names a slot in the current list, not a particular
        // node.
        return position;
    }

    /**
     * Only the ordinal of a constant travels through the view tags and the listener, so
     * ClickType_Img_Open_Device_Channel arrives as 0 and ClickType_ReLayout_MonitorInfo as 1;
     * reordering the constants changes those numbers for every listener.
     */
    public enum ClickViewType {

        //1：打开设备通道，
        ClickType_Img_Open_Device_Channel,
        //2:点击条目
        ClickType_ReLayout_MonitorInfo,
    }

    public interface OnNvrDeptClickListener {
        public void onItemClick(int mclickTypeItem, int position, View view, NVRDBCALLUserInfo.Department_node nvrDept);
    }

    private OnNvrDeptClickListener listener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        try {
            // A position past the end returns the given convertView untouched, which may be null,
            // and any exception while reading the list makes the row null.
            if (position > this.getCount() - 1) {
                return convertView;
            }
            mNvrDept = lists.get(position);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (convertView == null) {
            //导入布局并赋值给convertview
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.imm_nvr_department_listitem, null);

            holder.mRlayoutNvrMonitorTypeTitle = convertView.findViewById(R.id.imm_nvrdept_type_top_rlayout);
            holder.mRlayoutNvrMonitorInfo = convertView.findViewById(R.id.imm_item_deptlist_rlayout);

            holder.tv_nvr_monitor_type_name = convertView.findViewById(R.id.imm_monitor_type_title);
            holder.tv_nvr_monitor_nickname = convertView.findViewById(R.id.imm_tv_monitor_name);
            holder.line = convertView.findViewById(R.id.imm_sdk_line);
            holder.img_nvr_userchannel_icon = convertView.findViewById(R.id.imm_img_icon_userchannel);
            holder.btn_nvr_opendevice = convertView.findViewById(R.id.imm_btn_opendevice);
            holder.img_nvr_monitor_right_into = convertView.findViewById(R.id.imm_img_right_into);
            //为view设置标签
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        // A node without a parent is a top-level entry and shows only its name, whatever its type.
        if (mNvrDept.parent == null) {
            //位于顶层。
            holder.mRlayoutNvrMonitorTypeTitle.setVisibility(View.GONE);
            holder.tv_nvr_monitor_type_name.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.img_nvr_userchannel_icon.setVisibility(View.GONE);
            holder.btn_nvr_opendevice.setVisibility(View.GONE);
            holder.mRlayoutNvrMonitorInfo.setVisibility(View.VISIBLE);
            holder.tv_nvr_monitor_nickname.setVisibility(View.VISIBLE);
            holder.tv_nvr_monitor_nickname.setText(mNvrDept.name);
        } else {
            //位于非顶层。
            if (mNvrDept.type == NVRDBCALLUserInfo.department_node_type_dep) {
                //如果是部门的话。
                holder.mRlayoutNvrMonitorTypeTitle.setVisibility(View.GONE);
                holder.tv_nvr_monitor_type_name.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.img_nvr_userchannel_icon.setVisibility(View.GONE);
                holder.btn_nvr_opendevice.setVisibility(View.GONE);
                holder.mRlayoutNvrMonitorInfo.setVisibility(View.VISIBLE);
                holder.tv_nvr_monitor_nickname.setVisibility(View.VISIBLE);
                holder.tv_nvr_monitor_type_name.setText(R.string.imm_nvr_dept_type_0);
            } else if (mNvrDept.type == NVRDBCALLUserInfo.department_node_type_device) {
                //如果是设备的话。
                holder.mRlayoutNvrMonitorTypeTitle.setVisibility(View.GONE);
                holder.tv_nvr_monitor_type_name.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.img_nvr_userchannel_icon.setVisibility(View.GONE);
                holder.btn_nvr_opendevice.setVisibility(View.GONE);
                holder.mRlayoutNvrMonitorInfo.setVisibility(View.VISIBLE);
                holder.tv_nvr_monitor_nickname.setVisibility(View.VISIBLE);
                holder.tv_nvr_monitor_type_name.setText(R.string.imm_nvr_dept_type_1);
            } else if (mNvrDept.type == NVRDBCALLUserInfo.department_node_type_channel) {
                //如果是通道的话，显示通道图标和打开按钮。
                holder.mRlayoutNvrMonitorTypeTitle.setVisibility(View.GONE);
                holder.tv_nvr_monitor_type_name.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                // Only channel rows show the channel icon and the open button; the button image
                // follows isStartView, the open image when true and the closed one when false.
                holder.img_nvr_userchannel_icon.setVisibility(View.VISIBLE);
                holder.btn_nvr_opendevice.setVisibility(View.VISIBLE);
                holder.mRlayoutNvrMonitorInfo.setVisibility(View.VISIBLE);
                holder.tv_nvr_monitor_nickname.setVisibility(View.VISIBLE);
                holder.tv_nvr_monitor_type_name.setText(R.string.imm_nvr_dept_type_2);
                if (mNvrDept.isStartView) {
                    holder.btn_nvr_opendevice.setBackgroundResource(R.drawable.imm_video_open);
                } else {
                    holder.btn_nvr_opendevice.setBackgroundResource(R.drawable.imm_video_close);
                }
            }
            holder.tv_nvr_monitor_nickname.setText(mNvrDept.name);
        }
        //如果是通道的话，那么就隐藏掉右侧的箭头，如果是设备或者部门那么就显示右侧的箭头。
        if (mNvrDept.type == NVRDBCALLUserInfo.department_node_type_channel) {
            holder.img_nvr_monitor_right_into.setVisibility(View.GONE);
        } else if (mNvrDept.dep_count > 0 || mNvrDept.device_count > 0 || mNvrDept.channel_count > 0) {
            holder.img_nvr_monitor_right_into.setVisibility(View.VISIBLE);
        } else {
            holder.img_nvr_monitor_right_into.setVisibility(View.GONE);
        }
        //为条目添加单击事件监听
        holder.mRlayoutNvrMonitorInfo.setTag(R.string.imm_sdk_Tag_Position, position);
        holder.mRlayoutNvrMonitorInfo.setTag(R.string.imm_sdk_Tag_ClickType, ClickViewType.ClickType_ReLayout_MonitorInfo.ordinal());
        holder.mRlayoutNvrMonitorInfo.setOnClickListener(this);
        // Only channel rows tag the button and attach the listener; other rows hide the button, so
        // tags left from a recycled channel row cannot be tapped.
        if (mNvrDept.type == NVRDBCALLUserInfo.department_node_type_channel) {
            //设置按钮的单击事件
            holder.btn_nvr_opendevice.setTag(R.string.imm_sdk_Tag_Position, position);
            holder.btn_nvr_opendevice.setTag(R.string.imm_sdk_Tag_ClickType, ClickViewType.ClickType_Img_Open_Device_Channel.ordinal());
            holder.btn_nvr_opendevice.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Both tags are stored as Integer and read back through toString and parseInt; the
            // node handed to the listener is looked up by that position in the current list.
            int position = Integer.parseInt(v.getTag(R.string.imm_sdk_Tag_Position).toString());
            int mclickTypeItem = Integer.parseInt(v.getTag(R.string.imm_sdk_Tag_ClickType).toString());
            listener.onItemClick(mclickTypeItem, position, v, lists.get(position));
        }
    }

    public void setOnNvrDeptClickListener(OnNvrDeptClickListener listener) {
        this.listener = listener;
    }

}
