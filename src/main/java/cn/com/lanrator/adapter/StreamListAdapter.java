/*
 * Renders a list of stream entries, each labelled by resolution class with codec, size and
 * bandwidth, and marks the entry chosen in the stream settings dialog. Each list string is parsed
 * as a number to pick the class. The label details come from the activity's stream list at the
 * same position, so both lists must line up by index. Rows that fail to parse fall back to the raw
 * string.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.dialog.Stream_Set_Dlg;

import java.util.ArrayList;
import java.util.HashMap;

public class StreamListAdapter extends BaseAdapter {

    private ArrayList<String> list = new ArrayList<String>();
    private Activity activity = null;
    /**
     * Position-to-selected flags, keyed by the position as a string and written by SetRedioButton.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so edits the caller makes show up once
     * the adapter is refreshed.
     */
    public StreamListAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Sets every existing flag to false, then marks the given position true; for example,
     * {"0":true,"2":false} called with 2 becomes {"0":false,"2":true}. If anything throws,
     * position 0 is marked instead.
     */
    public void SetRedioButton(int mCurPosition) {

        try {
            for (String key : states.keySet()) {
                states.put(key, false);
            }
            states.put(String.valueOf(mCurPosition),true);
        } catch (Exception e) {
            states.put(String.valueOf(0),true);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final String str = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.imm_stream_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.stream_text_id);
            holder.stream_item_img_chioce=(ImageView)convertView.findViewById(R.id.stream_item_img_chioce);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            // The entry's number picks the label class; a non-numeric entry throws here and lands
            // in the catch.
            int cha=Integer.parseInt(list.get(position));

            // The check image follows the dialog's static current index, not the states map.
            if(Stream_Set_Dlg.m_curIndex==position){
                holder.stream_item_img_chioce.setVisibility(View.VISIBLE);
            }else{
                holder.stream_item_img_chioce.setVisibility(View.GONE);
            }

            // Above 1280 is super clear, 720 to 1280 is high definition, and below 720 is
            // standard; for example, "1920" is super clear, "1280" is high and "480" is standard.
            if (cha>1280){

                holder.textView.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_h265+activity.getString(R.string.imm_super_clear) +ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamWidth+"*"+ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamHeight+" "+ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamnBandwidth+"k)");
            }else if(cha>=720){
                holder.textView.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_h265+activity.getString(R.string.imm_high_definition) +ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamWidth+"*"+ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamHeight+" "+ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamnBandwidth+"k)");
            }else{
                holder.textView.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_h265+activity.getString(R.string.imm_standard_definition) +ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamWidth+"*"+ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamHeight+" "+ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(position).m_StreamnBandwidth+"k)");
            }
        } catch (Exception e) {
               // Any failure, including a missing entry in the activity's stream list, shows the
               // raw string instead.
               holder.textView.setText(list.get(position));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView stream_item_img_chioce;
    }
}
