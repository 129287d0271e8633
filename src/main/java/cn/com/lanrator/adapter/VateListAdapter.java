/*
 * Displays a vote, where row 0 shows the caption and every later row shows one option with a radio
 * button. Taps write isSelect flags into the shared VoteData and then redraw. Each bind sets the
 * button from its item's flag, so the data, not the tapped button, decides what is shown. When
 * multiple is 0 one option is chosen at a time; otherwise each tap flips its own option.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.HashMap;

public class VateListAdapter extends BaseAdapter {
    private Context activity = null;
    public HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    /**
     * Shared with the caller, so selections made here are written straight into its items.
     */
    ActiveMeeting7Activity.VoteData m_voteData = null;

    @Override
    public int getCount() {
        // Counts every item including index 0, whose slot is taken by the caption row, so item 0's
        // content is never shown as an option.
        return m_voteData.mArrayVoteData.size();
    }

    @Override
    public Object getItem(int position) {
        return m_voteData.mArrayVoteData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public VateListAdapter(Context activity, ActiveMeeting7Activity.VoteData voteData) {
        this.activity = activity;
        this.m_voteData = voteData;


    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder = null;
        final String str = m_voteData.mArrayVoteData.get(position).VoteDataContent;
        if (convertView == null) {
            holder = new ViewHolder1();
            convertView = LayoutInflater.from(activity).inflate(R.layout.imm_vate_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.stream_text_id);
            // The text colour is set only once, when the row is inflated, and recycled rows keep
            // it.
            holder.textView.setTextColor(activity.getResources().getColor(R.color.imm_blue));

            holder.titleView = (TextView) convertView.findViewById(R.id.stream_title_id);

            holder.rb_state = (RadioButton) convertView.findViewById(R.id.rb_light);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // Row 0 returns early with the option views hidden, so no click handler or check state is
        // set on it.
        if (position == 0) {
            holder.rb_state.setVisibility(View.GONE);

            holder.textView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);

            holder.titleView.setText(m_voteData.caption);
            return convertView;
        } else {
            holder.titleView.setVisibility(View.GONE);

            holder.rb_state.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(str);
            // A new handler is attached on every bind, capturing this row's position.
            holder.rb_state.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Single choice: the loop sets isSelect true for the tapped index and false
                    // for every other index.
                    if (m_voteData.multiple == 0) {
                        //单选
                        for (int i = 0; i < m_voteData.mArrayVoteData.size(); i++)
                            if (position == i) {
                                ((RadioButton) v).setChecked(true);
                                m_voteData.mArrayVoteData.get(i).isSelect = true;
                            } else {
                                m_voteData.mArrayVoteData.get(i).isSelect = false;
                                ((RadioButton) v).setChecked(false);
                            }
                    } else {
                        //多选
                        for (int i = 0; i < m_voteData.mArrayVoteData.size(); i++) {
                            if (position == i) {
                                if (m_voteData.mArrayVoteData.get(i).isSelect) {
                                    //当前是选择true  再次点击需要为false;
                                    ((RadioButton) v).setChecked(false);
                                } else {
                                    ((RadioButton) v).setChecked(true);
                                }
                                // Multiple choice: the tapped item's flag is inverted, so a
                                // selected option becomes unselected and the reverse, and the
                                // result is stored from the button state.
                                m_voteData.mArrayVoteData.get(i).isSelect = ((RadioButton) v).isChecked();
                            }
                        }
                    }
                    // The redraw rebinds every visible row from the isSelect flags, which clears
                    // checks left on other options in single-choice mode.
                    notifyDataSetChanged();
                }
            });
            holder.rb_state.setChecked(m_voteData.mArrayVoteData.get(position).isSelect);
            return convertView;
        }
    }

    static class ViewHolder1 {
        TextView textView;
        TextView titleView;
        RadioButton rb_state;
    }
}
