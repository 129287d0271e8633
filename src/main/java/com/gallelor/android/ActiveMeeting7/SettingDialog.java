/*
 * Builds a full-screen settings page over ActiveMeeting7Activity that edits the activity's shared
 * ConfigEntity. It covers frame rate, camera preview size, bitrate, send and receive protocol,
 * echo cancellation, hardware acceleration, OpenGL, H.265 encoding, video info, black-border
 * removal, uplink and downlink limits, and auto-look. The constructor must run InitViewPager
 * before setData, because setData fills the views that InitViewPager looks up and then attaches
 * the switch listeners. Row taps go through onClick, which cycles a value in place, flips a
 * switch, or opens a SettingList_Dialog with a list and a type code; most paths end in saveConfig.
 * dismiss stores the codec choice in preferences and posts message 1066 with the config to the
 * activity's main handler.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.com.lanrator.utils.AppMessage;

import com.gyf.immersionbar.ImmersionBar;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.dialog.SettingList_Dialog;
import com.gallelor.android.dialog.Stream_Set_Dlg;
import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every row registered in InitViewPager routes into the
 * single onClick switch on view id.
 */
public class SettingDialog  extends Dialog implements View.OnClickListener {
    private String[] listTcpUdp_Array;
    private String[] listTcpUdp_Arrayrcv;
    private String[] listVideoFps;
    private TextView m_tvVideoFps;
    /**
     * Resolution choices as "width*height" strings, loaded in setData and then narrowed by
     * filterUnsupported to the sizes the camera reports.
     */
    private String[] listSize;
    private TextView m_tvlistSize;
    public int m_ncompact_array = 0;
    public int m_nVideoFps = 0;//帧率
    public int m_nlistSize = 0;
    /**
     * Bitrate choices. Each entry is a number, then a space, then a unit; setData and onClick
     * parse the number before the first space, so every entry needs that space.
     */
    private String[] listFlow;
    public int m_nlistQuality = 0;
    private TextView imm_send_content_power_tv;
    private TextView m_tvlistFlow;
    public int m_nlistFlow = 0;
    public int m_expedite_array = 0;
    private String[] listhardware_expedite_array;
    /**
     * Index into listhardware_expedite_array for hardware acceleration, loaded from
     * configEntity.open_hard_solution in setData and cycled in onClick.
     */
    private int m_openhardsolution = 1;
    private String listShowVideoInfo[];
    private TextView tv_tcpudp,tv_tcpudprcv;
    public TextView tv_setting_hard_solution = null;//硬件加速
    private Switch switch_show_id; //显示视频信息
    private Switch imm_sw_videofull; //是否消除黑边
    private Switch  switch_shangxing_id = null;//上行限制
    private Switch  switch_xiaxing_id = null;//下行限制

    /**
     * Index into listhardware_expedite_array for OpenGL, loaded from configEntity.open_gl and
     * cycled in onClick.
     */
    public int m_opengl = 0;

    public int m_h265 = -1; // -1 表示 h265 不支持
    private String []listcheckbox_AEC = null;
    public boolean m_autoLookVideo = false;//自动看视频
    public Switch switch_fenpinauto_id = null;

    /**
     * Uplink and downlink limit states held as 1 (on) or 0 (off), mirroring the two switches;
     * saveConfig turns them back into configEntity.isupnet and isdownnet.
     */
    public int upnet=1;
    public int downnet = 1;


    public LinearLayout m_linear2=null;
    public LinearLayout m_linear3=null;
    public LinearLayout m_linear5=null;
    public LinearLayout imm_linearLayoutsetaudio_aec=null;
    public TextView imm_tv_aec_cv=null;
    public LinearLayout linearLayoutsettcpudp=null;
    public LinearLayout linearLayoutsettcpudprcv=null;
    public Button m_linear9=null;
    public Button m_setOK=null;
    public Button m_setCancel=null;
    public LinearLayout linearLayoutsethard_solution = null;
    public TextView imm_tv_setting_opengl = null;
    LinearLayout imm_setting_context_layout=null;
    LinearLayout imm_linearLayoutsetdownnet=null;
    LinearLayout imm_linearLayoutsetupnet=null;
    LinearLayout imm_linearLayoutopengl=null;
    LinearLayout btn_imm_change_stream_id=null;


    public TextView imm_mueu_video_model_change_id = null;

    LinearLayout imm_linearLayoutencodeh265=null;
    LinearLayout imm_send_content_power_lay=null;

    public Switch imm_tv_setting_encodeh265 = null;//h265 开关

    public SharedPreferences sp;
    /**
     * Static copy of the H.265 choice, seeded from ActiveMeeting7Activity.m_isUseEncodeH265 in the
     * constructor and rewritten in dismiss when the device can encode H.265.
     */
    public static boolean m_setisUseEncodeH265 = false;

    Toolbar toolbar=null;

    public LinearLayout m_linearshowvideo=null;
    public LinearLayout imm_linearLayoutsetvideofull=null;
    public LinearLayout imm_linearLayoutfenpinautolook=null;

    private ImageView imm_setting_come_back = null;

    ActiveMeeting7Activity m_context;

    /**
     * The same object as the activity's configEntity, so edits made here are visible to the
     * activity even before any message is sent.
     */
    public ConfigEntity configEntity;
    /**
     * The list picker currently open, if any; ShowSettingDialog dismisses it before opening a new
     * one.
     */
    public SettingList_Dialog settingList_dialog=null;
    public SettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Throws ClassCastException unless the dialog is created with an ActiveMeeting7Activity as
        // its context.
        m_context=(ActiveMeeting7Activity)context;
        m_setisUseEncodeH265 = ActiveMeeting7Activity.m_isUseEncodeH265;
        setContentView(R.layout.imm_setting_dialog_main);
        configEntity = m_context.configEntity;
        // Order matters: views must be found and listeners registered before setData writes into
        // them, or setData would hit null views.
        InitTextView();
        InitViewPager();
        setData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window mdworwindow = this.getWindow();
        WindowManager.LayoutParams lp = mdworwindow.getAttributes();
        // Fills the whole screen and clears the default dialog background, so the layout draws the
        // whole page.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        mdworwindow.setAttributes(lp);
        mdworwindow.setBackgroundDrawable(new BitmapDrawable());
        mdworwindow.setWindowAnimations(R.style.imm_mSlide_meet_dlg); //设置窗口弹出动画

        // Uses the dialog held in the activity's static m_settingDialog field and the toolbar
        // found in InitViewPager, so the status bar sits above this dialog's toolbar with dark
        // text.
        ImmersionBar.with(m_context,ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_settingDialog)
                .titleBar(toolbar)
                .statusBarDarkFont(true)
                .init();
    }


    /**
     * Format the size list as a list of "width*height" strings.
     */
    private static List<String> sizeListToStringList(List<Camera.Size> sizes) {
        List<String> strs = new ArrayList<String>();
        for (Camera.Size size : sizes) {
            // Example: a 640x480 camera size becomes "640*480", the same form as the entries in
            // listSize.
            strs.add(String.format("%d*%d", size.width, size.height));
        }

        return strs;
    }

    /**
     * @param cameraSupport 硬件上限制支持的字符串 例如"640*480","320*240"
     *                      过滤不支持的分辨率 listSize中可选的视频分辨率显示
     */
    public void filterUnsupported(List<String> cameraSupport) {

        // Positions of the two low resolutions inside the filtered list, or -1 when absent.
        int n320 = -1;
        int n352 = -1;
        // A null or empty camera list leaves listSize exactly as it was loaded from resources.
        if(cameraSupport != null && cameraSupport.size() > 0) {
            ArrayList<String> nlist = new ArrayList<String>();
            for(int i=0; i<listSize.length; i++) {
                // Keeps the order of listSize and drops any entry the camera does not report; if
                // none match, listSize ends up empty.
                if(cameraSupport.indexOf(listSize[i]) >= 0) {
                    nlist.add(listSize[i]);
                    if(nlist.get(nlist.size()-1).equals("320*240")) {
                        n320 = (nlist.size() - 1);
                    }else if(nlist.get(nlist.size()-1).equals("352*288")) {
                        n352 = (nlist.size() - 1);
                    }
                }
            }

            // Example: listSize {"320*240","352*288","640*480"} with all three supported gives
            // n320 = 0 and n352 = 1, so index 0 is removed and {"352*288","640*480"} remains;
            // remove(int) removes by position here.
            if(n320 >= 0 && n352 >= 0) {
                //两个都有 移除320*240
                nlist.remove(n320);
            }
            listSize = new String[nlist.size()];
            listSize = nlist.toArray(listSize);
        }
    }

    public void SetSendContent_powerText(){
        // The label follows the class-wide content lock flag: unlocked means every user may
        // present, locked means admins only.
        if(UserStatus.bST_CLS_ContentLock==false)
        {
            imm_send_content_power_tv.setText(m_context.getString(R.string.imm_meeting_all_user_setting));
        }
        else
        {
            imm_send_content_power_tv.setText(m_context.getString(R.string.imm_meeting_only_admin_setting));
        }

    }

    public void setData()
    {
        SetSendContent_powerText();
       listTcpUdp_Array = new String[] {"TCP","UDP"};
       listTcpUdp_Arrayrcv = new String[] {"TCP","UDP"};
        // listSize is reloaded from resources before filtering, because filterUnsupported narrows
        // whatever array is current.
        listSize = m_context.getResources().getStringArray(R.array.imm_sdk_camara_setting_size_array);
        // Without camera parameters, the full resource list is offered.
        if(VidEncWindow.mParameters != null)
        {
            List<Camera.Size> mList = VidEncWindow.mParameters.getSupportedPreviewSizes();

            filterUnsupported(sizeListToStringList(mList));
        }
        listFlow =m_context.getResources().getStringArray(R.array.imm_sdk_camara_setting_flow_array);

        // 只保留不超过最大带宽的码率，至少保留一条
        List<String> listpresslave = new ArrayList<>();
        for(int i=0;i<listFlow.length;i++)
        {
            // Example: "512 kbps" parses to 512. An entry with no space makes indexOf return -1
            // and substring throw.
            int curflow =Integer.parseInt( listFlow[i].substring(0,listFlow[i].indexOf(' ')));
            // A maximum bandwidth of 0 means no limit, so every entry is kept.
            if(curflow<= m_context.m_ActiveMeeting7Activity.m_MaxBandWidth||m_context.m_ActiveMeeting7Activity.m_MaxBandWidth==0)
            {
                listpresslave.add(listFlow[i]);
            }
            else
            {
                // The loop stops at the first entry above the limit, and entries after it are not
                // checked. Example: {"256 kbps","512 kbps","1024 kbps"} with a limit of 600 keeps
                // the first two. With a limit of 100 nothing fits, so "256 kbps" alone is kept,
                // which keeps listFlow non-empty for the clamp below.
                if(listpresslave.size()==0)
                    listpresslave.add(listFlow[i]);

                break;
            }
        }
        listFlow =new String[listpresslave.size()];
        for(int i=0;i<listpresslave.size();i++)
        {
            listFlow[i]=listpresslave.get(i).toString();
        }
        listcheckbox_AEC = m_context.getResources().getStringArray(R.array.imm_setting_checkbox_AEC);
        // Values above 2 fall back to 0 before being used as an index into the AEC labels.
        if(configEntity.isAECEnable>2)
            configEntity.isAECEnable =0;
        imm_tv_aec_cv.setText(listcheckbox_AEC[configEntity.isAECEnable]);


        // Clamps a saved bitrate above the largest remaining choice down to that choice. Example:
        // last entry "512 kbps" and a flow of 1024 give 512. Lower values stay as saved even when
        // they are not in the list.
        if(configEntity.flow>Integer.parseInt(listFlow[listFlow.length-1].substring(0,listFlow[listFlow.length-1].indexOf(' '))))
            configEntity.flow = Integer.parseInt(listFlow[listFlow.length-1].substring(0,listFlow[listFlow.length-1].indexOf(' ')));
        listVideoFps = new String[] {"5","10","15","20","25","30"};
       listhardware_expedite_array  = m_context.getResources().getStringArray(R.array.imm_setting_video_hardware_expedite_array);

        m_tvVideoFps.setText(configEntity.frameRate+"");
        m_tvlistSize.setText(configEntity.previewSize);
        m_tvlistFlow.setText(configEntity.flow+" kbps");
        // Any receive protocol other than 0 is normalized to 1 (UDP); the send protocol below is
        // shown the same way but is not rewritten.
        if(configEntity.protocol==0) {
            tv_tcpudprcv.setText("TCP");
        } else {
            configEntity.protocol=1;
            tv_tcpudprcv.setText("UDP");
        }

        if(configEntity.protocolsend==0) {
            tv_tcpudp.setText("TCP");
        }
        else
        {
            tv_tcpudp.setText("UDP");
        }
        listShowVideoInfo = m_context.getResources().getStringArray(R.array.imm_setting_show_video);

        m_openhardsolution = configEntity.open_hard_solution;
        // open_hard_solution here and open_gl below are used directly as indexes, so they must lie
        // within the array's length.
        tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]);


        switch_show_id.setChecked(configEntity.isShowVideoInfo);

        imm_sw_videofull.setChecked(configEntity.m_isVideodengbi);

        m_opengl = configEntity.open_gl;
        imm_tv_setting_opengl.setText(listhardware_expedite_array[m_opengl]+"");

        // The H.265 row appears only when the room type is 1, the server is not UTF-8 and the
        // device can encode H.265; otherwise m_h265 keeps -1.
        if(ActiveMeeting7Activity.m_roomtype == 1 && !ActiveMeeting7Activity.mbServerUtf8 && ActiveMeeting7Activity.m_isCanEncodeH265)
        {
            imm_linearLayoutencodeh265.setVisibility(View.VISIBLE);
            if(ActiveMeeting7Activity.m_isUseEncodeH265) m_h265 = 1;
            else m_h265 = 0;

            imm_tv_setting_encodeh265.setChecked(m_h265 == 1);
        }else{
            imm_linearLayoutencodeh265.setVisibility(View.GONE);
        }

        m_autoLookVideo = configEntity.autolook;
        switch_fenpinauto_id.setChecked(m_autoLookVideo);

        if(configEntity.isupnet)upnet=1;else  upnet=0;
        if(configEntity.isdownnet)downnet=1;else  downnet=0;
        // Initial states are set before the listeners are attached, so these calls do not trigger
        // saveConfig.
        switch_shangxing_id.setChecked(configEntity.isupnet);
        switch_xiaxing_id.setChecked(configEntity.isdownnet);

        switch_shangxing_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The counter advances modulo the expedite array's length (with two entries, 0
                // becomes 1 and 1 becomes 0), then setChecked forces the switch to match it.
                // setChecked calls this listener again only when the state differs, so with two
                // entries the switch and the counter agree after one step.
                upnet =++ upnet % listhardware_expedite_array.length;
                switch_shangxing_id.setChecked(upnet == 1);
                saveConfig();
            }
        });
        switch_xiaxing_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same counter scheme as the uplink switch, applied to the downlink limit.
                downnet = ++downnet % listhardware_expedite_array.length;
                switch_xiaxing_id.setChecked(downnet == 1);
                saveConfig();
            }
        });
        imm_tv_setting_encodeh265.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same counter scheme for H.265; dismiss later reads m_h265 to choose the codec.
                m_h265 = ++m_h265 % listhardware_expedite_array.length;
                imm_tv_setting_encodeh265.setChecked(m_h265 == 1);
                saveConfig();
            }
        });
        switch_fenpinauto_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Flips the stored flag instead of reading isChecked, then forces the switch to
                // match it. saveConfig compares this flag with configEntity.autolook before
                // copying it over.
                if(m_autoLookVideo==true) m_autoLookVideo=false;
                else m_autoLookVideo=true;
                switch_fenpinauto_id.setChecked(m_autoLookVideo);
                saveConfig();
            }
        });
        imm_sw_videofull.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Flips configEntity directly; the switch already shows the new state.
                if(configEntity.m_isVideodengbi==true) configEntity.m_isVideodengbi=false;
                else configEntity.m_isVideodengbi=true;
                saveConfig();
            }
        });
        Setimm_mueu_video_model_change_id();

    }
    /**
     * Shows the width*height of the stream whose ID equals Stream_Set_Dlg.m_nCurStreamID, taken
     * from the activity's stream list. If the view, activity or list is missing, the ID is
     * negative, or no stream matches, the text is left unchanged.
     */
    public void Setimm_mueu_video_model_change_id() {
        if (imm_mueu_video_model_change_id != null) {
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList != null) {
                if (Stream_Set_Dlg.m_nCurStreamID >= 0) {
                    for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.size(); i++) {
                        ActiveMeeting7Activity.StreamIDCls m_StreamIDCls = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_StreamIDclsList.get(i);
                        if (m_StreamIDCls.m_StreamID == Stream_Set_Dlg.m_nCurStreamID) {
                            imm_mueu_video_model_change_id.setText("" + m_StreamIDCls.m_StreamWidth + "*" + m_StreamIDCls.m_StreamHeight);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a resolution to a quality label. Both 352*288 and 320*240 give standard definition, and
     * any size not listed gives the highest label.
     */
    public String getViewBySize(String size){
        String name = "";
        if(size.equals("352*288") || size.equals("320*240")){
            name = m_context.getResources().getString(R.string.imm_set_dlg_standard_definition);
        }else if(size.equals("640*480")){
            name = m_context.getResources().getString(R.string.imm_set_dlg_high_definition);
        }else if(size.equals("1280*720")) {
            name = m_context.getResources().getString(R.string.imm_set_dlg_super_clear);
        }else{
            name = m_context.getResources().getString(R.string.imm_set_dlg_super_high_vision);
        }
        return name;
    }
    /**
     * Reverse of getViewBySize, but standard definition always maps back to 352*288, so "320*240"
     * round-trips to "352*288"; an unknown label gives "640*480".
     */
    public String getSzieByView(String view){
        String name = "640*480";
        if(view.equals(m_context.getResources().getString(R.string.imm_set_dlg_standard_definition))){
            name = "352*288";
        }else if(view.equals(m_context.getResources().getString(R.string.imm_set_dlg_high_definition))){
            name =  "640*480";
        }else if(view.equals(m_context.getResources().getString(R.string.imm_set_dlg_super_clear))) {
            name =  "1280*720";
        }else if(view.equals(m_context.getResources().getString(R.string.imm_set_dlg_super_high_vision))) {
            name = "1920*1080";
        }
        return name;
    }
    private void ShowSetSendContentDlg(){

        // show() runs before setContentView, so the custom layout replaces the content the
        // AlertDialog builds when it is first shown.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(m_context, R.style.imm_FullHeightDialog1).create();
        mAlertDialog.show();
        View m_view = LayoutInflater.from(m_context).inflate(R.layout.imm_setsendcontent, null);
        Button m_all_user = (Button) m_view.findViewById(R.id.btn_imm_sendcontent_all_user);
        Button m_only_admin = (Button) m_view.findViewById(R.id.btn_imm_sendcontent_only_admin);
        Button m_cancel = (Button) m_view.findViewById(R.id.btn_sendcontent_cancel);
        m_all_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // For "all users" the lock flag is passed as the second argument; the admin-only
                // choice below passes it as the first.
                NativeFuncs.nativeSetClassStatus(0,UserStatus.ST_CLS_ContentLock);//解锁全场唯一个演示者
            }
        });
        m_only_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                NativeFuncs.nativeSetClassStatus(UserStatus.ST_CLS_ContentLock,0);//锁定全场唯一个演示者
            }
        });
        m_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setContentView(m_view);
        // Shown as a full-width sheet anchored to the bottom, with its height taken from its
        // content.
        Window dialogWindow = mAlertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//弹窗匹配屏幕宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;//弹窗展示到底部
        mAlertDialog.getWindow().setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());//消除横向边框
        dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);//动画
    }

    public void ShowSettingList_Dialog()
    {

    }
    /**
     * Branches that break fall through to the trailing saveConfig; branches that return skip it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imm_linearLayoutsethard_solution:
            {
                // Cycles the index; with two entries, 1 goes to 0 and back. The value is written
                // straight into configEntity.
                m_openhardsolution = ++m_openhardsolution % listhardware_expedite_array.length;
                tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]+"");
                configEntity.open_hard_solution = m_openhardsolution;
                break;
            }
            case R.id.imm_send_content_power_lay:
            { //弹出设置演示权限
                ShowSetSendContentDlg();
                break;
            }
            case R.id.imm_setting_come_back:
            {
                dismiss();
                break;
            }

            case R.id.imm_linearLayoutsetupnet:
            {
                // toggle() fires the switch listener, which advances the counter and saves; the
                // trailing saveConfig then saves again.
                switch_shangxing_id.toggle();
                break;
            }
            case R.id.imm_linearLayoutsetdownnet:
            {

                switch_xiaxing_id.toggle();
                break;
            }

            case R.id.imm_linearLayoutsetshowvideo:
            {
                // Flips the flag on a row tap; switch_show_id has no listener of its own and is
                // only set to match.
                if(configEntity.isShowVideoInfo==true) configEntity.isShowVideoInfo=false;
                else  configEntity.isShowVideoInfo=true;
                switch_show_id.setChecked(configEntity.isShowVideoInfo);
                break;
            }
            case R.id.imm_linearLayoutopengl:
            {
                m_opengl =++m_opengl%listhardware_expedite_array.length;
                imm_tv_setting_opengl.setText(listhardware_expedite_array[m_opengl]+"");
                configEntity.open_gl = m_opengl;
                break;
            }
            case R.id.imm_linearLayoutencodeh265:
            {
                imm_tv_setting_encodeh265.toggle();
                break;
            }
            case R.id.imm_linearLayoutsettcpudp:
            {
                // Both protocol rows pass listTcpUdp_Array. Dialog type 4 edits the send protocol
                // and type 3 edits the receive protocol.
                ShowSettingDialog(listTcpUdp_Array, configEntity.protocolsend, 4);
                break;
            }
            case R.id.imm_linearLayoutsettcpudprcv:
            {
                ShowSettingDialog(listTcpUdp_Array, configEntity.protocol, 3);
                break;
            }
            case R.id.imm_linearLayoutset2:
            { //下发fps
                // Opens the type 1 picker at the current frame rate's position. If the saved rate
                // is not in the list, no picker opens and control falls through to saveConfig.
                for (int i = 0; i < listVideoFps.length; i++) {
                    if ((configEntity.frameRate + "").equals(listVideoFps[i])) {
                        ShowSettingDialog(listVideoFps, i, 1);
                        return;
                    }
                }
                break;
            }
            case R.id.btn_imm_change_stream_id:
            { //画面变更数据流id
                m_context.ShowStream_Set_Dlg();
                break;
            }
            case R.id.imm_linearLayoutset3:
            {//视频分辨率
                // Type 0 picker for resolution, using the same lookup rule as frame rate; an empty
                // listSize means no picker opens.
                for (int i = 0; i < listSize.length; i++) {
                    if (configEntity.previewSize.equals(listSize[i])) {
                        ShowSettingDialog(listSize, i, 0);
                        return;
                    }
                }
                break;
            }
            case R.id.imm_linearLayoutsetaudio_aec:
            {//回声消除
                // Type 5 picker; values of isAECEnable above 2 were already reset in setData.
                ShowSettingDialog(listcheckbox_AEC,configEntity.isAECEnable,5);
                break;
            }
            case R.id.imm_linearLayoutset5:
            {//变更码率
                for (int i = 0; i < listFlow.length; i++) {
                    // Type 2 picker. The number before each entry's first space is compared with
                    // configEntity.flow, which setData clamped.
                    int nindex = listFlow[i].indexOf(" ");
                    if (Integer.parseInt(listFlow[i].substring(0, nindex)) == configEntity.flow) {
                        ShowSettingDialog(listFlow, i, 2);
                        return;
                    }
                }
                break;
            }
            case R.id.imm_set_layout1_ok:
            {//确定
                // Saves before dismissing, and returns so the trailing save does not run a second
                // time.
                saveConfig();
                dismiss();
                return;

            }
            case R.id.imm_set_layout1_cancel:
            {//取消
                // The break still reaches the trailing saveConfig after the dialog closes.
                dismiss();
                break;
            }
        }
        saveConfig();
    }

    private void ShowSettingDialog(String[]settlist,int curIndex,int curDialogType)
    {
        // Any exception from building or showing the picker is swallowed.
        try {
                // Keeps at most one picker open; the new picker receives the shared configEntity
                // to edit.
                if(settingList_dialog != null){
                    settingList_dialog.dismiss();
                }
                settingList_dialog = new SettingList_Dialog(m_context, R.style.imm_MyDialog, settlist,curIndex,
                        curDialogType,configEntity);
                settingList_dialog.setCanceledOnTouchOutside(true);
                settingList_dialog.show();
        }catch (Exception e){

        }

    }

    public void SetStream(int nStreamID) {
    }

    /**
     * dismiss already posts message 1066, so this path posts it twice, both times with the same
     * configEntity.
     */
    public void saveConfig1(){
        saveConfig();
        dismiss();
        Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1066, configEntity);
        ActiveMeeting7Activity.mMainHandler.sendMessage(message);
    }
    private void InitViewPager()
    {
        // Looks up every view that setData writes to, so it must run before setData.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        switch_fenpinauto_id=(Switch) findViewById(R.id.switch_fenpinauto_id);
        imm_linearLayoutfenpinautolook = (LinearLayout) findViewById(R.id.imm_linearLayoutfenpinautolook);
        btn_imm_change_stream_id=(LinearLayout) findViewById(R.id.btn_imm_change_stream_id);
        imm_linearLayoutsetupnet=(LinearLayout) findViewById(R.id.imm_linearLayoutsetupnet);
        imm_setting_come_back=(ImageView)findViewById(R.id.imm_setting_come_back);
        imm_linearLayoutsetdownnet=(LinearLayout) findViewById(R.id.imm_linearLayoutsetdownnet);
        imm_setting_context_layout=(LinearLayout) findViewById(R.id.imm_setting_context_layout);

        imm_linearLayoutopengl=(LinearLayout) findViewById(R.id.imm_linearLayoutopengl);
        imm_linearLayoutencodeh265 = (LinearLayout)findViewById(R.id.imm_linearLayoutencodeh265);
        imm_send_content_power_lay= (LinearLayout)findViewById(R.id.imm_send_content_power_lay);
        imm_send_content_power_tv=(TextView)findViewById(R.id.imm_send_content_power_tv);
        m_tvVideoFps = (TextView)findViewById(R.id.imm_tv_camara_fps);
        m_tvlistSize=(TextView)findViewById(R.id.imm_setting_camara_size);
        m_tvlistFlow= (TextView)findViewById(R.id.imm_setting_camara_flow);
        imm_tv_setting_opengl=(TextView)findViewById(R.id.imm_tv_setting_opengl);
        imm_tv_setting_encodeh265=(Switch)findViewById(R.id.sw_mute_membership);
        m_linear2=(LinearLayout) findViewById(R.id.imm_linearLayoutset2);
        m_linear3=(LinearLayout) findViewById(R.id.imm_linearLayoutset3);
        m_linear5=(LinearLayout) findViewById(R.id.imm_linearLayoutset5);
        imm_linearLayoutsetaudio_aec=(LinearLayout) findViewById(R.id.imm_linearLayoutsetaudio_aec);
        imm_tv_aec_cv=(TextView) findViewById(R.id.imm_tv_aec_cv);
        m_linearshowvideo = (LinearLayout) findViewById(R.id.imm_linearLayoutsetshowvideo);
        imm_linearLayoutsetvideofull=(LinearLayout) findViewById(R.id.imm_linearLayoutsetvideofull);
        imm_sw_videofull=(Switch)findViewById(R.id.imm_sw_videofull);
        imm_mueu_video_model_change_id=(TextView) findViewById(R.id.imm_mueu_video_model_change_id);
        tv_tcpudp =(TextView) findViewById(R.id.imm_tv_tcpudp);
        tv_tcpudprcv=(TextView) findViewById(R.id.imm_tv_tcpudprcv);
        tv_setting_hard_solution=(TextView) findViewById(R.id.imm_tv_setting_hard_solution);
        switch_show_id = (Switch)findViewById(R.id.switch_show_id);
        switch_shangxing_id=(Switch) findViewById(R.id.switch_shangxing_id);
        switch_xiaxing_id=(Switch) findViewById(R.id.switch_xiaxing_id);
        linearLayoutsethard_solution = (LinearLayout)findViewById(R.id.imm_linearLayoutsethard_solution);
        linearLayoutsettcpudp=(LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudp);
        linearLayoutsettcpudprcv=(LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudprcv);

        btn_imm_change_stream_id.setOnClickListener(this);
        linearLayoutsethard_solution.setOnClickListener(this);
        imm_linearLayoutsetupnet.setOnClickListener(this);
        imm_linearLayoutsetdownnet.setOnClickListener(this);
        m_linear2.setOnClickListener(this);
        m_linear3.setOnClickListener(this);
        m_linear5.setOnClickListener(this);
        imm_linearLayoutsetaudio_aec.setOnClickListener(this);
        linearLayoutsettcpudp.setOnClickListener(this);
        m_linearshowvideo.setOnClickListener(this);
        imm_linearLayoutsetvideofull.setOnClickListener(this);
        imm_linearLayoutopengl.setOnClickListener(this);
        linearLayoutsettcpudprcv.setOnClickListener(this);
        imm_linearLayoutencodeh265.setOnClickListener(this);
        imm_send_content_power_lay.setOnClickListener(this);
        imm_setting_come_back.setOnClickListener(this);
        // Room type 0 hides the stream-change row and shows the auto-look row; other room types
        // keep the layout's default visibility.
        if(ActiveMeeting7Activity.m_roomtype==0)
        {
            btn_imm_change_stream_id.setVisibility(View.GONE);
            imm_linearLayoutfenpinautolook.setVisibility(View.VISIBLE);
        }
        // The content-permission row is made visible only under admin control; otherwise the
        // layout default stands.
        if(UserStatus.isAdminControl()){
            imm_send_content_power_lay.setVisibility(View.VISIBLE);
        }
    }
    private void saveConfig(){
        // Converts the 1/0 counters back to booleans.
        configEntity.isupnet= (upnet==1);
        configEntity.isdownnet= (downnet==1);
        // The comparison must come before autolook is overwritten below. Message 1067 is posted
        // only when auto-look goes from off to on.
        if(configEntity.autolook != m_autoLookVideo && m_autoLookVideo){
            Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1067);
            ActiveMeeting7Activity.mMainHandler.sendMessage(message);
        }
        configEntity.autolook= m_autoLookVideo;
        // Persists the whole entity through ConfigService.
        ConfigService.SaveConfig(m_context, configEntity);
    }
    @Override
    public void dismiss() {
        // Closes the window first; the codec choice and the config message follow.
        super.dismiss();
        try {
            // Runs only when the device can encode H.265. An m_h265 of 1 stores encodeCodeType 10
            // and labels the first surface "H.265 ". A value of 0, or -1 when the row was hidden,
            // stores 3 and "H.264 ". apply() writes the preference asynchronously.
            if (ActiveMeeting7Activity.m_isCanEncodeH265) {
                sp = m_context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (m_h265 == 1) {
                    m_context.m_MySurfaceList.get(0).m_h265 = "H.265 ";
                    SettingDialog.m_setisUseEncodeH265 = true;
                    editor.putInt("encodeCodeType", 10);
                    editor.apply();
                } else {
                    m_context.m_MySurfaceList.get(0).m_h265 = "H.264 ";
                    SettingDialog.m_setisUseEncodeH265 = false;
                    editor.putInt("encodeCodeType", 3);
                    editor.apply();
                }
            }
        }catch (Exception e)
        {

        }
        // Sits outside the try, so every dismiss, including the back arrow and cancel, sends
        // configEntity to the activity as message 1066.
        Message message = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler, 1066, configEntity);
        ActiveMeeting7Activity.mMainHandler.sendMessage(message);
    }
    /**
     * Runs first in the constructor; its body is empty, so all view lookup happens in
     * InitViewPager.
     */
    private void InitTextView()
    {


    }
}
