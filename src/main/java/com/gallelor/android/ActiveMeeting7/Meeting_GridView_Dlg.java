/*
 * Shows the meeting's participant list in a full-screen dialog, with a nickname search and, for a
 * host, controls to switch the room between strict (admin) and free mode and to invite people. The
 * constructor binds views through init() and then calls updateUserList(); after that, every edit
 * in the search box calls updateUserList() again. updateUserList() rebuilds the sorted,
 * type-filtered mUserList1 through SetUserlist(), copies the entries matching the search into
 * mUserList2, and the adapter displays mUserList2. SetAdminMode() first tries SetCastUserVideo(),
 * which works only in strict mode for a host in room type 0, and falls back to
 * nativeOpenCloseVideo() otherwise. Both user lists and the progress dialog are static, so all
 * instances share them.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.UserListAdapter;
import cn.com.lanrator.adapter.VideoShowInfoAdapter;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.LOGUtils;
import cn.com.lanrator.utils.SpUtil;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.domain.ConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Meeting_GridView_Dlg extends Dialog implements View.OnClickListener {
    /**
     * Cast from the constructor's Context, so passing any Context that is not an
     * ActiveMeeting7Activity throws ClassCastException.
     */
    ActiveMeeting7Activity m_context;
    ListView m_meeting_gridView;
    TextView mCountOnline;
    /**
     * Every listed participant after type filtering and sorting; it is the source for both the
     * search filter and the online count.
     */
    public static List<UserList.UserInfo> mUserList1;
    /**
     * The search-filtered view of mUserList1. This same list object is handed to UserListAdapter,
     * so it is cleared and refilled in place; replacing it would leave the adapter showing a stale
     * list.
     */
    public static List<UserList.UserInfo> mUserList2;
    PopupWindow popupWindow = null;
    String strWX_APP_ID = "YOUR_WX_APP_ID";
    int userType = 0;
    /**
     * Snapshot of the activity's user map values; SetUserlist() replaces it on every refresh.
     */
    List<UserList.UserInfo> mappingList = null;

    EditText et_seach_user = null;
    private ConfigEntity configEntity;
    private String[] texts = null;
    private int[] images = null;

    Button m_room_mode = null;
    Button m_online_please_id = null;
    private Dialog mDlgVideoSelect = null;
    private LinearLayout layVideoSelect = null;
    private ListView mListVideoSelect = null;
    UserListAdapter adapter = null;

    TextView imm_room_info;
    ImageView imm_room_mode_icon;
    LinearLayout imm_room_mode_layout;
    LinearLayout imm_online_please_id_layout;
    LinearLayout imm_room_info_layout;

    /**
     * Current search text; the empty string means no filter is applied.
     */
    String m_seachmeetinginfo = "";

    Button meeting_back_btn = null;

    private SharedPreferences sp;

    /**
     * setContentView must run before init(), because init() looks up views in that layout; the
     * lists must exist before updateUserList() fills them.
     */
    public Meeting_GridView_Dlg(Context context, int theme) {
        super(context, theme);
        m_context = (ActiveMeeting7Activity) context;
        setContentView(R.layout.imm_layout_meetlist_gridview);
        mUserList1 = new ArrayList<UserList.UserInfo>();
        mUserList2 = new ArrayList<UserList.UserInfo>();
        mappingList = new ArrayList<>(ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap.values());

        //获取配置文件
        sp = SpUtil.getSharePerference(m_context);
        //获取用户类型
        userType = sp.getInt("userType", 0);

        init();
        updateUserList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to fill the screen, anchors it at the bottom and uses the slide
        // animation; a BitmapDrawable with no bitmap replaces the default dialog background.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);
    }

    /**
     * Built lazily by SetAdminMode the first time a user has more than two capture entries, then
     * reused; touching outside the panel cancels it.
     */
    private void initDialogVideoSelect() {
        mDlgVideoSelect = new Dialog(m_context, android.R.style.Theme_Panel);
        layVideoSelect = (LinearLayout) m_context.inflater.inflate(R.layout.imm_list_video_select, null);
        mListVideoSelect = (ListView) layVideoSelect.findViewById(R.id.imm_listview_videoselect);

        mDlgVideoSelect.setCanceledOnTouchOutside(true);
        mDlgVideoSelect.setContentView(layVideoSelect);
    }

    /**
     * Rebuilds the shown list in three steps: reload and sort mUserList1, filter it into
     * mUserList2, then refresh the adapter and the mode-dependent controls. An empty user map
     * returns at once and leaves everything as it was; any exception is swallowed, which ends the
     * refresh at that point.
     */
    public void updateUserList() {
        try {
            if (m_context.mUserList.m_usermap.size() == 0) {
                return;
            }

            // When a user status is set, that user's collection value is capped at 4 before
            // sorting, e.g. 7 becomes 4, so it sorts with users whose value is 4.
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls != null&&ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.bset) {
                UserList.UserInfo userInfo = m_context.mUserList.m_usermap.get(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.userID);
                if (userInfo.collection > 4) {
                    userInfo.collection = 4;
                }
            }


            SetUserlist();
            mUserList2.clear();
            // The match uses String.contains, so it is case-sensitive: searching "an" keeps "Dan"
            // but not "Anna".
            for (int i = 0; i < mUserList1.size(); i++) {
                if (!m_seachmeetinginfo.equals("")) {
                    if (mUserList1.get(i).nickName.contains(m_seachmeetinginfo)) {
                        mUserList2.add(mUserList1.get(i));
                    }
                } else {
                    mUserList2.add(mUserList1.get(i));
                }
            }

            // The adapter is created only once; later calls just notify it, which works because
            // mUserList2 is the same list object.
            if (m_meeting_gridView.getAdapter() == null) {
                adapter = new UserListAdapter(m_context, mUserList2, this);
                m_meeting_gridView.setAdapter(adapter);

            } else {
                ((UserListAdapter) m_meeting_gridView.getAdapter()).notifyDataSetChanged();
            }
            /**
             * 响应每一项的 单机事件
             */
            m_meeting_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (UserStatus.isAdminControl()) {
                        Toast.makeText(m_context, "position" + mUserList2.get(position).nickName, Toast.LENGTH_SHORT).show();
                    } else {
                        if (mUserList2.get(position).userID == UserStatus.mMyUserID) {
                            Toast.makeText(m_context, "position" + mUserList2.get(position).nickName, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            // Non-hosts lose the mode and invite controls. The room info line names one of four
            // modes from bAdminMode and bSpeakFreeMode, followed by room name and id.
            if (!UserStatus.isAdminControl()) {// 不是主持人跟老师
                imm_online_please_id_layout.setClickable(false);
                imm_room_mode_layout.setClickable(false);
                imm_online_please_id_layout.setVisibility(View.GONE);
                imm_room_mode_layout.setVisibility(View.GONE);
                m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
                m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));

                if (UserStatus.bAdminMode && !UserStatus.bSpeakFreeMode) {
                    imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master) + " " + m_context.mRoomName + "(" + ActiveMeeting7Activity.m_roomid + ")");
                } else if (UserStatus.bAdminMode && UserStatus.bSpeakFreeMode) {
                    imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master_free) + " " + m_context.mRoomName + "(" + ActiveMeeting7Activity.m_roomid + ")");
                } else if (!UserStatus.bAdminMode && UserStatus.bSpeakFreeMode) {
                    imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free) + " " + m_context.mRoomName + "(" + ActiveMeeting7Activity.m_roomid + ")");
                } else {
                    imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free_no) + " " + m_context.mRoomName + "(" + ActiveMeeting7Activity.m_roomid + ")");
                }


            } else {/* 主持人或老师 */
                // For a host, the invite entry appears only when the contact module is supported,
                // and is hidden again whenever the hide-invite resource lookup returns a positive
                // id.
                if (!SpUtil.getSupportContactModule(sp)) {
                    imm_online_please_id_layout.setVisibility(View.GONE);
                } else {
                    imm_online_please_id_layout.setVisibility(View.VISIBLE);
                }

                // 配置了隐藏邀请时不显示邀请入口
                if (CommonUtil.getResourceID(m_context, m_context.getString(R.string.imm_is_hide_room_invite), "string", 0) > 0) {
                    imm_online_please_id_layout.setVisibility(View.GONE);
                }
                imm_room_info_layout.setVisibility(View.GONE);

                if (UserStatus.bAdminMode) {
                    m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
                    imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
                } else {
                    m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
                    imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
                }
            }
            // This local sp shadows the SharedPreferences field. The count comes from mUserList1,
            // so it ignores the search filter, and Html.fromHtml lets the format string carry
            // markup.
            Spanned sp = Html.fromHtml(String.format(
                    m_context.getString(R.string.imm_count_online),
                    mUserList1.size()));
            mCountOnline.setText(sp);

        } catch (Exception e) {

        }
    }

    /**
     * Chooses a video channel by capture count: more than two entries opens a picker, exactly two
     * uses the channel of entry 1, fewer uses channel 0 and the user's status bit. Each path calls
     * nativeOpenCloseVideo only when SetCastUserVideo returns false. Example: with three entries,
     * the picker shows three rows, and row 0 acts on entries 1 and 2.
     */
    public void SetAdminMode(final UserList.UserInfo user) {
        if (user.getCapCount() > 2) {

            if (mDlgVideoSelect == null)
                initDialogVideoSelect();

            // A new adapter and listener are set on each call, so the picker always acts on the
            // user it was last opened for.
            VideoShowInfoAdapter adapter = new VideoShowInfoAdapter(m_context, user.getCapArray());
            mListVideoSelect.setAdapter(adapter);

            mListVideoSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int channel, long id) {
                    // 第一项打开或关闭全部视频通道
                    if (channel == 0) {
                        // SetCastUserVideo's conditions do not depend on the channel, so in each
                        // call it either handles every channel in this loop or none of them.
                        for (int i = 1; i < user.getCapCount(); i++) {
                            if (!SetCastUserVideo(user, user.userID, user.getCapArray().get(i).getChannel(), true)) {
                                NativeFuncs.nativeOpenCloseVideo(user.userID, user.getCapArray().get(i).getChannel());
                            }
                        }
                    } else {
                        if (!SetCastUserVideo(user, user.userID, user.getCapArray().get(channel).getChannel(), true)) {
                            int cannel = user.getCapArray().get(channel).getChannel();
                            NativeFuncs.nativeOpenCloseVideo(user.userID, cannel);
                            LOGUtils.i("meetinggridview", "user.userID=" + user.userID + "   cannel=" + cannel);
                        } else {
                            // Even when the cast path handles the click, the picker closes, the
                            // same as on the fall-through path below.
                            mDlgVideoSelect.dismiss();
                            return;
                        }
                    }

                    mDlgVideoSelect.dismiss();
                }
            });

            mDlgVideoSelect.show();
        } else if (user.getCapCount() == 2) {
            int cannel = user.getCapArray().get(1).getChannel();
            LOGUtils.i("meetinggridview", "user.userID=" + user.userID + "   cannel=" + cannel);
            if (SetCastUserVideo(user, user.userID, cannel, true))
                return;
            NativeFuncs.nativeOpenCloseVideo(user.userID, cannel);
        } else {
            if (SetCastUserVideo(user, user.userID, 0, false))
                return;
            NativeFuncs.nativeOpenCloseVideo(user.userID, 0);
        }
    }

    /**
     * Sends the native details request for userid[0] only while m_isExit is true; otherwise it
     * returns without calling.
     */
    class AskUserDetailsParse extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... userid) {
            if (!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit) {
                return null;
            }
            NativeFuncs.nativeAskUserDetailsArray(userid[0]);
            return null;
        }
    }


    // 严格模式下由主持人切换该用户视频的广播状态；不满足条件时返回 false
    public boolean SetCastUserVideo(UserList.UserInfo user, int userID, int userchannel, boolean isMoreInfo) {
        // Acts only when room type is 0, strict mode is on and the local user has host control; it
        // then returns true even if no capture entry matched the channel. Video and voice are
        // always switched together.
        if (ActiveMeeting7Activity.m_roomtype == 0) {
            if (UserStatus.bAdminMode && UserStatus.isAdminControl()) {
                if (isMoreInfo) {
                    for (int i = 0; i < user.getCapArray().size(); i++) {
                        if (user.getCapArray().get(i).getChannel() == userchannel) {
                            // Entry i of the capture array is matched with entry i of
                            // uos.arrVidCap, so the code relies on the two lists staying aligned
                            // by index.
                            if (user.uos.arrVidCap.get(i).isShowing()) {
                                NativeFuncs.nativeCastUserVideo(userID, userchannel, false);
                                NativeFuncs.nativeCastUserVoice(userID, false);
                            } else {
                                NativeFuncs.nativeCastUserVideo(userID, userchannel, true);
                                NativeFuncs.nativeCastUserVoice(userID, true);
                            }
                        }
                    }
                } else {
                    // Without channel details, the ST_VIDEOCAST bit in status decides the toggle:
                    // if it is set, the broadcast is turned off; if it is clear, it is turned on.
                    if ((user.status & UserStatus.ST_VIDEOCAST) != 0) {
                        NativeFuncs.nativeCastUserVideo(userID, userchannel, false);
                        NativeFuncs.nativeCastUserVoice(userID, false);
                    } else {
                        NativeFuncs.nativeCastUserVideo(userID, userchannel, true);
                        NativeFuncs.nativeCastUserVoice(userID, true);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a 120 by 120 pixel gray popup just above the anchor: y is the anchor's top minus the
     * popup height, so an anchor at (40, 500) puts the popup at (40, 380).
     */
    private void showPopUp(View anchor) {

        // 创建弹出视图

        LinearLayout popupRoot = new LinearLayout(m_context);

        popupRoot.setBackgroundColor(Color.GRAY);

        LinearLayout viewPopUp = (LinearLayout) m_context.inflater.inflate(R.layout.imm_fenpingdlg, null);

        popupRoot.addView(viewPopUp);

        popupWindow = new PopupWindow(popupRoot, 120, 120);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 布局位置
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
    }

    /**
     * Moves focus to the first row only when the adapter holds at least one row; it expects the
     * adapter to have been set already.
     */
    public void SetFocusableBtn() {
        if (((UserListAdapter) m_meeting_gridView.getAdapter()).getCount() > 0) {
            m_meeting_gridView.setSelection(0);
            m_meeting_gridView.setFocusable(true);
            m_meeting_gridView.setFocusableInTouchMode(true);
            m_meeting_gridView.requestFocus();

        }
    }

    /**
     * Binds views and sets their first visibility. Here non-hosts see one of two mode texts, and
     * the host invite entry depends on mbServerUtf8; the updateUserList() call that follows in the
     * constructor replaces these with its own rules unless the user map is empty.
     */
    public void init() {
        meeting_back_btn = (Button) findViewById(R.id.meeting_back_btn);
        meeting_back_btn.setOnClickListener(this);

        et_seach_user = (EditText) findViewById(R.id.et_seach_user);
        m_meeting_gridView = (ListView) findViewById(R.id.imm_gridview_meetingid);
        mCountOnline = (TextView) findViewById(R.id.imm_tvCount);
        m_room_mode = (Button) findViewById(R.id.imm_room_mode);
        m_online_please_id = (Button) findViewById(R.id.imm_online_please_id);
        imm_room_info = (TextView) findViewById(R.id.imm_room_info);
        imm_room_mode_icon = (ImageView) findViewById(R.id.imm_room_mode_icon);
        imm_room_mode_layout = (LinearLayout) findViewById(R.id.imm_room_mode_layout);
        imm_online_please_id_layout = (LinearLayout) findViewById(R.id.imm_online_please_id_layout);
        imm_room_info_layout = (LinearLayout) findViewById(R.id.imm_room_info_layout);
        imm_room_info.setSelected(true);// 设置选中状态

        imm_room_mode_layout.setOnClickListener(this);
        imm_online_please_id_layout.setOnClickListener(this);

        if (!UserStatus.isAdminControl()) {// 不是主持人跟老师
            imm_online_please_id_layout.setClickable(false);
            imm_room_mode_layout.setClickable(false);
            imm_online_please_id_layout.setVisibility(View.GONE);
            imm_room_mode_layout.setVisibility(View.GONE);
            m_online_please_id.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
            m_room_mode.setTextColor(m_context.getResources().getColor(R.color.imm_gray_font));
            if (UserStatus.bAdminMode) {
                imm_room_info.setText(m_context.getString(R.string.imm_room_mode_master) + " " + m_context.mRoomName + "(" + ActiveMeeting7Activity.m_roomid + ")");
            } else {
                imm_room_info.setText(m_context.getString(R.string.imm_room_mode_free) + " " + m_context.mRoomName + "(" + ActiveMeeting7Activity.m_roomid + ")");
            }


        } else {/*主持人或老师*/
            imm_online_please_id_layout.setVisibility(View.VISIBLE);
            if (!ActiveMeeting7Activity.mbServerUtf8) {
                imm_online_please_id_layout.setVisibility(View.GONE);
            }
            imm_room_info_layout.setVisibility(View.GONE);

            if (UserStatus.bAdminMode) {
                m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
                imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_master);
            } else {
                m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
                imm_room_mode_icon.setImageResource(R.drawable.imm_room_mode_icon_free);
            }
        }

        // 按昵称搜索参会人员
        et_seach_user.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged for each edit, so temp holds the current
            // text when the refresh starts.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke triggers a full reload, sort and filter.
                m_seachmeetinginfo = temp + "";
                updateUserList();
            }
        });
    }


    /**
     * The room mode button flips bAdminMode, tells the native layer which of the admin and
     * speak-free states is on, and calls the activity's matching handler. When switching into
     * strict mode in room type 0, a host also sends cast-off calls for user 0 before speaking is
     * opened.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.meeting_back_btn) {
            dismiss();
        } else if (id == R.id.imm_online_please_id_layout) {
            m_context.goInviteActivityInputActivity();
        } else if (id == R.id.imm_room_mode_layout) {
            if (UserStatus.bAdminMode) {// 修改房间模式, 发消息
                UserStatus.bAdminMode = !UserStatus.bAdminMode;
                NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, false);
                NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, true);
                m_context.CloseAdminMode();
            } else {
                UserStatus.bAdminMode = !UserStatus.bAdminMode;
                NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, true);
                NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, false);
                if (ActiveMeeting7Activity.m_roomtype == 0) {
                    if (UserStatus.isAdminControl()) {
                        NativeFuncs.nativeCastUserVideo(0, 0, false);
                        NativeFuncs.nativeCastUserVoice(0, false);
                        m_context.SpeakOpen();
                    }
                }

                m_context.OpenbAdminMode(true);

            }

            // m_firstIsAdmin is set here only when entering strict mode; nothing in this method
            // clears it.
            if (UserStatus.bAdminMode) {
                ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_firstIsAdmin = true;
            }

            Setm_AdminMode_BtnShow();
        }

    }

    /**
     * Only one progress dialog exists at a time, shared across all callers through this static
     * field.
     */
    private static ProgressDialog progressDialog;

    /**
     * Closes any open dialog first, which also nulls the field, so a new dialog is always built on
     * the given context and repeated calls never stack dialogs. Exceptions are swallowed.
     */
    public static void showProgressDialog(final CallPhoneActivity m_context) {
        try {
            closeProgressDialog();
            if (progressDialog == null) {

                progressDialog = new ProgressDialog(m_context, R.style.imm_dialog);
            }

            progressDialog.setMessage("正在拨号，请稍后");
            progressDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Nulling the field after dismiss makes the next show build a fresh dialog.
     */
    public static void closeProgressDialog() {

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only for hosts. In free mode the label offers strict mode and m_firstSpeakOpen is set. In
     * strict mode, unless the user is an assistant or the room type is not 0, the user's own
     * channel 0 broadcast follows m_ShowMyVideoCloseBtn; then m_firstSpeakOpen is cleared.
     */
    public void Setm_AdminMode_BtnShow() {//设置房间类型 自由 严格
        if (UserStatus.isAdminControl()) {

            if (!UserStatus.bAdminMode) {
                m_room_mode.setText(m_context.getString(R.string.imm_room_mode_open_master));
                m_context.m_firstSpeakOpen = true;
            } else {
                m_room_mode.setText(m_context.getString(R.string.imm_room_mode_close_master));
                if (UserStatus.bIsAssistant || ActiveMeeting7Activity.m_roomtype != 0) {
                } else {
                    if (m_context.m_ShowMyVideoCloseBtn) {
                        NativeFuncs.nativeCastUserVideo(UserStatus.mMyUserID, 0, true);
                    } else {
                        NativeFuncs.nativeCastUserVideo(UserStatus.mMyUserID, 0, false);
                    }
                }

                if (m_context.m_firstSpeakOpen) {
                    m_context.m_firstSpeakOpen = false;
                }
            }
        }
    }

    /**
     * Orders by sortLetters with "@" before everything and "#" after everything, and plain string
     * order otherwise. "@" vs "B" gives -1, "B" vs "#" gives -1, "#" vs "A" gives 1, and equal
     * letters give 0 before either special case is checked.
     */
    public  int compare1(UserList.UserInfo o1, UserList.UserInfo o2) {

        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@")||o2.sortLetters.equals("#")) {
            // 排在 字母之前
            return -1;
        } else if (o1.sortLetters.equals("#")||o2.sortLetters.equals("@")) {
            // 排在 字母之后
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);

        }
    }


    /**
     * Clearing mappingList empties the old snapshot object before it is replaced by a fresh copy
     * of the map's values.
     */
    public void SetUserlist() {
        mUserList1.clear();
        mappingList.clear();
        mappingList = new ArrayList<UserList.UserInfo>(ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap.values());

        for (int i = 0; i < mappingList.size(); i++) {
            // Users of the APAD, MCU and REC types never appear in the list or in the count.
            if (mappingList.get(i).type != UserList.USER_TYPE_APAD && mappingList.get(i).type != UserList.USER_TYPE_MCU && mappingList.get(i).type != UserList.USER_TYPE_REC) {
                mUserList1.add(mappingList.get(i));
            }
        }

        // 按 collection、usergrade、首字母依次排序
        Collections.sort(mUserList1, new Comparator<UserList.UserInfo>() {
            @Override
            public int compare(UserList.UserInfo o1, UserList.UserInfo o2) {
                if (o1.collection > o2.collection) {
                    return 1;
                } else if (o1.collection == o2.collection) {
                    if (o1.usergrade > o2.usergrade) {
                        return 1;
                    } else if (o1.usergrade == o2.usergrade) {
                        return compare1(o1,o2);
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            }
        });
    }
}
