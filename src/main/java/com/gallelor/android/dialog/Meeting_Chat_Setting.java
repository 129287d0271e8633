package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

/**
 * The host's chat rule for the room: free chat, public chat only, private chat to the host only, or
 * no chat. The choice is set on the room (ban-private and ban-text bits) and kept in UserStatus.
 */
public class Meeting_Chat_Setting extends Dialog {

    public Meeting_Chat_Setting(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imm_meeting_chat_setting);
        ListView list = findViewById(R.id.imm_chat_setting_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                getContext().getResources().getStringArray(R.array.imm_chat_setting_modes)));
        list.setItemChecked(UserStatus.m_chat_modelindex, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserStatus.m_chat_modelindex = position;
                NativeFuncs.nativeChangeClassStatus(UserStatus.ST_BANP2P, position == UserStatus.m_only_openchatmodel);
                NativeFuncs.nativeChangeClassStatus(UserStatus.ST_BANTEXT, position == UserStatus.m_BanChet);
                dismiss();
            }
        });
    }
}
