/*
 * Lets the user pick one of an NVR's monitor accounts, type a user and password, and start the
 * invitation. onCreate marks the first monitor as checked, and a tap on a list row moves that mark
 * so exactly one stays checked. The OK button reads the checked monitor's id and the two text
 * fields and passes them to InviteMTUserInRoom for this room. Both buttons dismiss the dialog.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import cn.com.lanrator.adapter.NVRuserverifyAdapter;
import cn.com.lanrator.parser.NVR_nvrproxyParser;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;

/**
 * Invites an NVR that asks for credentials: pick one of its monitor accounts, give user and password,
 * and the NVR is called into the room with them.
 */
public class NVRCallUserverify extends Dialog implements View.OnClickListener {

    /**
     * The monitors' m_isCheck flags are changed in place on this object, and the adapter draws
     * from the same list.
     */
    private final NVRDBCALLUserInfo m_info;
    private final int m_roomID;
    private NVRuserverifyAdapter m_adapter;
    private EditText m_user;
    private EditText m_pwd;

    public NVRCallUserverify(Context context, NVRDBCALLUserInfo info, int roomID) {
        super(context, R.style.imm_MyDialog);
        m_info = info;
        m_roomID = roomID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imm_nvr_userverify);
        ListView list = findViewById(R.id.imm_nvr_userverify_list);
        m_user = findViewById(R.id.imm_nvr_userverify_user);
        m_pwd = findViewById(R.id.imm_nvr_userverify_pwd);
        Button ok = findViewById(R.id.imm_but_join_ok);
        Button cancel = findViewById(R.id.imm_but_join_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // All check flags are cleared, then the first monitor is checked. The monitor list must
        // not be empty, or get(0) throws.
        for (NVRDBCALLUserInfo.monitor m : m_info.arr_monitorlist) {
            m.m_isCheck = false;
        }
        m_info.arr_monitorlist.get(0).m_isCheck = true;
        m_adapter = new NVRuserverifyAdapter(getContext(), m_info.arr_monitorlist);
        list.setAdapter(m_adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click checks only the tapped row and clears the others, then the adapter is
                // told to redraw.
                for (int i = 0; i < m_info.arr_monitorlist.size(); i++) {
                    m_info.arr_monitorlist.get(i).m_isCheck = i == position;
                }
                m_adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imm_but_join_ok) {
            // Stays 0 if no monitor is checked. Given the single-check rule, the loop finds at
            // most one.
            int monitorID = 0;
            for (NVRDBCALLUserInfo.monitor m : m_info.arr_monitorlist) {
                if (m.m_isCheck) {
                    monitorID = m.id;
                }
            }
            // The room name is taken from the activity's static instance, which must be set when
            // OK is pressed.
            NVR_nvrproxyParser.InviteMTUserInRoom(m_roomID, ActiveMeeting7Activity.m_ActiveMeeting7Activity.mRoomName,
                    m_info.nvr_uid, true, m_user.getText().toString(), m_pwd.getText().toString(), monitorID);
            Toast.makeText(getContext(), R.string.imm_nvr_status_calling, Toast.LENGTH_LONG).show();
        }
        // Reached for both buttons, so cancel and OK each close the dialog.
        dismiss();
    }
}
