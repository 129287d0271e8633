/*
 * Shows a full-screen dialog, anchored to the bottom, for choosing a chat recipient from the
 * meeting's users. The constructor loads the layout and then calls initView, which binds the
 * widgets, the list adapter and the search listeners. It then calls initDatas, which rebuilds the
 * visible list from the activity's user map, adds an "all users" entry, and filters by search
 * text, admin rights and chat mode. Search edits are stored in m_seachmeetinginfo and handed to
 * ChioseUserlistHandler, which reruns initDatas or shows the keyboard. onItemClick applies the
 * text and private-chat bans, posts the chosen user on EventBus and dismisses; dismiss hides the
 * keyboard and restores the parent dialog's immersion bar.
 */
package com.gallelor.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天点选名单
 */
public class Chiose_Chat_User_Dialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = Meeting_Chat_Setting.class.getSimpleName();
    /**
     * Every known user plus the synthetic "all users" entry, rebuilt on each initDatas call;
     * initView also passes this list to the adapter as its starting data.
     */
    ArrayList<UserList.UserInfo> m_userlist = null;
    /**
     * Filtered and sorted subset that the adapter is refreshed with; onItemClick reads entries
     * from it by position, so its order must match the rows on screen.
     */
    ArrayList<UserList.UserInfo> searchmappingList = null;
    Activity m_context = null;
    ImageView userlist_close = null;
    TextView tv_nofind_user = null;
    /**
     * Created in initView with the no-argument Handler constructor, so its messages run on the
     * looper of the thread that builds the dialog.
     */
    ChioseUserlistHandler m_chioseUserlistHandler = null;
    Toolbar toolbar = null;
    BaseRecyclerAdapter adapter = null;
    RecyclerView chat_recyclerView = null;
    private EditText et_search_userid;
    private Button focus_edit_tv;
    private TextView search_hint_tv;
    /**
     * Current search text; an empty string turns the name filter off and makes every user a
     * candidate.
     */
    private String m_seachmeetinginfo = "";
    private String mTag;

    /**
     * The context is cast to Activity, so passing any other Context throws. setContentView must
     * come before initView because findViewById needs the layout. initView must come before
     * initDatas because initDatas uses the adapter and the views it binds.
     */
    public Chiose_Chat_User_Dialog(Context context, int themeResId) {
        super(context, themeResId);
        m_context = (Activity) context;
        setContentView(R.layout.imm_chioce_user);
        initView();
        initDatas();
    }

    /**
     * Stretches the window to match_parent in both directions, anchors it to the bottom, removes
     * the default background and sets the slide-up animation. The immersion bar is initialised for
     * the dialog reached through the activity's static fields, so those references must be
     * non-null whenever this dialog starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window mWindow = this.getWindow();
        // 去掉Dialog默认的padding
        WindowManager.LayoutParams mLP = getWindow().getAttributes();
        mLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLP.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLP.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(mLP);
        // 设置Dialog的背景为空
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);
        //沉浸式顶部
        ImmersionBar
                .with(m_context, ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserMessageDialog.m_Chiose_Chat_User_Dialog)
                .titleBar(toolbar)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Each call rebuilds both lists from scratch. A user is kept only if they match the search
     * text, are not the APAD type, and are permitted by admin rights or by the current chat mode.
     * The result is sorted and either shown or replaced by the "not found" text.
     */
    private void initDatas() {
        if (m_userlist != null) {
            m_userlist.clear();
        } else {
            m_userlist = new ArrayList<UserList.UserInfo>();
        }
        // Copies the current values of the activity's user map, so users who joined or left since
        // the last call are picked up here.
        m_userlist.addAll(ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap.values());
        // The synthetic entry is identified only by m_isAllUser; collection 0 and its index 0 keep
        // it near the top before sorting.
        UserList.UserInfo alluserinfo = new UserList.UserInfo();
        alluserinfo.nickName = m_context.getString(R.string.imm_message_all_usermessage);
        alluserinfo.collection = 0;
        alluserinfo.m_isAllUser = true;
        m_userlist.add(0, alluserinfo);
        if (UserStatus.mMyuser != null) {
            // Removes the local user by List.remove(Object), which relies on UserInfo equality
            // with the stored mMyuser instance.
            m_userlist.remove(UserStatus.mMyuser);
        }
        if (searchmappingList != null) {
            searchmappingList.clear();
        } else {
            searchmappingList = new ArrayList<UserList.UserInfo>();
        }
        for (int i = 0; i < m_userlist.size(); i++) {
            UserList.UserInfo userInfo = m_userlist.get(i);
            // Matching is a case-sensitive substring test on the nickname or its pinyin; for
            // example, the search "li" matches a nickpinyin of "zhangli".
            if (m_seachmeetinginfo.equals("") ||
                    (userInfo.nickName.contains(m_seachmeetinginfo) ||
                            userInfo.nickpinyin.contains(m_seachmeetinginfo))) {
                // Users of the APAD type are never listed, whatever the chat mode or admin rights.
                if (userInfo.type != UserList.USER_TYPE_APAD) {
                    // Admins see every remaining candidate. Non-admins are filtered by chat mode,
                    // and a mode value that matches none of the three branches adds nobody.
                    if (UserStatus.isAdminControl()) {
                        searchmappingList.add(userInfo);
                    } else {
                        // In teacher-only mode only teachers, assistants and users with the
                        // speaker status bit are offered.
                        if (UserStatus.m_chat_modelindex == UserStatus.m_only_toTheacher) {
                            if (userInfo.type == UserList.USER_TYPE_TEACHER || userInfo.type == UserList.USER_TYPE_ASSISTANT || (userInfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                                searchmappingList.add(userInfo);
                            }
                        }
                        else if (UserStatus.m_chat_modelindex == UserStatus.m_only_openchatmodel) {
                            // Open-chat mode also admits the "all users" entry, in addition to
                            // teachers, assistants and speakers.
                            if (userInfo.type == UserList.USER_TYPE_TEACHER || userInfo.type == UserList.USER_TYPE_ASSISTANT || userInfo.m_isAllUser || (userInfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                                searchmappingList.add(userInfo);
                            }
                        }
                        else if (UserStatus.m_chat_modelindex == UserStatus.m_Freechatmodel) {
                            searchmappingList.add(userInfo);
                        }
                    }
                }
            }
        }
        //重新按常用联系人排序
        Collections.sort(searchmappingList, new Comparator<UserList.UserInfo>() {
            @Override
            public int compare(UserList.UserInfo lhs, UserList.UserInfo rhs) {
                if (lhs.collection > rhs.collection)
                    return 1;
                else if (lhs.collection == rhs.collection)
                    return compare1(lhs, rhs);
                else
                    return -1;
            }
        });
        //有匹配用户时显示列表，否则显示未找到提示
        if (searchmappingList.size() > 0) {
            tv_nofind_user.setVisibility(View.GONE);
            chat_recyclerView.setVisibility(View.VISIBLE);
            adapter.refresh(searchmappingList);
        } else {
            chat_recyclerView.setVisibility(View.GONE);
            tv_nofind_user.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Orders by sortLetters, with "@" first and "#" last: "@" against "B" gives -1, "#" against
     * "A" gives 1, and "A" against "C" falls through to String.compareTo and gives a negative
     * value. Equal letters give 0.
     */
    public int compare1(UserList.UserInfo o1, UserList.UserInfo o2) {

        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }

    /**
     * Runs once from the constructor and creates the handler and the initial list before initDatas
     * uses them.
     */
    private void initView() {
        m_chioseUserlistHandler = new ChioseUserlistHandler();
        m_userlist = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        userlist_close = (ImageView) findViewById(R.id.userlist_close);
        tv_nofind_user = (TextView) findViewById(R.id.tv_nofind_user);
        tv_nofind_user.setVisibility(View.GONE);
        chat_recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new BaseRecyclerAdapter<UserList.UserInfo>(m_userlist, R.layout.imm_chioce_user_chat_item, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UserList.UserInfo model, int position) {
                String userimage = "";
                if (model.nickName.length() >= 2) {
                    userimage = model.nickName.substring(model.nickName.length() - 2, model.nickName.length());
                } else {
                    userimage = model.nickName;
                }
                ImageView tv_usernamebg = (ImageView) holder.findViewById(R.id.tv_usernamebg_id);
                TextView username = (TextView) holder.findViewById(R.id.tv_username_id);
                //用户类型
                switch (model.type) {
                    case UserList.USER_TYPE_ASSISTANT:
                        tv_usernamebg.setImageResource(R.drawable.imm_user_type_assistant);
                        break;
                    case UserList.USER_TYPE_TEACHER:
                        tv_usernamebg.setImageResource(R.drawable.imm_user_type_teacher);
                        break;
                    default:

                        break;
                }
                // For non-staff users the device icon is chosen first, defaulting to the student
                // icon. The speaker check that follows then overrides it with the assistant icon.
                if (model.type != UserList.USER_TYPE_ASSISTANT && model.type != UserList.USER_TYPE_TEACHER) {
                    switch (model.utpEx) {
                        case UserList.USER_EX_TYPE_PC:
                        case UserList.USER_EX_TYPE_EX_WINPHONE:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_wphone);
                            break;
                        case UserList.USER_EX_TYPE_EX_MAC:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_mac);
                            break;
                        case UserList.USER_EX_TYPE_EX_TV:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_tv);
                            break;
                        case UserList.USER_EX_TYPE_EX_IPHONE:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_iphone);
                            break;
                        case UserList.USER_EX_TYPE_EX_IPAD:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_ipad);
                            break;
                        case UserList.USER_EX_TYPE_EX_ANDROID:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_apad);
                            break;
                        case UserList.USER_EX_TYPE_EX_HARDWARE:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_zhongduan);
                            break;
                        default:
                            tv_usernamebg.setImageResource(R.drawable.imm_user_type_student);
                            break;
                    }
                    if ((model.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                        tv_usernamebg.setImageResource(R.drawable.imm_user_type_assistant);
                    }
                }
                // The local user gets a "mine" suffix. If that user is also the teacher, the
                // second setText replaces the first with a combined teacher-and-mine label.
                if (model.userID == UserStatus.mMyUserID) {
                    username.setText(model.nickName + m_context.getString(R.string.imm_my));
                    if (model.type == UserList.USER_TYPE_TEACHER) {
                        username.setText(model.nickName + "(" + m_context.getString(R.string.imm_the_teacher_name) + "," + m_context.getString(R.string.imm_user_my) + ")");
                    }
                } else {
                    // For other users the label is chosen in priority order: teacher, then
                    // assistant, then the speaker status bit, and otherwise the plain nickname.
                    if (model.type == UserList.USER_TYPE_TEACHER) {
                        username.setText(model.nickName + "(" + m_context.getString(R.string.imm_the_teacher_name) + ")");
                    } else if (model.type == UserList.USER_TYPE_ASSISTANT) {
                        username.setText(model.nickName + "(" + m_context.getString(R.string.imm_the_assistant_name) + ")");
                    } else if ((model.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                        username.setText(model.nickName + "(" + m_context.getString(R.string.imm_speaker) + ")");
                    } else {
                        username.setText(model.nickName);
                    }
                }
            }
        };
        chat_recyclerView.setAdapter(adapter);
        // A vertical LinearLayoutManager lays out one user per row.
        chat_recyclerView.setLayoutManager(new LinearLayoutManager(m_context));
        focus_edit_tv = (Button) findViewById(R.id.focus_edit_tv);
        et_search_userid = (EditText) findViewById(R.id.et_search_userid);
        search_hint_tv = (TextView) findViewById(R.id.search_hint_tv);
        //输入内容变化时重新筛选用户列表
        et_search_userid.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当输入框的内容改变是会触发这个
                m_seachmeetinginfo = "" + temp;
                m_chioseUserlistHandler.sendEmptyMessage(1);
            }
        });
        // Focus moves to the helper button first, and message 2 then gives it back to the search
        // field and opens the keyboard. Returning false lets the EditText handle the touch as
        // usual.
        et_search_userid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focus_edit_tv.setFocusable(true);
                focus_edit_tv.setFocusableInTouchMode(true);
                focus_edit_tv.requestFocus();
                m_chioseUserlistHandler.sendEmptyMessage(2);
                return false;
            }
        });
        userlist_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Closing through the overridden dismiss also hides the keyboard and restores the parent's
        // immersion bar.
        if (v.getId() == R.id.userlist_close) {
            Chiose_Chat_User_Dialog.this.dismiss();
        }
    }

    public class ChioseUserlistHandler extends Handler {

        public ChioseUserlistHandler() {
            super();
        }

        public ChioseUserlistHandler(Looper L) {
            super(L);
        }

        // 1：刷新搜索结果，2：弹出软键盘
        @Override
        public void handleMessage(Message msg) {
            // Message 1 toggles the search hint, reruns initDatas and keeps focus in the search
            // field. Message 2 focuses the field and forces the keyboard open. Any exception in
            // either case is caught and discarded, which leaves the UI as it was at that point.
            super.handleMessage(msg);

            try {
                switch (msg.what) {

                    case 1:
                        if (m_seachmeetinginfo.equals("")) {
                            search_hint_tv.setVisibility(View.VISIBLE);
                        } else {
                            search_hint_tv.setVisibility(View.GONE);
                        }
                        initDatas();
                        et_search_userid.setFocusable(true);
                        et_search_userid.setFocusableInTouchMode(true);
                        et_search_userid.requestFocus();
                        break;
                    case 2:
                        et_search_userid.setFocusable(true);
                        et_search_userid.setFocusableInTouchMode(true);
                        et_search_userid.requestFocus();
                        InputMethodManager imm = (InputMethodManager) m_context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_search_userid,
                                InputMethodManager.SHOW_FORCED);
                        break;

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns early if called before initView has bound the views. Otherwise it moves focus to the
     * helper button and hides the keyboard using the search field's window token.
     */
    public void HideInput() {
        if (m_context == null || et_search_userid == null || focus_edit_tv == null) {
            return;
        }
        focus_edit_tv.setFocusable(true);
        focus_edit_tv.setFocusableInTouchMode(true);
        focus_edit_tv.requestFocus();
        InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_userid.getWindowToken(), 0);
    }

    /**
     * Admins skip every restriction. For non-admins with both text and private chat banned, a
     * toast is shown, an empty UserInfo is posted and the dialog closes. With only text banned,
     * teachers, assistants and speakers may be chosen and anyone else gets a toast while the
     * dialog stays open. With only private chat banned, the "all users" entry, teachers,
     * assistants and speakers fall through to the normal post below, and anyone else gets a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserStatus.isAdminControl()) {
            if (UserStatus.bBanText && UserStatus.bST_BANP2P) {
                Toast.makeText(m_context, m_context.getString(R.string.imm_meeting_chat_status1), Toast.LENGTH_SHORT).show();
                UserList.UserInfo userInfo = new UserList.UserInfo();
                EventBus.getDefault().post(userInfo);
                dismiss();
                return;
            } else if (UserStatus.bBanText && !UserStatus.bST_BANP2P) {
                if (searchmappingList.get(position).type == UserList.USER_TYPE_TEACHER ||
                        searchmappingList.get(position).type == UserList.USER_TYPE_ASSISTANT ||
                        (searchmappingList.get(position).status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                    EventBus.getDefault().post(searchmappingList.get(position));
                    dismiss();
                    return;
                } else {
                    Toast.makeText(m_context, m_context.getString(R.string.imm_meeting_chat_status3), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (!UserStatus.bBanText && UserStatus.bST_BANP2P) {
                if (searchmappingList.get(position).m_isAllUser ||
                        searchmappingList.get(position).type == UserList.USER_TYPE_TEACHER ||
                        searchmappingList.get(position).type == UserList.USER_TYPE_ASSISTANT ||
                        (searchmappingList.get(position).status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                } else {
                    Toast.makeText(m_context, m_context.getString(R.string.imm_meeting_chat_status2), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Choosing the "all users" entry posts a new, empty UserInfo instead of the synthetic
        // entry itself. Any other choice posts the listed object.
        if (searchmappingList.get(position).m_isAllUser) {
            UserList.UserInfo userInfo = new UserList.UserInfo();
            EventBus.getDefault().post(userInfo);
        } else {
            EventBus.getDefault().post(searchmappingList.get(position));
        }
        dismiss();
    }

    /**
     * HideInput runs before super.dismiss(), while the dialog's window is still showing. The
     * parent message dialog then re-applies its immersion bar, but only when the activity still
     * holds it.
     */
    @Override
    public void dismiss() {
        HideInput();
        super.dismiss();
        //恢复沉浸式
        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserMessageDialog != null) {
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_UserMessageDialog.SetInitImmersionBar();
        }
    }

    public class Chat_model {
        String chat_text = "";
        boolean m_chat_model_ok = false;
    }
}
