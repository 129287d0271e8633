/*
 * A full-screen, bottom-anchored dialog that lists string options, marks the current one with a
 * check icon, and writes the choice back into a ConfigEntity when it closes. The constructor
 * copies the options, builds the views, sets the title from the dialog type and fills the
 * RecyclerView adapter. When an item click reaches onItemClick, it moves the selected index and
 * redraws the list. dismiss maps the index, or the chosen string, onto one ConfigEntity field by
 * type. It then saves the config through ConfigService and hands the entity back to the activity's
 * setting dialog to refresh.
 */
package com.gallelor.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;

public class SettingList_Dialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Dialog type codes: the constructor's curDialogType picks one, and both the title switch and
     * dismiss branch on it. Any other value leaves the title unset and changes no field, though
     * the config is still saved.
     */
    private static final int VIDEO_FRAME = 1;
    private static final int VIDEO_RATO = 2;
    private static final int VIDEO_SEND_TYPE = 4;
    private static final int VIDEO_RCV_TYPE = 3;
    private static final int VIDEO_Huisheng_TYPE = 5;
    private static final int VIDEO_RESOLUTION = 0;
    private String mTag;
    ArrayList<String> m_Settlist = new ArrayList<String>();
    Activity m_context = null;
    ImageView userlist_close = null;
    Toolbar toolbar = null;
    TextView setting_list_tv_id = null;
    /**
     * Index into m_Settlist of the checked option. dismiss reads it without a range check, so it
     * must be a valid index or get throws.
     */
    private int m_curIndex = 0;
    BaseRecyclerAdapter adapter = null;
    RecyclerView chat_recyclerView = null;
    private int m_CurDialogType = 0;
    ConfigEntity configEntity = null;

    /**
     * The options are copied before initView because the adapter is built over m_Settlist, and
     * setContentView must precede the findViewById calls. context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public SettingList_Dialog(Context context, int resId, String[] settList, int curIndex, int curDialogType, ConfigEntity configEntity) {
        super(context, resId);
        m_CurDialogType = curDialogType;
        this.configEntity = configEntity;
        for (int i = 0; i < settList.length; i++) {
            m_Settlist.add(settList[i]);
        }
        m_curIndex = curIndex;
        m_context = (Activity) context;
        setContentView(R.layout.imm_setting_list);
        initView();
        initDatas();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        userlist_close = (ImageView) findViewById(R.id.userlist_close);
        setting_list_tv_id = (TextView) findViewById(R.id.setting_list_tv_id);
        chat_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BaseRecyclerAdapter<String>(m_Settlist, R.layout.imm_chat_list_item, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String chatuser, int po) {
                ImageView chat_check = holder.findViewById(R.id.chat_check);
                TextView item_chat_contect = holder.findViewById(R.id.item_chat_contect);
                item_chat_contect.setText(chatuser);
                // Only the row at m_curIndex shows the check. Other rows are set to GONE so a
                // recycled row does not keep an old check.
                if (m_curIndex == po) {
                    chat_check.setVisibility(View.VISIBLE);
                } else {
                    chat_check.setVisibility(View.GONE);
                }
            }
        };
        chat_recyclerView.setAdapter(adapter);
        chat_recyclerView.setLayoutManager(new LinearLayoutManager(m_context));
        userlist_close.setOnClickListener(this);
        Setm_CurDialogType();
    }

    /**
     * Picks the title string for m_CurDialogType. There is no default branch, so an unknown type
     * keeps the layout's text.
     */
    public void Setm_CurDialogType() {
        switch (m_CurDialogType) {
            case VIDEO_RESOLUTION:
                setting_list_tv_id.setText(R.string.imm_setting_camara_size);
                break;
            case VIDEO_FRAME:
                setting_list_tv_id.setText(R.string.imm_setting_camara_fps);
                break;
            case VIDEO_RATO:
                setting_list_tv_id.setText(R.string.imm_setting_camara_flow);
                break;
            case VIDEO_RCV_TYPE:
                setting_list_tv_id.setText(R.string.imm_meet_set_rcv_network_protocol);
                break;
            case VIDEO_SEND_TYPE:
                setting_list_tv_id.setText(R.string.imm_meet_set_send_network_protocol);
                break;
            case VIDEO_Huisheng_TYPE:
                setting_list_tv_id.setText(R.string.imm_setting_audio_aec);
                break;
        }
    }

    private void initDatas() {
        chat_recyclerView.setVisibility(View.VISIBLE);
        adapter.refresh(m_Settlist);
    }


    /**
     * Sizing is done here, once the window exists: full width and height, bottom gravity, and the
     * slide-up animation. ImmersionBar is given the dialog reached through the activity's static
     * reference, so that chain must be non-null whenever this dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);
        ImmersionBar.with(m_context, ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_settingDialog.settingList_dialog).titleBar(toolbar).statusBarDarkFont(true).init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userlist_close:
                this.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the index changes; notifyDataSetChanged rebinds every row so the check moves to the
        // tapped position.
        m_curIndex = position;
        adapter.notifyDataSetChanged();

    }

    /**
     * Runs for the close button and any other dismiss. For example, VIDEO_FRAME parses "15" to 15,
     * and VIDEO_RATO keeps the text before the first space, so "512 kbps" gives 512. An option
     * with no space makes indexOf return -1 and substring throw. The protocol and AEC types store
     * the index itself, so list order fixes the stored value.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        switch (m_CurDialogType) {
            case VIDEO_RESOLUTION:
                configEntity.previewSize = m_Settlist.get(m_curIndex);
                break;
            case VIDEO_FRAME:
                configEntity.frameRate = Integer.parseInt(m_Settlist.get(m_curIndex));
                break;
            case VIDEO_RATO:
                configEntity.flow = Integer.parseInt(m_Settlist.get(m_curIndex).substring(0, m_Settlist.get(m_curIndex).indexOf(" ")));
                break;
            case VIDEO_SEND_TYPE:
                configEntity.protocolsend = m_curIndex;
                break;
            case VIDEO_RCV_TYPE:
                configEntity.protocol = m_curIndex;
                break;
            case VIDEO_Huisheng_TYPE:
                configEntity.isAECEnable = m_curIndex;
                break;
        }
        saveConfig();
        // The updated entity is pushed back before setData so the setting dialog shows the new
        // values.
        ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_settingDialog.configEntity = configEntity;
        ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_settingDialog.setData();

    }

    private void saveConfig() {
        ConfigService.SaveConfig(m_context, configEntity);
    }


}
