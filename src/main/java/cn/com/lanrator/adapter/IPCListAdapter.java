/*
 * Feeds a RecyclerView with rows built from a list of IPCInfo entries, each row showing the
 * entry's m_url in a marquee text and its ipcName in a second text. Binding tags each row layout
 * with its position and routes taps to the adapter's own onClick, which passes the view and that
 * position on to the registered OnItemClickListener, if one is set.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.vo.IPCInfo;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.util.AlwaysMarqueeTextView;

import java.util.ArrayList;

public class IPCListAdapter extends RecyclerView.Adapter<IPCListAdapter.IPCViewHolder> implements View.OnClickListener {

    private Context mContext;
    private ArrayList<IPCInfo> mInviteData;

    public void setData(ArrayList<IPCInfo> datas) {
        // The size check is true for any list, so only null is filtered out; a null argument keeps
        // the previous list and skips the refresh.
        if (datas != null && datas.size() >= 0) {
            this.mInviteData = datas;
            notifyDataSetChanged();
        }
    }

    public IPCListAdapter(Context context, ArrayList<IPCInfo> datas) {
        this.mContext = context;
        this.mInviteData = datas;
    }

    @Override
    public IPCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.iactive_ipc_item, parent, false);
        return new IPCViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IPCViewHolder holder, int position) {
        // A failure while reading the item or filling the texts is swallowed, so the row keeps
        // whatever texts its recycled holder last showed, yet still gets its tag and listener
        // below.
        try {
            IPCInfo mIPCInfoTemp = mInviteData.get(position);
            holder.ipc_address.setText(mIPCInfoTemp.m_url);
            holder.ipc_vidicon_name.setText(mIPCInfoTemp.ipcName);
        } catch (Exception ex) {

        }
        // The position is stored as a boxed Integer under a resource-id key, and onClick casts it
        // straight back to Integer, so both sides must keep that type.
        holder.ipc_item_lay_id.setTag(R.string.imm_TAG_Position, position);
        holder.ipc_item_lay_id.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since the count is read from it
        // directly.
        return mInviteData.size();
    }

    public class IPCViewHolder extends RecyclerView.ViewHolder {

        TextView ipc_vidicon_name;
        AlwaysMarqueeTextView ipc_address;
        LinearLayout ipc_item_lay_id;

        public IPCViewHolder(View itemView) {
            super(itemView);
            ipc_vidicon_name = itemView.findViewById(R.id.ipc_vidicon_name_tv);
            ipc_address = itemView.findViewById(R.id.ipc_address_tv);
            ipc_item_lay_id = itemView.findViewById(R.id.ipc_item_lay_id);
        }
    }

    //define interface
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            //注意这里使用getTag方法获取position
            int position = (Integer) view.getTag(R.string.imm_TAG_Position);
            onItemClickListener.onItemClick(view, position);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
