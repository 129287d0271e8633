/*
 * Builds and runs a pop-up menu of actions that one meeting participant can apply to another, or
 * to themselves. Seven action slots share one index across the image, visibility and label arrays
 * and the `m_index` of each row. `InitData` picks the visible slots from the viewer's role, the
 * target's type and the target's status bits, then builds the row list and its adapter.
 * `UpdateCtrlString` reloads the target from the activity's user map, adds or removes rows, and
 * rewrites labels. A row click sends the matching native status, voice, video or kick-out request
 * and then dismisses the dialog.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;
import cn.com.lanrator.vo.CtrlUserStatus;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * The dialog is its own click listener for the close icon. It is also the item-click listener that
 * the row adapter receives in `InitData`.
 */
public class ControlUserNewDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Slot indexes 0 to 6. Each one indexes `m_imgMainPage`, `m_showMainPage` and `m_strMainPage`,
     * and is stored as `CtrlUserStatus.m_index`, so the arrays must stay in this order.
     */
    public static final int finalimm_ctrl_user_img_handsup  = 0;
    public static final int finalimm_ctrl_user_img_video    = 1;
    public static final int finalimm_ctrl_user_img_speak    = 2;
    public static final int finalimm_ctrl_user_img_openvoice = 3;
    public static final int finalimm_ctrl_user_img_speaker   = 4;
    public static final int finalimm_ctrl_user_img_chat     = 5;
    public static final int finalimm_ctrl_user_img_del      = 6;

    /**
     * Set by casting the constructor's context, so the dialog can only be built from an
     * `ActiveMeeting7Activity`. Otherwise the cast throws `ClassCastException`.
     */
    ActiveMeeting7Activity m_context = null;
    BaseRecyclerAdapter adapter = null;
    /**
     * Visible rows, first built in ascending slot order. Rows are later removed, or re-inserted at
     * position 0, by `UpdateCtrlString`, and `onItemClick` and the binder both index this list by
     * adapter position.
     */
    List<CtrlUserStatus> AllmappingList = null;
    private int[] m_imgMainPage = {R.drawable.imm_ctrl_user_img_handsup,R.drawable.imm_video_on,R.drawable.imm_userlist_mirophone_on,R.drawable.imm_ctrl_user_img_openvoice,R.drawable.imm_ctrl_user_img_speaker,R.drawable.imm_ctrl_user_img_chat,R.drawable.imm_ctrl_user_img_del};
    /**
     * Default visibility per slot. Only video (slot 1) starts hidden, and `InitData` overwrites
     * most entries before the rows are built.
     */
    private boolean[] m_showMainPage = {true,false,true,true,true, true,true};
    /**
     * Labels per slot, filled in `InitData`. Their text is rewritten by `UpdateCtrlString` and
     * then copied into each row's `m_ctrl_name`.
     */
    private String[] m_strMainPage;
    /**
     * The target participant. `UpdateCtrlString` replaces it with the current entry from the
     * activity's user map, so status bits read after that call are the fresh ones.
     */
    public  UserList.UserInfo m_userinfo = null;
    ImageView username_img = null;
    TextView  username_tv = null;
    ImageView close_control = null;
    /**
     * Separate confirmation dialog kept so that `DelUserMeeting` can dismiss a previous one before
     * showing a new one.
     */
    KickOutUserMeetingApp m_KickOutUserMeetingApp = null;
    private RecyclerView recyclerView;
    /**
     * `setContentView` must run before `FindViewByID`, and `FindViewByID` before `InitData`,
     * because `InitData` writes into the found views and adapter target.
     */
    public ControlUserNewDialog(Context context, int themeResId, UserList.UserInfo userinfo) {
        super(context, themeResId);
        setContentView(R.layout.imm_control_user_new_dialog);

        m_context = (ActiveMeeting7Activity) context;
        m_userinfo = userinfo;
        FindViewByID();
        InitData();
    }

    /**
     * Window settings are applied on each start, so the size, gravity, background and animation
     * hold every time the dialog is shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 通过window设置dialog背景
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // `getAttributes()` is edited in place, and `setAttributes` is the call that makes the
        // wrap-content size and centering take effect.
        getWindow().setAttributes(lp);

        // An empty `BitmapDrawable` replaces the theme's window background, leaving only the
        // layout's own drawing visible.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp); // 添加动画
    }

    /**
     * Looks up the header views and the list in the content view. This must run after
     * `setContentView`, or the lookups return null.
     */
    public void FindViewByID()
    {
        recyclerView =  findViewById(R.id.ctrl_recyclerView);
        username_img = findViewById(R.id.username_img);
        username_tv = findViewById(R.id.username_tv);
        close_control = findViewById(R.id.close_control);
        close_control.setOnClickListener(this);
    }
    /**
     * Decides which slots are shown, builds one row per shown slot, attaches the adapter, and
     * finishes with `UpdateCtrlString` to set status-dependent labels and prune rows.
     */
    public void InitData()
    {
        // The video slot starts hidden and is turned on only for room type 0. Branches below that
        // handle the viewer's own entry may still overwrite it.
        if (ActiveMeeting7Activity.m_roomtype == 0) {
            m_showMainPage[1] = true;
        }
        UpdateUserImg();
        username_tv.setText(m_userinfo.nickName);
        AllmappingList = new ArrayList<>();
        // The order here must match the slot constants, because rows look up their label by
        // `m_index`.
        m_strMainPage = new String[]{
                m_context.getString(R.string.imm_ctrl_user_str_handup),
                m_context.getString(R.string.imm_att_video_open1),
                m_context.getString(R.string.imm_ctrl_user_str_relieve_speak),
                m_context.getString(R.string.imm_ctrl_user_str_open_loadspeak),
                m_context.getString(R.string.imm_ctrl_user_str_speaker),
                m_context.getString(R.string.imm_ctrl_user_str_chat),
                m_context.getString(R.string.imm_ctrl_user_str_exitapp)
        };
        // Under admin control, the slots depend on whether the viewer is admin, assistant or
        // neither, and on whether the target is the viewer.
        if (UserStatus.isAdminControl()) {
            if (UserStatus.bIsAdmin) {
                // Admin acting on someone else. Assistants get no hand-up, speaker or kick row.
                // Other users differ only by whether they already hold the speaker flag.
                if (m_userinfo.userID != UserStatus.mMyUserID) {
                    if( m_userinfo.type == UserList.USER_TYPE_ASSISTANT) {
                        m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                        m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speaker] = false;
                        m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                        m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                        m_showMainPage[finalimm_ctrl_user_img_del] = false;
                    } else {
                        // A user who is already a speaker loses the hand-up and kick rows but
                        // keeps the speaker row, so it can be revoked.
                        if((m_userinfo.status & UserStatus.ST_SPEAKER)!=0){
                            m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                            m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                            m_showMainPage[finalimm_ctrl_user_img_speaker] = true;
                            m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                            m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                            m_showMainPage[finalimm_ctrl_user_img_del] = false;
                        } else {
                            m_showMainPage[finalimm_ctrl_user_img_handsup] = true;
                            m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                            m_showMainPage[finalimm_ctrl_user_img_speaker] = true;
                            m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                            m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                            m_showMainPage[finalimm_ctrl_user_img_del] = true;
                        }
                    }
                } else {
                    // Admin acting on themselves. Video appears only in admin mode, and chat and
                    // kick are always hidden.
                    m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                    if (UserStatus.bAdminMode) {
                        m_showMainPage[finalimm_ctrl_user_img_video] = true;
                    }else{
                        m_showMainPage[finalimm_ctrl_user_img_video] = false;
                    }
                    m_showMainPage[finalimm_ctrl_user_img_speak]     = true;
                    m_showMainPage[finalimm_ctrl_user_img_speaker]   = true;
                    m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                    m_showMainPage[finalimm_ctrl_user_img_chat]      = false;
                    m_showMainPage[finalimm_ctrl_user_img_del]       = false;
                }
            } else if(UserStatus.bIsAssistant){
                // Assistant acting on themselves gets the same slots as the admin self case above.
                if (m_userinfo.userID == UserStatus.mMyUserID) {
                    m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                    if (UserStatus.bAdminMode) {
                        m_showMainPage[finalimm_ctrl_user_img_video] = true;
                    }else{
                        m_showMainPage[finalimm_ctrl_user_img_video] = false;
                    }
                    m_showMainPage[finalimm_ctrl_user_img_speak]     = true;
                    m_showMainPage[finalimm_ctrl_user_img_speaker]   = true;
                    m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                    m_showMainPage[finalimm_ctrl_user_img_chat]      = false;
                    m_showMainPage[finalimm_ctrl_user_img_del]       = false;
                } else {
                    // Assistants acting on a teacher or another assistant cannot use hand-up,
                    // speaker or kick. For ordinary users the rules mirror the admin case.
                    if ((m_userinfo.type == UserList.USER_TYPE_TEACHER) || (m_userinfo.type == UserList.USER_TYPE_ASSISTANT)) {
                        m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                        m_showMainPage[finalimm_ctrl_user_img_speaker] = false;
                        m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                        m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                        m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                        m_showMainPage[finalimm_ctrl_user_img_del] = false;
                    }else if((m_userinfo.status & UserStatus.ST_SPEAKER)!=0){
                        m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                        m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speaker] = true;
                        m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                        m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                        m_showMainPage[finalimm_ctrl_user_img_del] = false;
                    }else{
                        m_showMainPage[finalimm_ctrl_user_img_handsup] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speaker] = true;
                        m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                        m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                        m_showMainPage[finalimm_ctrl_user_img_del] = true;
                    }
                }
             }else {
                // Neither admin nor assistant, but still under admin control. On their own entry,
                // such viewers get hand-up, speak and voice, but no video, speaker, chat or kick.
                if (m_userinfo.userID == UserStatus.mMyUserID) {
                    m_showMainPage[finalimm_ctrl_user_img_handsup] = true;
                    m_showMainPage[finalimm_ctrl_user_img_video] = false;
                    m_showMainPage[finalimm_ctrl_user_img_speak]     = true;
                    m_showMainPage[finalimm_ctrl_user_img_speaker]   = false;
                    m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                    m_showMainPage[finalimm_ctrl_user_img_chat]      = false;
                    m_showMainPage[finalimm_ctrl_user_img_del] = false;
                } else {
                    if ((m_userinfo.type == UserList.USER_TYPE_TEACHER) || (m_userinfo.type == UserList.USER_TYPE_ASSISTANT)) {
                        m_showMainPage[finalimm_ctrl_user_img_handsup] = false;
                        m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speaker] = false;
                        m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                        m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                        m_showMainPage[finalimm_ctrl_user_img_del] = false;
                    } else {
                        m_showMainPage[finalimm_ctrl_user_img_handsup] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speak] = true;
                        m_showMainPage[finalimm_ctrl_user_img_speaker] = true;
                        m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                        m_showMainPage[finalimm_ctrl_user_img_chat] = true;
                        m_showMainPage[finalimm_ctrl_user_img_del] = true;
                    }
                }
            }
        } else {
            // Without admin control the viewer's own menu keeps hand-up and voice. Its speak row
            // is shown only outside admin mode.
            if (m_userinfo.userID == UserStatus.mMyUserID) {
                m_showMainPage[finalimm_ctrl_user_img_handsup] = true;
                m_showMainPage[finalimm_ctrl_user_img_video] = false;
                if (UserStatus.bAdminMode){
                    m_showMainPage[finalimm_ctrl_user_img_speak]      = false;
                }else {
                    m_showMainPage[finalimm_ctrl_user_img_speak]      = true;
                }
                m_showMainPage[finalimm_ctrl_user_img_openvoice] = true;
                m_showMainPage[finalimm_ctrl_user_img_speaker]   = false;
                m_showMainPage[finalimm_ctrl_user_img_chat]      = false;
                m_showMainPage[finalimm_ctrl_user_img_del]       = false;
            } else {
                 // Without admin control another user's menu is reduced to chat, plus video if
                 // slot 1 is still on. The chat row is then decided by the chat mode chain below.
                 m_showMainPage[finalimm_ctrl_user_img_handsup]  = false;
                 m_showMainPage[finalimm_ctrl_user_img_speak]      = false;
                 m_showMainPage[finalimm_ctrl_user_img_openvoice]  = false;
                 m_showMainPage[finalimm_ctrl_user_img_speaker]    = false;
                // Free chat always shows chat. Otherwise an ordinary non-speaker target hides it,
                // and a teacher, assistant or speaker target shows it only in the two chat modes
                // named here. Example: an ordinary non-speaker target under `m_only_toTheacher`
                // stops at the second test, so chat stays hidden.
                if(UserStatus.m_chat_modelindex == UserStatus.m_Freechatmodel ) {
                    m_showMainPage[finalimm_ctrl_user_img_chat] =  true;
                } else if( (m_userinfo.type != UserList.USER_TYPE_TEACHER) && (m_userinfo.type != UserList.USER_TYPE_ASSISTANT) && ((m_userinfo.status & UserStatus.ST_SPEAKER) == 0) ) {
                    m_showMainPage[finalimm_ctrl_user_img_chat] =  false;
                } else if( (UserStatus.m_chat_modelindex == UserStatus.m_only_openchatmodel) || (UserStatus.m_chat_modelindex == UserStatus.m_only_toTheacher) ) {
                    m_showMainPage[finalimm_ctrl_user_img_chat] =  true;
                } else {
                    m_showMainPage[finalimm_ctrl_user_img_chat] =  false;
                }
                m_showMainPage[finalimm_ctrl_user_img_del] =  false;
            }
        }
        // Copies each shown slot into a row, keeping the slot index. Example: flags
        // `{true,false,true,true,false,true,false}` give rows for slots 0, 2, 3 and 5.
        for (int i = 0;i < m_showMainPage.length;i++){
            if(m_showMainPage[i] == true) {
                CtrlUserStatus ctrlUserStatus = new CtrlUserStatus();
                ctrlUserStatus.m_ctrl_imgid = m_imgMainPage[i];
                ctrlUserStatus.m_index = i;
                ctrlUserStatus.m_ctrl_name = m_strMainPage[i];
                AllmappingList.add(ctrlUserStatus);
            }
        }

        // The third argument is the dialog itself, an `AdapterView.OnItemClickListener`, so row
        // clicks arrive in `onItemClick` with a position into `AllmappingList`.
        adapter = new BaseRecyclerAdapter<CtrlUserStatus>(AllmappingList,R.layout.imm_ctrl_user_item,this) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CtrlUserStatus model, int position) {
                // Reads the row from `AllmappingList` by position, so the list given to `refresh`
                // must be this same list.
                CtrlUserStatus ctrlUserStatus = AllmappingList.get(position);
                TextView ctrl_user_tv_id   = holder.findViewById(R.id.ctrl_user_tv_id);
                ImageView ctrl_user_img_id = holder.findViewById(R.id.ctrl_user_img_id);
                TextView useritem_lineid = holder.findViewById(R.id.useritem_lineid);
                RelativeLayout ctrl_user_relativelayout = holder.findViewById(R.id.ctrl_user_relativelayout);
                // The first time a recycled row view is bound, its layout background is saved in a
                // tag. Later binds can then restore it after the last-row background was applied.
                if (ctrl_user_relativelayout.getTag(R.id.ctrl_user_relativelayout) == null) {
                    ctrl_user_relativelayout.setTag(R.id.ctrl_user_relativelayout, new Object[]{ctrl_user_relativelayout.getBackground()});
                }
                ctrl_user_tv_id.setText(ctrlUserStatus.m_ctrl_name);
                ctrl_user_img_id.setImageResource(ctrlUserStatus.m_ctrl_imgid);
                 // Slot 6, the kick-out row, is drawn with red text. Every other row uses the
                 // normal button text colour.
                 if(ctrlUserStatus.m_index == 6) {
                     ctrl_user_tv_id.setTextColor(m_context.getResources().getColor(R.color.imm_ewb_color_red));
                 } else {
                     ctrl_user_tv_id.setTextColor(m_context.getResources().getColor(R.color.imm_color_item_btn_text));
                 }
                try {
                    // Only the last row hides its divider and gets the special item background.
                    // Every other row gets its divider back and its saved background restored,
                    // which matters when a view that was last is reused in the middle. Any failure
                    // here is swallowed.
                    if (position == (AllmappingList.size()-1)) {
                        useritem_lineid.setVisibility(View.GONE);
                        ctrl_user_relativelayout.setBackground(m_context.getResources().getDrawable(R.drawable.imm_ctrl_uer_item_bg));
                    } else {
                        useritem_lineid.setVisibility(View.VISIBLE);
                        ctrl_user_relativelayout.setBackground((Drawable) ((Object[]) ctrl_user_relativelayout.getTag(R.id.ctrl_user_relativelayout))[0]);
                    }
                }catch (Exception e){}
            }
        };
        recyclerView.setAdapter(adapter);        // 设置适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(m_context));

        // Runs once at build time, so the first rows shown already reflect the target's current
        // hand-up, speaker and video state.
        UpdateCtrlString();
    }

    /**
     * Refreshes the target and the rows. It may insert the hand-up row, remove hand-up, video or
     * speaker rows, rewrite labels for every slot and refresh the adapter. Any exception inside
     * skips the remaining steps, but `UpdateUserImg` still runs.
     */
    public void UpdateCtrlString() {
        try {
            // Looks the target up again by user ID in the activity's user map. This replaces the
            // copy passed to the constructor with the current entry.
            UserList.UserInfo current = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap.get(m_userinfo.userID);
            // If the user is no longer in the map, the method returns straight out of the `try`,
            // so rows, labels and the header icon all stay as they were.
            if (current == null) {
                return;
            }
            m_userinfo = current;
            // A raised hand always changes the hand-up label to the cancel text, whoever the
            // viewer is.
            if((m_userinfo.status & UserStatus.ST_HANDUP)!=0){
                m_strMainPage[finalimm_ctrl_user_img_handsup] = m_context.getString(R.string.imm_all_user_handupcancel);
                try {
                    // Under admin control, the hand-up row is put back at position 0 if the row
                    // there is a different slot. Example: rows for slots `[1,2,3]` become
                    // `[0,1,2,3]`. On an empty list, `get(0)` throws, the inner catch absorbs it,
                    // and no row is added.
                    if ((UserStatus.isAdminControl()) && (AllmappingList.get(finalimm_ctrl_user_img_handsup).m_index != finalimm_ctrl_user_img_handsup)) {
                        CtrlUserStatus ctrlUserStatus = new CtrlUserStatus();
                        ctrlUserStatus.m_ctrl_imgid = m_imgMainPage[finalimm_ctrl_user_img_handsup];
                        ctrlUserStatus.m_index = finalimm_ctrl_user_img_handsup;
                        ctrlUserStatus.m_ctrl_name = m_strMainPage[finalimm_ctrl_user_img_handsup];
                        AllmappingList.add(finalimm_ctrl_user_img_handsup, ctrlUserStatus);
                    }
                }catch (Exception e){}
            }else{
                 // With no raised hand, another user's hand-up row is dropped. The break stops
                 // after the first match, since each slot appears at most once.
                 if ( m_userinfo.userID != UserStatus.mMyUserID) {
                     m_strMainPage[finalimm_ctrl_user_img_handsup] = m_context.getString(R.string.imm_all_user_handupcancel);
                     for (int i = 0; i < AllmappingList.size(); i++) {
                         if (AllmappingList.get(i).m_index == finalimm_ctrl_user_img_handsup) {
                             AllmappingList.remove(i);
                             break;
                         }
                     }
                } else {
                     // On the viewer's own entry, hand-up stays available unless the viewer is
                     // already a speaker, in which case the row is removed.
                     m_strMainPage[finalimm_ctrl_user_img_handsup] = m_context.getString(R.string.imm_all_user_handupok);
                     if ((m_userinfo.status & UserStatus.ST_SPEAKER) != 0) {
                         for (int i = 0; i < AllmappingList.size(); i++) {
                             if (AllmappingList.get(i).m_index == finalimm_ctrl_user_img_handsup) {
                                 AllmappingList.remove(i);
                                 break;
                             }
                         }
                     }
                 }
            }

            // Under admin control, the video label reflects cast state in admin mode and local
            // showing state otherwise. For the viewer's own entry it changes only in admin mode.
            if (UserStatus.isAdminControl()) {
                if (m_userinfo.userID != UserStatus.mMyUserID) {
                    if (UserStatus.bAdminMode) {
                        if ((m_userinfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_closecast1);
                        } else {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_opencast1);
                        }
                    } else {
                        if (m_userinfo.isShowing) {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_close1);
                        } else {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_open1);
                        }
                     }
                } else {
                    if (UserStatus.bAdminMode) {
                        if ((m_userinfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_closecast1);
                        } else {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_opencast1);
                        }
                     }
                }
            } else {
                // Without admin control, the viewer's own video row is removed. Another user's row
                // is removed in admin mode when that user is not casting video.
                if (m_userinfo.userID == UserStatus.mMyUserID) {
                    for (int i = 0; i < AllmappingList.size(); i++) {
                        if (AllmappingList.get(i).m_index == finalimm_ctrl_user_img_video) {
                            AllmappingList.remove(i);
                            break;
                        }
                    }
                } else {
                    if(UserStatus.bAdminMode){
                        if((m_userinfo.status&UserStatus.ST_VIDEOCAST)==0) {
                            for (int i = 0; i < AllmappingList.size(); i++) {
                                if (AllmappingList.get(i).m_index == finalimm_ctrl_user_img_video) {
                                    AllmappingList.remove(i);
                                    break;
                                }
                            }
                        } else if (m_userinfo.isShowing) {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_close1);
                        } else {
                            m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_open1);
                        }
                    } else if (m_userinfo.isShowing) {
                        m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_close1);
                    } else {
                        m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_open1);
                    }
                }
            }

            // The video label is assigned again here, after the row removals above, so the text
            // shown comes from this block. It uses cast wording when admin control and admin mode
            // both hold, and open/close wording by `isShowing` otherwise.
            if (UserStatus.isAdminControl() && UserStatus.bAdminMode) {
                if ((m_userinfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                    m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_closecast1);
                } else {
                    m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_opencast1);
                }
            } else if (m_userinfo.isShowing) {
                m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_close1);
            } else {
                m_strMainPage[finalimm_ctrl_user_img_video] = m_context.getString(R.string.imm_att_video_open1);
            }

            // The speak label follows the target's voice-cast bit, and the voice label follows the
            // ban-play-voice bit, so each label describes the toggle the click will perform.
            if ((m_userinfo.status & UserStatus.ST_VOICECAST) != 0) {
                m_strMainPage[finalimm_ctrl_user_img_speak] = m_context.getString(R.string.imm_ctrl_user_speak_open);
             } else {
                m_strMainPage[finalimm_ctrl_user_img_speak] = m_context.getString(R.string.imm_ctrl_user_speak_close);
            }

            if((m_userinfo.status&UserStatus.ST_BAN_PLAYVOC)!=0){
                m_strMainPage[finalimm_ctrl_user_img_openvoice] = m_context.getString(R.string.imm_set_playvoice_open);
             }else{
                m_strMainPage[finalimm_ctrl_user_img_openvoice] = m_context.getString(R.string.imm_set_playvoice_close);
            }

            // A speaker target normally gets the cancel-speaker label. When admin or assistant
            // views their own speaker entry, the row is removed instead.
            if ((m_userinfo.status & UserStatus.ST_SPEAKER) != 0) {
                if((UserStatus.bIsAdmin) || (UserStatus.bIsAssistant)){
                    if ( m_userinfo.userID == UserStatus.mMyUserID ) {
                        for (int i = 0; i < AllmappingList.size(); i++) {
                            if (AllmappingList.get(i).m_index == finalimm_ctrl_user_img_speaker) {
                                AllmappingList.remove(i);
                                break;
                            }
                        }
                    }else {
                        m_strMainPage[finalimm_ctrl_user_img_speaker] = m_context.getString(R.string.imm_set_speakercancel);
                    }
                 }else{
                    m_strMainPage[finalimm_ctrl_user_img_speaker] = m_context.getString(R.string.imm_set_speakercancel);
                }
            }else{
                m_strMainPage[finalimm_ctrl_user_img_speaker] = m_context.getString(R.string.imm_set_speaker);
            }

            // Rows hold copies of their labels, so every row's name is re-read from
            // `m_strMainPage` by its slot index before the adapter refresh.
            for(int i = 0; i < AllmappingList.size();i++){
                AllmappingList.get(i).m_ctrl_name = m_strMainPage[AllmappingList.get(i).m_index];
            }
            adapter.refresh(AllmappingList);
        }catch (Exception e){}
        // Runs even after a swallowed exception, so the header icon follows `m_userinfo` whether
        // or not the rows were updated.
        UpdateUserImg();
    }

    /**
     * Teacher and assistant get role icons. Other users get a device icon chosen from `utpEx`,
     * with unknown values falling back to the student icon. Any user holding the speaker flag is
     * then shown with the assistant icon.
     */
    public void UpdateUserImg() {
        switch(m_userinfo.type) {
            case UserList.USER_TYPE_TEACHER:
                username_img.setImageResource(R.drawable.imm_user_type_teacher);
                break;
            case UserList.USER_TYPE_ASSISTANT:
                username_img.setImageResource(R.drawable.imm_user_type_assistant);
                break;
        }
        if( (m_userinfo.type != UserList.USER_TYPE_TEACHER) && (m_userinfo.type != UserList.USER_TYPE_ASSISTANT) ) {
            switch (m_userinfo.utpEx) {
                case UserList.USER_EX_TYPE_PC:
                    username_img.setImageResource(R.drawable.imm_user_type_wphone);
                    break;
                case UserList.USER_EX_TYPE_EX_IPHONE:
                    username_img.setImageResource(R.drawable.imm_user_type_iphone);
                    break;
                case UserList.USER_EX_TYPE_EX_IPAD:
                    username_img.setImageResource(R.drawable.imm_user_type_ipad);
                    break;
                case UserList.USER_EX_TYPE_EX_ANDROID:
                    username_img.setImageResource(R.drawable.imm_user_type_apad);
                    break;
                case UserList.USER_EX_TYPE_EX_WINPHONE:
                    username_img.setImageResource(R.drawable.imm_user_type_wphone);
                    break;
                case UserList.USER_EX_TYPE_EX_HARDWARE:
                    username_img.setImageResource(R.drawable.imm_user_type_zhongduan);
                    break;
                case UserList.USER_EX_TYPE_EX_MAC:
                    username_img.setImageResource(R.drawable.imm_user_type_mac);
                    break;
                case UserList.USER_EX_TYPE_EX_TV:
                    username_img.setImageResource(R.drawable.imm_user_type_tv);
                    break;
                default:
                    username_img.setImageResource(R.drawable.imm_user_type_student);
                    break;
            }
            if ((m_userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                username_img.setImageResource(R.drawable.imm_user_type_assistant);
            }
        }
    }
    @Override
    public void onClick(View view){
        // Only the close icon is registered with this listener, so other view IDs fall through
        // with no action.
        if(view.getId() == R.id.close_control) {
              dismiss();
         }
    }

    /**
     * Pushes the current row list to the adapter without recomputing labels or visibility.
     */
    public void UpdateAllmappingList() {
        adapter.refresh(AllmappingList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is mapped back to a slot through `m_index`, because hidden slots
        // make positions and slot indexes differ.
        switch (AllmappingList.get(position).m_index) {
            case finalimm_ctrl_user_img_handsup:
                // Admin control or a speaker viewer can only lower a target's raised hand. An
                // ordinary viewer toggles their own hand, whichever entry was opened, with a
                // matching toast.
                if((UserStatus.isAdminControl()) || ((UserStatus.mMyuser.status & UserStatus.ST_SPEAKER) != 0)) {
                    if ((m_userinfo.status & UserStatus.ST_HANDUP) != 0) {
                         NativeFuncs.nativeUserStatus(m_userinfo.userID, UserStatus.ST_HANDUP, false);
                    }
                }else {
                    if ((m_userinfo.status & UserStatus.ST_HANDUP) != 0) {
                        ActiveMeeting7Activity.m_ActiveMeeting7Activity.initToast(m_context.getString(R.string.imm_tv_electronic_hands_cancle_request));
                        NativeFuncs.nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, false);
                    } else {
                        ActiveMeeting7Activity.m_ActiveMeeting7Activity.initToast(m_context.getString(R.string.imm_tv_wait_admin_agreewith_speak));
                        NativeFuncs.nativeUserStatus(UserStatus.mMyUserID, UserStatus.ST_HANDUP, true);
                    }
                }
                dismiss();
                break;
            // Each action sends its request and then closes the menu. The row is not updated in
            // place, and a fresh dialog reads the new status.
            case finalimm_ctrl_user_img_video:
                SetVideo();
                dismiss();
                break;
            case finalimm_ctrl_user_img_speak:
                Setctrl_user_img_speak();
                 dismiss();
                break;
            case finalimm_ctrl_user_img_openvoice:
                // Toggles the target's ban-play-voice bit to the opposite of its current value.
                if( (m_userinfo.status&UserStatus.ST_BAN_PLAYVOC)==0 ) {
                    NativeFuncs.nativeUserStatus(m_userinfo.userID, UserStatus.ST_BAN_PLAYVOC, true);

                } else {
                    NativeFuncs.nativeUserStatus(m_userinfo.userID, UserStatus.ST_BAN_PLAYVOC, false);
                 }
                dismiss();
                break;
            case finalimm_ctrl_user_img_speaker:
                setSpeaker(m_userinfo);
                dismiss();
                break;
            case finalimm_ctrl_user_img_chat:
                // Opens the message dialog, then posts the target's `UserInfo` on the default
                // `EventBus` so a subscriber can pick the chat partner.
                ActiveMeeting7Activity.m_ActiveMeeting7Activity.ShowUserMessageDialog();
                EventBus.getDefault().post(m_userinfo);
                dismiss();
                break;
            case finalimm_ctrl_user_img_del:
                if (m_userinfo != null) {
                    // The native kick call takes a JSON array of user IDs. Example: user ID 42 is
                    // sent as `"[42]"`.
                    JSONArray jsarr=new JSONArray();
                    jsarr.put(m_userinfo.userID);
                    NativeFuncs.nativeKickOutUser(jsarr.toString());
                }
                dismiss();
                break;
        }
    }

    /**
     * Does nothing for room type 1 or for targets of type APAD or CALLPHONE. For other users, it
     * hands off to `SetAdminMode` when one of three mode and status conditions holds.
     */
    public void SetVideo(){
        if (ActiveMeeting7Activity.m_roomtype == 1) {
            return;
        }
        if (m_userinfo.type == UserList.USER_TYPE_APAD) {
            return;
        }
        if (m_userinfo.type == UserList.USER_TYPE_CALLPHONE) {
            return;
        }
        if (m_userinfo.userID != UserStatus.mMyUserID) // not me
        {
            // In order: admin control in admin mode, then admin mode with the target already
            // casting, then non-admin mode with the target having a camera. If none holds, the
            // click does nothing.
            if ( UserStatus.isAdminControl() &&  ( UserStatus.bAdminMode ) )  {
                SetAdminMode(m_userinfo);
             } else if ( UserStatus.bAdminMode && ( ( m_userinfo.status & UserStatus.ST_VIDEOCAST ) != 0 )) {
                SetAdminMode(m_userinfo);
            } else if ( !UserStatus.bAdminMode && ( ( m_userinfo.status & UserStatus.ST_HAVE_CAMERA ) != 0 ) ) {
                SetAdminMode(m_userinfo);
            }
         } else {
            // The viewer's own video is changed only under admin control, in admin mode, and when
            // the activity's own-video close flag is set. It then toggles the cast of the main
            // capture.
            if (UserStatus.isAdminControl() == false) {
                return;
            }
            if (UserStatus.bAdminMode && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
                if ((m_userinfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                    m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_closecast));
                    NativeFuncs.nativeCastUserVideo(m_userinfo.userID, m_userinfo.getUos().mainVidCap, false);
                } else {
                    m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_opencast));
                    NativeFuncs.nativeCastUserVideo(m_userinfo.userID, m_userinfo.getUos().mainVidCap, true);
                }
            }
        }
    }
    /**
     * The parameter hides the field of the same name. Its only callers, in `SetVideo`, pass that
     * field, so both refer to the same user.
     */
    public void SetAdminMode(UserList.UserInfo m_userinfo){
         // Without the camera bit, only a toast is shown and no video request is sent.
         if ((m_userinfo.status & UserStatus.ST_HAVE_CAMERA) == 0) {
             m_context.initToast(this.m_userinfo.nickName + m_context.getString(R.string.imm_att_user_video_close_status));
            return;
        }
        // The branches are chosen by capture count. More than two captures toggles all channels,
        // exactly two toggles only the main one, and fewer uses channel 0.
        if ( m_userinfo.getCapCount() > 2 ) {
            // SetCastUserVideo is called once with the main capture. Only when it returns false
            // is every capture opened or closed.
            if (SetCastUserVideo(m_userinfo, m_userinfo.userID, m_userinfo.getUos().mainVidCap, true))
                return;
            // Sends an open/close toggle for each capture's channel, in capture-list order.
            for (int i = 0; i < m_userinfo.getCapCount(); i++) {
                NativeFuncs.nativeOpenCloseVideo(m_userinfo.userID, m_userinfo.getCapArray().get(i).getChannel());
            }
            // The toast uses `isShowing` as read before any refresh, so a showing user gets the
            // close wording.
            if (m_userinfo.isShowing) {
                m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_close));
            } else {
                m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_open));
            }
         } else if ( m_userinfo.getCapCount() == 2 ) {
            // With two captures only the main capture is toggled. Opening it is refused once the
            // activity reports 3 shown videos. Example: `isShowing` false with `getVideoCount1()`
            // at 3 gives the max toast and no request.
            int main_Channel = m_userinfo.getUos().mainVidCap;
            if (SetCastUserVideo(m_userinfo, m_userinfo.userID, main_Channel, true))
                return;
             if (m_userinfo.isShowing == false && ActiveMeeting7Activity.m_ActiveMeeting7Activity.getVideoCount1() == 3) {
                 m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_open_max));
                return;
            }
             NativeFuncs.nativeOpenCloseVideo(m_userinfo.userID, main_Channel);

            if (m_userinfo.isShowing) {
                m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_close));
            } else {
                m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_open));
            }
         } else {
             // Fewer than two captures: channel 0 is used, and the cast path checks the user's
             // video-cast bit rather than the per-capture state.
             if (SetCastUserVideo(m_userinfo, m_userinfo.userID, 0, false))
                return;
            NativeFuncs.nativeOpenCloseVideo(m_userinfo.userID,0);
            if (m_userinfo.isShowing) {
                m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_close));
            } else {
                m_context.initToast(m_userinfo.nickName + m_context.getString(R.string.imm_att_video_open));
             }
        }
    }
    /**
     * Handles the click as a cast toggle only in room type 0, in admin mode and under admin
     * control. It returns true when it did so, so the caller skips local open/close. Otherwise it
     * returns false with no request sent.
     */
    public boolean SetCastUserVideo(UserList.UserInfo m_userinfo,int u_UserID,int channel, boolean MoreInfo) {
        if((ActiveMeeting7Activity.m_roomtype == 0) && UserStatus.bAdminMode && UserStatus.isAdminControl() ){
            if (MoreInfo) {
                // Finds the capture whose channel matches and reads its showing state from
                // `uos.arrVidCap` at the same index. This relies on `getCapArray()` and
                // `arrVidCap` listing captures in the same order.
                for (int i = 0; i < m_userinfo.getCapArray().size(); i++){
                    if(m_userinfo.getCapArray().get(i).getChannel() == channel) {
                        if (m_userinfo.uos.arrVidCap.get(i).isShowing()) {
                            NativeFuncs.nativeCastUserVideo(u_UserID, channel, false);
                        } else {
                            NativeFuncs.nativeCastUserVideo(u_UserID, channel, true);
                        }
                    }
                 }
             } else {
                // Without per-capture data, the user's video-cast bit decides the direction: a
                // casting user is stopped, any other user is started.
                if ((m_userinfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                    NativeFuncs.nativeCastUserVideo(u_UserID, channel,false);
                 } else {
                    NativeFuncs.nativeCastUserVideo(u_UserID, channel,true);
                 }
            }
            return true;
        } else {
             return false;
        }
    }
    /**
     * Admin or assistant acting on themselves only ever sets their own speaker flag. For anyone
     * else, the target's current speaker bit decides whether speaker rights and voice cast are
     * granted or withdrawn. Video cast follows only in room type 0 in admin mode.
     */
    public void setSpeaker(UserList.UserInfo userdata) {
        if (( userdata.userID == UserStatus.mMyUserID) && ((UserStatus.bIsAdmin) || (UserStatus.bIsAssistant))) { //主動全體發言
            NativeFuncs.nativeUserStatus(userdata.userID, UserStatus.ST_SPEAKER, true);
             if (( ActiveMeeting7Activity.m_roomtype == 0 )  && UserStatus.bAdminMode) {
                NativeFuncs.nativeCastUserVideo(userdata.userID,0,true);
            }
            return;
        }

        if ((userdata.status & UserStatus.ST_SPEAKER) == 0) // 全体发言开启
        {
            // The existing speaker's casts are stopped before the new one is granted. The target
            // is not yet a speaker at that point, so the sweep cannot match it.
            recycleSpeakerVideoAudio(true);
            NativeFuncs.nativeUserStatus(userdata.userID, UserStatus.ST_SPEAKER, true);
            NativeFuncs.nativeCastUserVoice(userdata.userID, true);
             if (( ActiveMeeting7Activity.m_roomtype == 0 )  && UserStatus.bAdminMode) {
                NativeFuncs.nativeCastUserVideo(userdata.userID,0,true);
            }
         } else { // 全体发言关闭
            // Withdrawal mirrors the grant: the speaker flag, then voice cast, then channel-0
            // video cast under the same room and mode test.
            NativeFuncs.nativeUserStatus(userdata.userID, UserStatus.ST_SPEAKER, false);
            NativeFuncs.nativeCastUserVoice(userdata.userID, false);
            if (( ActiveMeeting7Activity.m_roomtype == 0 ) && UserStatus.bAdminMode) {
                NativeFuncs.nativeCastUserVideo(userdata.userID,0,false);
            }
         }
    }
    /**
     * Walks the user map and stops the voice cast, and in room type 0 the channel-0 video cast, of
     * the first speaker found, then stops. When `ignore_admin` is false, teacher and assistant
     * speakers are passed over and the walk continues. The call in this file passes true.
     */
    public void recycleSpeakerVideoAudio(boolean ignore_admin)
    {
        for (UserList.UserInfo item : m_context.mUserList.m_usermap.values()) {
            if( item == null )
                continue;
            if ( (item.status & UserStatus.ST_SPEAKER) != 0 )
            {
                if (!ignore_admin)
                {
                    if ( item.type == UserList.USER_TYPE_TEACHER || item.type == UserList.USER_TYPE_ASSISTANT )
                        continue;
                 }
                NativeFuncs.nativeCastUserVoice(item.userID,false);
                if ((ActiveMeeting7Activity.m_roomtype == 0))
                    NativeFuncs.nativeCastUserVideo(item.userID,0,false);
                // Only one speaker is handled per call, which fits the single-speaker rule that
                // `setSpeaker` maintains.
                break;
             }
        }
    }
    /**
     * A viewer without admin control who is not a speaker, or any viewer on their own entry, goes
     * to the activity's own-voice handler. Otherwise the target's voice cast is flipped according
     * to its voice-cast bit.
     */
    public void Setctrl_user_img_speak(){
         if (((UserStatus.isAdminControl()) || ((UserStatus.mMyuser.status & UserStatus.ST_SPEAKER) != 0)) == false)
        {
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetVoiceSpeak();
             return;
        } else {
            if (m_userinfo.userID == UserStatus.mMyUserID) {
                ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetVoiceSpeak();
                return;
            } else {
                if ((m_userinfo.status & UserStatus.ST_VOICECAST) != 0) {
                    NativeFuncs.nativeCastUserVoice(m_userinfo.userID, false);
                } else {
                    NativeFuncs.nativeCastUserVoice(m_userinfo.userID, true);
                }
            }
        }
    }
    /**
     * Replaces any visible kick-out confirmation with a new one for the current target. Touching
     * outside the new dialog cancels it.
     */
    public void DelUserMeeting(){
        if (m_KickOutUserMeetingApp != null) {
            if(m_KickOutUserMeetingApp.isShowing()){
                m_KickOutUserMeetingApp.dismiss();
            }
        }
        m_KickOutUserMeetingApp = new KickOutUserMeetingApp(m_context,R.style.imm_FullHeightDialog1, m_userinfo);
        m_KickOutUserMeetingApp.setCanceledOnTouchOutside(true);
        m_KickOutUserMeetingApp.show();
    }
}
