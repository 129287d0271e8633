/*
 * Builds a text invitation for the current meeting and lets the user send it through a matching
 * share app, email, SMS or the clipboard. The constructor inflates the layout, binds the views,
 * fills the room id and password labels, wires the clicks, and then builds the invitation into
 * m_Dshare_content. That text combines the current user, the room fields held on the running
 * meeting activity, and the preferences. Its join link comes either from a string resource or from
 * getshareurl, which Base64-encodes the room id and password into a startmeeting query. onClick
 * routes each button to one sender, and every sender reached from it uses that one prepared
 * string.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.Send2EmailUtil;
import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 会议信息分享
 */
public class Dshare_Meeting_Dialog extends Dialog implements
        android.view.View.OnClickListener {
    /**
     * Share option rows; initView binds each one and onClick tells them apart by view id.
     */
    private LinearLayout dshare_weixin;
    private LinearLayout dshare_copy;
    private LinearLayout dshare_email;
    private LinearLayout dshare_infosend;

    private Button btn_cancel;
    /**
     * Header labels: initDatas fills the id and password, and InitTimeData fills the time.
     */
    private TextView tv_meeting_id, tv_meeting_time, tv_meeting_pass;
    /**
     * Full invitation text. SetDshareContent writes it, and every share path in onClick reads it.
     */
    private String m_Dshare_content = "";
    private String m_Dshare_title = "";
    private String m_Dshare_chioce = "";
    String copymsg = "";
    String copymsg1 = "";
    private String mTag;
    private static final String TAG = "Dshare_Meeting_Dialog";
    private Context mContext;
    /**
     * Preferences from SpUtil. They supply mcu_ip, mcu_port, the version type and the link host
     * prefix read below.
     */
    private SharedPreferences sp;

    public Dshare_Meeting_Dialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        //获取配置文件
        sp = SpUtil.getSharePerference(context);
        // The layout must be set before initView, because findViewById only searches the dialog's
        // content view.
        setContentView(R.layout.imm_menu_top_share_lay);

        Window window = getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView();

        initDatas();

        initEvents();
        // This runs last because InitTimeData, called while the text is built, writes to
        // tv_meeting_time, which initView must already have bound; sp must also be set by this
        // point.
        SetDshareContent();

    }

    /**
     * Picks the hint strings and the join URL by app package name, then joins the invitation lines
     * in a fixed order: nickname plus title, room name, start time, duration, room id, password,
     * an optional server line, the download hint and the URL. Only the last branch sets mcu_ip, so
     * only there can the server line appear. The second named package keeps the default empty URL.
     */
    public void SetDshareContent() {

        String dshare_copyInfo_Hint = mContext.getString(R.string.imm_create_room_list_item_copyinfo_hint);

        String dshare_download_Hint = mContext.getString(R.string.imm_create_room_go_room_url);

        String dshare_download_url = "";
        String mcu_ip = "";
        if (mContext.getPackageName().equals("com.wdliveucorg.android.ActiveMeeting7")) {
            dshare_copyInfo_Hint = mContext.getString(R.string.imm_create_room_list_item_copyinfo_liveuc_hint);
            dshare_download_Hint = mContext.getString(R.string.imm_create_room_list_item_download_liveuc_hint);
            dshare_download_url = mContext.getString(R.string.imm_create_room_list_item_download_url_liveuc_org);
        }else if (mContext.getPackageName().equals("com.gallelor.android.ActiveMeeting7")) {
            dshare_copyInfo_Hint = mContext.getString(R.string.imm_create_room_list_item_copyinfo_liveuc_hint);
            dshare_download_Hint = mContext.getString(R.string.imm_create_room_list_item_download_liveuc_hint);
        }else {
            mcu_ip = mContext.getString(R.string.imm_create_room_list_item_copyinfo_mcuip) + sp.getString("mcu_ip", "");
            String upgrade_type = SpUtil.getVersionTypeStringSharedPreferences(sp, "iactive_phone_version_type");

            // cug 版本使用固定的下载地址，否则生成入会链接
            if (upgrade_type.equals("cug")) {
                dshare_download_url = mContext.getString(R.string.imm_create_room_list_item_download_url_cug);
            } else {
                dshare_download_url = getshareurl();
            }
        }

        // The start time falls back to "" when m_callbackRoomData is null. InitTimeData also
        // returns "" in that case, so the duration line is then left blank after its label.
        m_Dshare_content = UserStatus.mMyuser.nickName
                + mContext.getString(R.string.imm_create_room_list_item_copyinfo_title)
                + "\n"
                + mContext.getString(R.string.imm_create_room_list_item_copyinfo_roomname)
                + ActiveMeeting7Activity.m_ActiveMeeting7Activity.mRoomName
                + "\n"
                + mContext.getString(R.string.imm_create_room_list_item_copyinfo_room_starttime)
                + (null == ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData ? ""
                        : ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_START_VALID_TIME)
                + "\n"
                + mContext.getString(R.string.imm_create_room_list_item_copyinfo_room_timelen)
                + InitTimeData()
                + "\n"
                + mContext.getString(R.string.imm_create_room_list_item_copyinfo_roomid)
                + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_room
                + "\n"
                + mContext.getString(R.string.imm_create_room_list_item_copyinfo_roompwd)
                + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_roompass
                + (CommonUtil.isBlank(mcu_ip) ? "" : ("\n" + mcu_ip))
                + "\n" + dshare_download_Hint + "\n"
                + dshare_download_url;
    }

    /**
     * Returns the meeting length text and, as a side effect, shows the start time followed by that
     * text in tv_meeting_time. Each time string is split on ':' to choose a parser. Two colons
     * (hours, minutes, seconds) use the default CommonUtil format, one colon uses "yyyy-MM-dd
     * HH:mm", and any other shape leaves that time at 0.
     */
    public String InitTimeData() {
        String str_end = "";
        if (null != ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData) {
            String start_str = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_START_VALID_TIME;

            long start_time = 0;

            String[] start_date = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_START_VALID_TIME.split(":");

            if (start_date.length == 3) {
                start_time = CommonUtil.dateTimeString2Long(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_START_VALID_TIME);
            } else if (start_date.length == 2) {
                start_time = CommonUtil.dateTimeString2Long(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_START_VALID_TIME, "yyyy-MM-dd HH:mm");
            }

            long end_time = 0;

            String[] end_date = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_END_VALID_TIME.split(":");

            if (end_date.length == 3) {
                end_time = CommonUtil.dateTimeString2Long(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_END_VALID_TIME);
            } else if (end_date.length == 2) {
                end_time = CommonUtil.dateTimeString2Long(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_callbackRoomData.IA_END_VALID_TIME, "yyyy-MM-dd HH:mm");
            }

            // Integer division truncates to whole hours. For example, a 90-minute span is
            // 5,400,000 ms, which becomes 5400 s, then 90 min, then 1 hour.
            int h = (int) ((end_time - start_time) / 1000 / 60 / 60);

            boolean isForevers = false;

            // 超过24小时视为永久
            if (h > 24) {
                isForevers = true;
            }
            // A span of exactly 24 hours still prints "24" with the hour suffix; 25 hours or more
            // prints the forever text instead.
            if (isForevers) {
                str_end = mContext.getString(R.string.imm_dshare_invate_forever1);
            } else {
                str_end = h + mContext.getString(R.string.imm_dshare_invate_hour);
            }

            // start_str is a local copy used only for the label, so the start time stored in the
            // callback data is not changed.
            start_str += " " + str_end;

            tv_meeting_time.setText(mContext.getString(R.string.imm_create_room_list_item_copyinfo_room_starttime) + start_str);

        }
        return str_end;
    }

    /**
     * Base64.DEFAULT wraps lines every 76 characters. That is why callers strip
     * "\n" before putting the result in a URL. Returns "" if the encoding throws.
     */
    public static String encodeToString(String s) {
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the join link from a base URL ending in "startmeeting?info=" followed by the Base64
     * of a query that carries the room id and password. The line breaks that encodeToString adds
     * are removed so the link stays on one line.
     */
    private String getshareurl() {
        String info = "";
        String ip = sp.getString("mcu_ip", "");

        // This one host literal maps to a fixed cloud base URL and fills SrvIP in the encoded
        // query. Every other host leaves SrvIP empty.
        if (ip.equals("master.meetinghost.example")) {
            info = "http://cloud.meetinghost.example/startmeeting?info=";
            info += encodeToString("SrvIP=" + "meetinghost" + "&app=1&auto=&AnonymousUser=1&RoomID="
                    + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_room + "&ClassPwd="
                    + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_roompass).replace("\n", "");
        } else {
            String port = sp.getString("mcu_port", "");
            String imm_dbcall_host = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
            // The port is added for every host except this second literal. For example, prefix P,
            // host H and port 80 give P + "H:80/acenter/startmeeting?info=", while the literal
            // host gets no ":port" part.
            if (!ip.equals("mcu.meetinghost.example")) {
                info = imm_dbcall_host + ip + ":" + port + "/acenter/startmeeting?info=";
            } else {
                info = imm_dbcall_host + ip + "/acenter/startmeeting?info=";
            }
            info += encodeToString("SrvIP=&app=1&AnonymousUser=1&RoomID="
                    + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_room + "&ClassPwd="
                    + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_roompass).replace("\n", "");
        }

        return info;
    }

    /**
     * Runs each time the dialog is shown. It stretches the dialog to full width with content
     * height at the bottom of the screen, replaces the transparent background set in the
     * constructor with an empty BitmapDrawable, and applies the slide-up animation style.
     */
    @Override
    public void onStart() {
        super.onStart();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        Window mWindow = getWindow();
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }

    private void initView() {
        dshare_weixin = (LinearLayout) findViewById(R.id.dshare_weixin);
        dshare_copy = (LinearLayout) findViewById(R.id.dshare_copy);
        dshare_email = (LinearLayout) findViewById(R.id.dshare_email);
        dshare_infosend = (LinearLayout) findViewById(R.id.dshare_infosend);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tv_meeting_id = (TextView) findViewById(R.id.tv_meeting_id);
        tv_meeting_time = (TextView) findViewById(R.id.tv_meeting_time);
        tv_meeting_pass = (TextView) findViewById(R.id.tv_meeting_pass);
    }

    /**
     * Fills the id and password labels only when a room id is present; otherwise both keep their
     * layout text. When an id is present, the password is appended even if it is blank.
     */
    private void initDatas() {

        if (CommonUtil.isNotBlank(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_room)) {
            tv_meeting_id.setText(mContext.getString(R.string.imm_meeting_idhao)
                    + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_room);
            tv_meeting_pass.setText(mContext.getString(R.string.imm_meeting_pass)
                    + ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_cid_roompass);
        }
    }

    /**
     * All five views share this dialog as their listener, so onClick must tell them apart by view
     * id.
     */
    private void initEvents() {
        dshare_weixin.setOnClickListener(this);
        dshare_copy.setOnClickListener(this);
        dshare_email.setOnClickListener(this);
        dshare_infosend.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Finds an installed app that accepts a plain-text ACTION_SEND and whose package or activity
     * name, lowercased, contains type. It then sends the invitation to that app through a chooser.
     * Only the first match is used, and setPackage limits the chooser to that package. If no app
     * matches, or the query list is empty, it returns without starting anything or showing
     * feedback. Because the names are lowercased before the check, type must be lowercase to
     * match.
     */
    private void initShareIntent(String type) {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = mContext.getPackageManager()
                .queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type)
                        || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, m_Dshare_title);
                    share.putExtra(Intent.EXTRA_TEXT, m_Dshare_content);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;

            mContext.startActivity(Intent.createChooser(share, "Select"));
        }
    }

    /**
     * Routes the clicked view by id; only the cancel button dismisses the dialog. Any exception
     * from a sender is caught and dropped here, for example ActivityNotFoundException from
     * startActivity, so the dialog just stays open.
     */
    @Override
    public void onClick(View v) {

        try {
            if (v.getId() == R.id.dshare_weixin) {
                //微信分享
                initShareIntent("com.tencent.mm");
            } else if (v.getId() == R.id.dshare_copy) {
                //复制信息
                CopyInfo();
            } else if (v.getId() == R.id.dshare_email) {
                //邮件分享
                Send2EmailUtil.sendEmail(mContext, m_Dshare_chioce, m_Dshare_title, m_Dshare_content, null);
            } else if (v.getId() == R.id.dshare_infosend) {
                //信息分享
                sendSmsWithBody(mContext, "", m_Dshare_content);
            } else if (v.getId() == R.id.btn_cancel) {
                this.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Opens a chooser over every app that accepts this ACTION_SEND, passing the invitation title
     * and content as subject and body. The chooser heading comes from a string resource.
     */
    public void sendEmailWithBody(Context context, String email, String body) {

        Intent send = new Intent(Intent.ACTION_SEND);
        String emailSubject = m_Dshare_title;
        String emailBody = m_Dshare_content;
        send.setType("plain/text");
        send.putExtra(Intent.EXTRA_SUBJECT, emailSubject); // 主题
        send.putExtra(Intent.EXTRA_TEXT, emailBody); // 正文
        context.startActivity(Intent.createChooser(send, mContext.getString(R.string.imm_please_chioce_email_send)));
    }

    /**
     * Opens the SMS composer with no recipient, since the "smsto:" URI carries no number, and puts
     * the invitation text in the message body.
     */
    public void sendSmsWithBody(Context context, String num, String sms) {

        Uri smsUri = Uri.parse("smsto:");// 发送短信的目标号码
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", m_Dshare_content);// 短信的内容
        context.startActivity(intent);
    }

    /**
     * Puts the invitation on the clipboard as plain text, replacing the current clip, and confirms
     * with a short toast.
     */
    public void CopyInfo() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", m_Dshare_content));
        CommonUtil.showToast(mContext, mContext.getString(R.string.imm_please_chioce_copy_meetinginfo), Toast.LENGTH_SHORT);
    }

}
