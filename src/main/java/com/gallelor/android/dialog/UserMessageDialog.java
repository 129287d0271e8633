/*
 * Shows the meeting chat as a full-screen dialog docked to the bottom of the meeting activity,
 * with a message list, a recipient line, a chat-mode banner and an input box. The list is drawn
 * from the activity's userspeaklist, where lines with avatarId -1 are system lines and are hidden,
 * and other lines go in the right-hand bubble with an optional time stamp. The chosen recipient is
 * kept in the static m_userinfo, and null there means everyone. EventBus delivers UserInfo events
 * on the main thread, which update the recipient and the banner. Sending checks the ban flags for
 * non-admins, passes HTML-encoded text to the native chat call, and then appends a local copy to
 * the activity's list.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;
import cn.com.lanrator.utils.DynamicTimeFormat;
import cn.com.lanrator.vo.UserMessage;

import com.gyf.immersionbar.ImmersionBar;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMessageDialog extends Dialog implements View.OnClickListener {

    private boolean mShouldScroll;
    private int mToPosition;
    ImageView imm_nvr_dept_come_back = null;
    ImageView imm_chat_seting = null;
    EditText input = null;
    /**
     * The constructor context cast to the meeting activity; its userspeaklist feeds the adapter,
     * and onStart and dismiss both call its SetSurfaceIndex.
     */
    ActiveMeeting7Activity m_context;
    /**
     * Built in findview over m_context.userspeaklist; SendContect adds to the static activity's
     * list and calls UpUserMessagedata rather than touching this adapter.
     */
    public BaseRecyclerAdapter<UserMessage> m_BaseRecyclerAdapter = null;

    ImageView send =  null;
    LinearLayout send_to_user_choice = null;

    TextView meeting_status_chat_tv = null; //会议状态

    TextView tv_send_all_user = null;
    /**
     * Current private recipient, static so the choice outlives one dialog instance; findview
     * re-applies it, and only SetSendToUser or ClearData replace it.
     */
    public static UserList.UserInfo m_userinfo = null;
    TextView tv_send_to_user = null;
    ImageView btn_send_all_user = null;
    /**
     * Static so that ShowUserMessageDialog, Showm_Chiose_Chat_User_Dialog and ClearData can find
     * and dismiss the one current child dialog before opening another.
     */
    public static Chiose_Chat_User_Dialog m_Chiose_Chat_User_Dialog = null;
    public static Meeting_Chat_Setting m_Meeting_Chat_Setting = null;

    LinearLayout all_jingyan_lay =  null;
    LinearLayout chioce_touser_lay = null;
    LinearLayout message_sendlay = null;


    Toolbar toolbar = null;
    /**
     * Set true once the themed constructor has finished its setup, and cleared at the end of
     * dismiss.
     */
    public boolean m_isOpen = false;

    RelativeLayout recycler_rey = null;

    /**
     * Formats the time stamp that onItemBindingTime shows above a message.
     */
    DynamicTimeFormat format = new DynamicTimeFormat();
    /**
     * Only the base Dialog is set up here: no layout, view binding, m_context or EventBus
     * registration.
     */
    public UserMessageDialog(Context context) {
        super(context);

    }

    public UserMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        m_context  = (ActiveMeeting7Activity) context;
        // The layout must be set before findview, because every findViewById there reads from it.
        this.setContentView(R.layout.imm_activity_active_meeting_user_message);
        findview();
        m_isOpen = true;
        // Registration comes after the views are bound, so an event that arrives at once finds
        // them ready; dismiss undoes it.
        EventBus.getDefault().register(this);
    }


    protected UserMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    public void dismiss() {
        // HideInput moves focus off the EditText before the window goes, then the keyboard is
        // hidden again through the activity once the dialog is gone.
        HideInput();
        super.dismiss();

        ((InputMethodManager) ActiveMeeting7Activity.m_ActiveMeeting7Activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(input.getWindowToken(), 0); //强制隐藏键盘

        // After this call updateInformation stops receiving UserInfo events.
        EventBus.getDefault().unregister(this);

        // Undoes the dark status-bar font and keyboard handling that onStart and initImmersionBar
        // turned on.
        ImmersionBar.with(ActiveMeeting7Activity.m_ActiveMeeting7Activity)
                .titleBar(toolbar)
                .statusBarDarkFont(false)  //状态栏字体恢复为亮色
                .keyboardEnable(false)
                .init();
        m_isOpen = false;
        m_context.SetSurfaceIndex();
    }

    /**
     * Does nothing unless the context, input and send views are all bound; focusing the send icon
     * pulls focus from the EditText so the keyboard can be hidden.
     */
    public void HideInput()
    {
        if(m_context != null && input != null && send != null)
        {
            send.setFocusable(true);
            send.setFocusableInTouchMode(true);
            send.requestFocus();
            ((InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }


    /**
     * Runs on the main thread for any UserInfo posted on the default bus: a null or ID -1 user
     * switches to everyone, then the banner refresh may pick a new recipient in teacher-only mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInformation(UserList.UserInfo userinfo){
        this.SetSendToUser(userinfo);
        Setmeeting_status_chat_tv();
        initImmersionBar();
    }



    @Override
    public void onStart() {
        super.onStart();

        // Both sizes set to MATCH_PARENT with bottom gravity make the dialog cover the screen and
        // slide up from the bottom with the AnimUp style.
        Window window = getWindow();
        //铺满窗口并停靠在底部
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        //设置Dialog的背景
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWindowAnimations(R.style.imm_meeting_AnimUp);


        // This pass styles the dialog's own window, and SetInitImmersionBar then restyles the
        // activity with the same settings.
        ImmersionBar.with(ActiveMeeting7Activity.m_ActiveMeeting7Activity,ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserMessageDialog)
                .titleBar(toolbar)
                .statusBarDarkFont(true)  //状态栏字体是深色
                .keyboardEnable(true) //解决软键盘与底部输入框冲突问题
                .init();

        SetInitImmersionBar();

        m_context.SetSurfaceIndex();

    }



    protected void initImmersionBar() {
        // Exceptions are swallowed so that a styling failure cannot break updateInformation or
        // onStart.
        try {

            ImmersionBar.with(ActiveMeeting7Activity.m_ActiveMeeting7Activity)
                    .titleBar(toolbar)
                    .statusBarDarkFont(true)  //状态栏字体是深色
                    .keyboardEnable(true)
                    .init();
        } catch (Exception ee)
        {
        }
    }

    public void SetInitImmersionBar()
    {
       initImmersionBar();
    }

    /**
     * Views must already be bound. A null user or userID -1 stores null and shows the all-users
     * label. Otherwise nickName must be non-null, and names longer than 10 characters are cut to 8
     * plus "..": a 12-character name shows as 10 characters, and a name of exactly 10 characters
     * shows whole.
     */
    public void SetSendToUser(UserList.UserInfo user)
    {
        m_userinfo = user;
        if ( user == null  || user.userID  == -1)
        {
            m_userinfo = null;

            tv_send_to_user.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_message_all_usermessage));
            tv_send_all_user.setText("");
        }
        else {

            {
                if(user.nickName.length() > 10) {
                    String tempnickname = user.nickName.substring(0,8) + "..";
                    tv_send_to_user.setText(tempnickname);
                }else
                {
                    tv_send_to_user.setText(user.nickName);
                }

                tv_send_all_user.setText("("+ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_message_other_username)+")");
            }
        }
    }

    /**
     * Every view is bound before the SetSendToUser and Setmeeting_status_chat_tv calls at the end,
     * since both write to these views.
     */
    public void findview()
    {
        toolbar= (Toolbar) findViewById(R.id.toolbar);


        input= (EditText) this.findViewById(R.id.input);

        all_jingyan_lay = (LinearLayout) this.findViewById(R.id.all_jingyan_lay);

        recycler_rey = (RelativeLayout) this.findViewById(R.id.recycler_rey);
        recycler_rey.setOnClickListener(this);

        chioce_touser_lay =  (LinearLayout) this.findViewById(R.id.chioce_touser_lay);
        message_sendlay = (LinearLayout) this.findViewById(R.id.message_sendlay);

        send_to_user_choice =  (LinearLayout) this.findViewById(R.id.send_to_user_choice);
        send_to_user_choice.setOnClickListener(this);   //发送给谁的

        send = (ImageView)this.findViewById(R.id.send);
        meeting_status_chat_tv =  (TextView) this.findViewById(R.id.meeting_status_chat_tv);

        tv_send_all_user = (TextView) this.findViewById(R.id.tv_send_all_user);
        tv_send_to_user= (TextView) this.findViewById(R.id.tv_send_to_user);
        btn_send_all_user = (ImageView) this.findViewById(R.id.btn_send_all_user);


        imm_nvr_dept_come_back = (ImageView)this.findViewById(R.id.imm_nvr_dept_come_back);
        imm_chat_seting = (ImageView)this.findViewById(R.id.imm_chat_seting);
        imm_chat_seting.setOnClickListener(this);
        // The chat lines of the meeting: system notices bare, every other line with its sender.
        androidx.recyclerview.widget.RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(m_context));
        // Each row is chosen by avatarId; for non-system rows the position is passed on so
        // onItemBindingTime can find the earlier rows in the static activity's userspeaklist.
        m_BaseRecyclerAdapter = new BaseRecyclerAdapter<UserMessage>(m_context.userspeaklist, R.layout.imm_chat_message_item, null) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UserMessage model, int position) {
                if (model.avatarId == -1) {
                    onItemBindingSystem(holder, model);
                } else {
                    onItemBindingMine(holder, model);
                    onItemBindingTime(holder, model, position);
                }
            }
        };
        recyclerView.setAdapter(m_BaseRecyclerAdapter);

        imm_nvr_dept_come_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendContect();
            }
        });
        // Action id 4 triggers a send, and returning true for every action stops the keyboard's
        // default handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == 4)
                {
                    SendContect();
                }
                return true;
            }
        });




        // Restores whatever recipient the static field held from an earlier dialog instance, or
        // the all-users label if it is null.
        SetSendToUser(m_userinfo);
        Setmeeting_status_chat_tv();
        ImmersionBar.with(ActiveMeeting7Activity.m_ActiveMeeting7Activity)
                .titleBar(toolbar)
                .statusBarDarkFont(true)  //状态栏字体是深色
                .init();

    }

    /**
     * Each call first resets to the normal input layout, so the banned layout is shown only while
     * the mode is m_BanChet for a non-admin. Admins get the settings icon and a clickable banner.
     */
    public void Setmeeting_status_chat_tv()
    {

        if (UserStatus.isAdminControl())
        {
            imm_chat_seting.setVisibility(View.VISIBLE);
            meeting_status_chat_tv.setOnClickListener(this);
        }else
        {
            imm_chat_seting.setVisibility(View.INVISIBLE);
            meeting_status_chat_tv.setOnClickListener(null);
        }

        all_jingyan_lay.setVisibility(View.GONE);
        chioce_touser_lay.setVisibility(View.VISIBLE);
        message_sendlay.setVisibility(View.VISIBLE);

        if (UserStatus.m_chat_modelindex == UserStatus.m_Freechatmodel)
        {
            meeting_status_chat_tv.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_chat_free_1_1));
        }
        else if(UserStatus.m_chat_modelindex == UserStatus.m_only_openchatmodel)
        {
            meeting_status_chat_tv.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_chat_free_2_1));
        }
        else if(UserStatus.m_chat_modelindex == UserStatus.m_only_toTheacher)
        {
            meeting_status_chat_tv.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_chat_free_3_1));
            if (!UserStatus.isAdminControl())
            {
                // In teacher-only mode a non-admin may only write to a teacher, assistant or
                // speaker. With no recipient, the first match in the map's order becomes the
                // recipient. If the current recipient matches, it is re-applied with the latest
                // data. Otherwise the recipient is left as it is.
                for (UserList.UserInfo user:  ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap.values()) {
                    if (user.type == UserList.USER_TYPE_TEACHER || user.type == UserList.USER_TYPE_ASSISTANT || (user.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER)
                    {
                        if (m_userinfo == null)
                        {
                            SetSendToUser(user);
                            break;
                        }else if (m_userinfo.userID == user.userID)
                        {
                            SetSendToUser(user);
                            break;
                        }

                    }
                }
            }
        }
        else  if(UserStatus.m_chat_modelindex  == UserStatus.m_BanChet)  //均禁言
        {
            meeting_status_chat_tv.setText(ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_chat_free_4_1));
            if (!UserStatus.isAdminControl())
            {
                all_jingyan_lay.setVisibility(View.VISIBLE);
                chioce_touser_lay.setVisibility(View.GONE);
                message_sendlay.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Admins skip all checks. Non-admins are gated by two flags: with both set, nothing is sent.
     * With text banned only, a private recipient who is a teacher, assistant or speaker is
     * required. With private chat banned only, such a recipient is required, or the all-users
     * choice. Each refusal shows a toast and returns.
     */
    public void SendContect()
    {
        if (!UserStatus.isAdminControl())
        {
            if (UserStatus.bBanText && UserStatus.bST_BANP2P)
            {
                Toast.makeText(ActiveMeeting7Activity.m_ActiveMeeting7Activity, ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_meeting_chat_status1), Toast.LENGTH_SHORT).show();
                return;
            }else if (UserStatus.bBanText && !UserStatus.bST_BANP2P)
            {
                if (m_userinfo != null)
                {
                    if (!(m_userinfo.type == UserList.USER_TYPE_TEACHER || m_userinfo.type == UserList.USER_TYPE_ASSISTANT || (m_userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER))
                    {
                        Toast.makeText(ActiveMeeting7Activity.m_ActiveMeeting7Activity, ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_meeting_chat_status3), Toast.LENGTH_SHORT).show();
                        return;
                    }else
                    {
                        SetSendToUser(m_userinfo);
                    }
                }

                if (m_userinfo == null)
                {
                    Toast.makeText(ActiveMeeting7Activity.m_ActiveMeeting7Activity, ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_meeting_chat_status3), Toast.LENGTH_SHORT).show();
                    return;
                }

            }else if (!UserStatus.bBanText && UserStatus.bST_BANP2P)
            {
                if (m_userinfo != null)
                {
                    if (!(m_userinfo.type == UserList.USER_TYPE_TEACHER || m_userinfo.type == UserList.USER_TYPE_ASSISTANT || (m_userinfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER))
                    {
                        Toast.makeText(ActiveMeeting7Activity.m_ActiveMeeting7Activity, ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_meeting_chat_status2), Toast.LENGTH_SHORT).show();
                        // The recipient is reset to everyone here, but the message is still not
                        // sent, so the user has to tap send again.
                        SetSendToUser(null);
                        return;
                    }else
                    {
                        SetSendToUser(m_userinfo);
                    }
                }else
                {
                    SetSendToUser(null);
                }
            }
        }

        // Input that is blank after trimming returns at once, and the EditText keeps its text.
        final String content = input.getText().toString().trim();
        if (content == null || content.equals(""))
            return;

        {
            final UserMessage user = new UserMessage();
            // A null recipient or ID -1 means everyone: the native call gets recipient 0 and
            // false, while a private message passes the user ID and true.
            if (m_userinfo == null  || (m_userinfo != null && m_userinfo.userID == -1))
            {
                // The nickname and text are HTML-encoded before they go into the anchor markup, so
                // "a<b" is sent as "a&lt;b"; the bytes use the platform default charset.
                String  contect = "<a href=\"iapp:userid="+UserStatus.mMyUserID+"\">"+ TextUtils.htmlEncode(UserStatus.mMyuser.nickName) + "</a>" + TextUtils.htmlEncode(content) + "<br>";
                NativeFuncs.nativeChatText( contect.getBytes(), contect.getBytes().length, 0, false);
            }
            else
            {
                String  contect = "<a href=\"iapp:userid="+UserStatus.mMyUserID+"\">"+ TextUtils.htmlEncode(UserStatus.mMyuser.nickName) + "</a>&nbsp;==>&nbsp;:&nbsp;" + TextUtils.htmlEncode(content) + "<br>";
                NativeFuncs.nativeChatText( contect.getBytes(), contect.getBytes().length, m_userinfo.userID, true);
            }
            // The local copy keeps the raw, unencoded text; avatarId 1 keeps it off the
            // system-line path in the adapter.
            user.isMe = true;
            user.avatarId  = 1;
            user.Message = content;
            if (m_userinfo == null  || (m_userinfo != null && m_userinfo.userID == -1))
            {
                user.isPrivate = false;
                user.othername = ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_message_me);

            }
            else
            {
                user.isPrivate = true;
                user.othername = m_userinfo.nickName;
            }
            user.Time = new Date(System.currentTimeMillis());
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.userspeaklist.add(user);
            // The input is cleared only after the copy has been added and the activity asked to
            // refresh.
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.imm_recycler_come_back.setVisibility(View.VISIBLE);
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.UpUserMessagedata();
            input.setText("");
        }
    }

    /**
     * ItemBinding for me
     *
     * @param holder SmartViewHolder
     * @param model  UserMessage
     */
    private void onItemBindingMine(SmartViewHolder holder, UserMessage model) {
        // Own messages use only the right-hand bubble; a model with a non-zero Image hides the
        // text view, and private messages get the bracketed private label after the name.
        holder.gone(R.id.chatting_left);
        holder.visible(R.id.chatting_right);
        holder.text(R.id.chatting_riv_avatar, model.othername).visible(R.id.chatting_rtv_txt);
        if (model.Image == 0)
            holder.text(R.id.chatting_rtv_txt, model.Message).visible(R.id.chatting_rtv_txt);
        else holder.gone(R.id.chatting_rtv_txt);
        TextView nickname  = holder.findViewById(R.id.chatting_riv_avatar);
        TextView private_message  = holder.findViewById(R.id.chatting_riv_avatar_private);
        nickname.setText(model.othername);
        if (model.isPrivate)
        {
            private_message.setText("("+ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_message_other_username)+")");
        }else
        {
            private_message.setText("");
        }

    }






    /**
     * A system line hides both bubbles and the time, so the row shows nothing.
     */
    private void onItemBindingSystem(SmartViewHolder holder, UserMessage model) {
        holder.gone(R.id.chatting_left);
        holder.gone(R.id.chatting_right);
        holder.gone(R.id.chatting_tv_sendtime);
    }






    /**
     * 与上一条非系统消息间隔较长时显示时间
     *
     * @param holder  SmartViewHolder
     * @param model   UserMessage
     * @param lastpos int
     */
    private void onItemBindingTime(SmartViewHolder holder, UserMessage model, int lastpos) {
        // The previous row is compared against. If that row is a system line, the row before it is
        // used instead, but only one system line is skipped. Position 0, and position 1 after a
        // system line, have no previous row, so they always show the time.
        UserMessage lastModel = null;
        if (lastpos > 0) {
            lastModel = ActiveMeeting7Activity.m_ActiveMeeting7Activity.userspeaklist.get(lastpos - 1);
            if (lastModel.avatarId == -1) {
                if(lastpos > 1)
                {
                    lastModel = ActiveMeeting7Activity.m_ActiveMeeting7Activity.userspeaklist.get(lastpos - 2);
                }
                else
                {
                    lastModel = null;
                }
            }
        }
        // 超过5分钟的消息显示时间
        if (lastModel != null && model.Time.getTime() - lastModel.Time.getTime() < 5 * 60 * 1000) {
            holder.gone(R.id.chatting_tv_sendtime);
        } else {
            holder.visible(R.id.chatting_tv_sendtime);
            holder.text(R.id.chatting_tv_sendtime, format.format(model.Time));
        }
    }

    @Override
    public void onClick(View v) {

        // A non-admin with both bans set cannot open the recipient picker. A tap on the list area
        // closes the chat, and the banner opens settings only for admins, because only they get a
        // listener on it.
        if (v.getId() == R.id.send_to_user_choice)  //选择发送给谁
        {
            if (!UserStatus.isAdminControl() && UserStatus.bBanText  && UserStatus.bST_BANP2P) // 不是管理员
            {
                Toast.makeText(ActiveMeeting7Activity.m_ActiveMeeting7Activity, ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.imm_meeting_chat_status1), Toast.LENGTH_SHORT).show();
               return;
            }
            Showm_Chiose_Chat_User_Dialog();
        }    //关闭消息界面
        else if (v.getId() == R.id.recycler_rey)
            dismiss();
        else if (v.getId() == R.id.imm_chat_seting || R.id.meeting_status_chat_tv == v.getId())         //打开控制面板
            ShowUserMessageDialog();

        else if(v.getId() == R.id.open_more_message_lay)
        {
        }
    }


    //切换控制面板
    public void ShowUserMessageDialog()
    {
        // Any settings dialog already showing is dismissed before a fresh one replaces the static
        // reference; the keyboard is then hidden using the input's window token.
        if( m_Meeting_Chat_Setting!= null && m_Meeting_Chat_Setting.isShowing())
            m_Meeting_Chat_Setting.dismiss();

        m_Meeting_Chat_Setting = new Meeting_Chat_Setting(ActiveMeeting7Activity.m_ActiveMeeting7Activity,R.style.imm_MyDialog);
        m_Meeting_Chat_Setting.setCanceledOnTouchOutside(true);
        m_Meeting_Chat_Setting.show();

        ((InputMethodManager)ActiveMeeting7Activity.m_ActiveMeeting7Activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);

    }

    public void  Showm_Chiose_Chat_User_Dialog()
    {
        // Same replace-then-show pattern as ShowUserMessageDialog, for the recipient picker.
        if( m_Chiose_Chat_User_Dialog!= null && m_Chiose_Chat_User_Dialog.isShowing())
            m_Chiose_Chat_User_Dialog.dismiss();

        m_Chiose_Chat_User_Dialog = new Chiose_Chat_User_Dialog(ActiveMeeting7Activity.m_ActiveMeeting7Activity,R.style.imm_MyDialog);
        m_Chiose_Chat_User_Dialog.setCanceledOnTouchOutside(true);
        m_Chiose_Chat_User_Dialog.show();

        ((InputMethodManager)ActiveMeeting7Activity.m_ActiveMeeting7Activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);

    }

    /**
     * Resets the static recipient to everyone and closes and drops both child dialogs. The
     * recipient labels are not redrawn here, so they change only on the next SetSendToUser.
     */
    public void ClearData()
    {
        m_userinfo = null;
        try {
            if( m_Chiose_Chat_User_Dialog!= null && m_Chiose_Chat_User_Dialog.isShowing())
             m_Chiose_Chat_User_Dialog.dismiss();
            m_Chiose_Chat_User_Dialog  = null;

            if( m_Meeting_Chat_Setting!= null && m_Meeting_Chat_Setting.isShowing())
                m_Meeting_Chat_Setting.dismiss();
            m_Meeting_Chat_Setting  = null;



        }catch (Exception ee)
        {

        }
    }



}
