/*
 * Shows monitor entries as rows with a name and a check mark, and highlights the entries whose
 * m_isCheck flag is set. Rows come from a private copy that the constructor fills and setLists
 * replaces.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.vo.NVRDBCALLUserInfo.monitor;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.List;

public class NVRuserverifyAdapter extends BaseAdapter implements View.OnClickListener {


    private ArrayList<monitor> lists;
    private Context mContext;


    /**
     * Copies the given list, so the caller's list can change without affecting the displayed rows
     * until setLists is called.
     */
    public NVRuserverifyAdapter(Context mContext, ArrayList<monitor> lists) {
        this.mContext=mContext;
        this.lists=new ArrayList<>();
        this.lists.addAll(lists);
    }

    @Override
    public int getCount() {

        if(lists!=null){

            return lists.size();
        }
        return  0;
    }

    @Override
    public Object getItem(int position) {


        if(lists!=null){

            return lists.get(position);
        }else{

            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Clears and refills the private copy, then asks the list view to redraw.
     */
    public void setLists(List<monitor> lists_adapter){

        if(lists!=null){
            lists.clear();
            lists.addAll(lists_adapter);
        }else{
            lists=new ArrayList<>();
            lists.addAll(lists_adapter);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder1 holder=null;
        monitor monitors=null;
        try{

            // A position past the end, for example 5 when getCount is 5, returns the passed view
            // unchanged instead of reading the list.
            if(position>getCount()-1){
                return convertView;
            }

            monitors=lists.get(position);

        }catch(Exception e){

            e.printStackTrace();
            return  null;
        }

        if(convertView==null){

            holder=new ViewHolder1();

            convertView= LayoutInflater.from(mContext).inflate(R.layout.imm_nvr_userverify_listitem,null);

            holder.imm_nvruserchiose= (TextView) convertView.findViewById(R.id.imm_username);

            holder.imm_nvrdevicecall=(ImageView)convertView.findViewById(R.id.imm_nvruserchiose);

            convertView.setTag(holder);

        }
        // The holder is read back for both fresh and recycled rows, since the tag was set just
        // above for new views.
        holder= (ViewHolder1) convertView.getTag();
        // Checked rows show the check image and blue text, and other rows hide the image and use
        // black. This is set on every bind so that recycled rows don't keep the previous row's
        // look.
        if(monitors.m_isCheck){
            holder.imm_nvrdevicecall.setVisibility(View.VISIBLE);
            holder.imm_nvruserchiose.setTextColor(mContext.getResources().getColor(R.color.imm_blue));

        }else{
            holder.imm_nvrdevicecall.setVisibility(View.GONE);
            holder.imm_nvruserchiose.setTextColor(mContext.getResources().getColor(R.color.imm_black));
        }
        holder.imm_nvruserchiose.setText(monitors.name);

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }
    public  class ViewHolder1{

        private TextView imm_nvruserchiose;
        private ImageView imm_nvrdevicecall;
    }
}
