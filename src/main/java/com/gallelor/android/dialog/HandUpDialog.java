/*
 * Shows a bottom sheet listing the users in the activity's hand-up collection, and lets the host
 * lower every raised hand at once. The constructor inflates the layout and wires the buttons and
 * the RecyclerView in init. It then snapshots the hand-up collection into mappingList and binds it
 * through an anonymous adapter in initData. updateUserList takes a new snapshot and refreshes that
 * adapter. Each row's "more" icon opens the activity's per-user control dialog for that row's
 * entry in mappingList, and the lower-all button clears the raised flag of every listed user who
 * still has it.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;
import cn.com.lanrator.utils.ColorGenerator;
import cn.com.lanrator.utils.DynamicTimeFormat;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.view.TextDrawable;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.ArrayList;
import java.util.List;

public class HandUpDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener  {
    androidx.recyclerview.widget.RecyclerView m_meeting_gridView;
    List<UserList.UserInfo> mappingList = null;
    ActiveMeeting7Activity m_context;
    Button imm_handdown = null;
    BaseRecyclerAdapter adapter = null;
    DynamicTimeFormat format = new DynamicTimeFormat();
    String m_seachmeetinginfo = "";
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
    Button meeting_back_btn = null;
    private SharedPreferences sp;
    public HandUpDialog(Context context, int theme) {

        super(context,theme);
        // The context must be an ActiveMeeting7Activity or this cast throws; the activity is later
        // used for the user-control dialog, strings and toasts.
        m_context=(ActiveMeeting7Activity)context;
        setContentView(R.layout.imm_handup_list);
        sp = SpUtil.getSharePerference(m_context);
        // Order matters: init needs the content view to find its widgets, and initData attaches
        // the adapter to the RecyclerView that init looks up.
        init();
        initData();
    }
    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //底部弹出
        wl.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(wl);
        // An empty BitmapDrawable replaces the default dialog frame, so only the layout's own
        // background shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setWindowAnimations(R.style.imm_meeting_AnimUp);

        // Below KitKat the window goes fullscreen; from KitKat on only the status bar is made
        // translucent.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * 构建成员列表数据层
     */
    public void initData(){
        // The ArrayList constructor copies the activity's collection, so later changes there do
        // not reach this list until updateUserList takes a new snapshot.
        ArrayList<UserList.UserInfo> sele_mappingList=new ArrayList<UserList.UserInfo>( ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermapHandup1);
        mappingList=sele_mappingList;
        try {
            // Any exception while building or attaching the adapter is swallowed and leaves
            // adapter null; updateUserList relies on it having been created here.
            adapter = new BaseRecyclerAdapter<UserList.UserInfo>(sele_mappingList, R.layout.imm_chioce_user_chat_item, this) {

                @Override
                protected void onBindViewHolder(SmartViewHolder holder, UserList.UserInfo model, int position) {
                    holder.text(R.id.tv_username_id, model.nickName);
                    String strshow=model.nickName;
                    // The avatar text is the last two characters of the nickname, e.g. "Li Ming"
                    // gives "ng"; names of zero or one character are shown whole.
                    if(strshow.length()>=2) {
                        strshow = strshow.substring(strshow.length() - 2, strshow.length());
                    }
                    holder.text(R.id.tv_usernamebg_id,strshow);
                    ImageView userimg=(ImageView)holder.findViewById(R.id.img_user_handup);
                    ImageView usermore=(ImageView)holder.findViewById(R.id.img_user_more);
                    userimg.setVisibility(View.VISIBLE);
                    usermore.setVisibility(View.VISIBLE);
                    usermore.setTag(R.string.imm_TAG_Status, "handup");
                    // The row position is stored as a string tag and parsed back on click, then
                    // looked up in mappingList, which holds the snapshot bound most recently.
                    usermore.setTag(R.string.imm_TAG_Position, ""+position);
                    usermore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            //用户菜单
                            int position=Integer.valueOf( (String)arg0.getTag(R.string.imm_TAG_Position));
                            UserList.UserInfo user=mappingList.get(position);
                            m_context.ShowControlUserNewDialog(user);
                        }
                    });
                }
            };
            m_meeting_gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }catch(Exception e){
        }
    }
    public void updateUserList(){
        //刷新用户列表
        ArrayList<UserList.UserInfo> sele_mappingList=new ArrayList<UserList.UserInfo>( ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermapHandup1);
        mappingList=sele_mappingList;
        // mappingList and the adapter's data are replaced together, so a click's stored position
        // indexes the same list the row was drawn from.
        adapter.refresh(sele_mappingList);//刷新数据源
    }
    public void init(){
        imm_handdown=(Button)findViewById(R.id.imm_handdown);
        meeting_back_btn =(Button)findViewById(R.id.meeting_back_btn);
        meeting_back_btn.setOnClickListener(this);
        imm_handdown.setOnClickListener(this);
        m_meeting_gridView=(androidx.recyclerview.widget.RecyclerView)findViewById(R.id.imm_gridview_meetingid);
        m_meeting_gridView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.meeting_back_btn){
            dismiss();
        }else if(v.getId()==R.id.imm_handdown){
            //结束举手
            for(int i=0;i< mappingList.size();++i) {
                UserList.UserInfo nativeuser=mappingList.get(i);
                // Only entries whose status has the ST_HANDUP bit set get the native call with
                // false; null entries and users already lowered are skipped.
                if (nativeuser != null && (nativeuser.status & UserStatus.ST_HANDUP) != 0) {
                    // 取消用户的举手状态
                    NativeFuncs.nativeUserStatus(nativeuser.userID, UserStatus.ST_HANDUP, false);
                }
            }
            // The toast and the dismissal follow the loop whether or not any user was lowered,
            // including when the list is empty.
            m_context.initToast(m_context.getString(R.string.imm_control_cancel_alluser_handup_status));
            dismiss();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> smartViewHolder, View view, int position, long id) {
        //点击用户列表
    }
}
