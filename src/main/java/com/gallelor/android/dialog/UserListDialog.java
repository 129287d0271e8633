/*
 * Shows a full-screen list of the meeting's users, with two views chosen by m_ChioceItem: everyone
 * (0) or users in the raised-hand collection (1). updateUserList rebuilds the rows from the
 * activity's shared mUserList, filters them by the search text, sorts the all-users view, copies
 * the chosen list into AllmappingList and refreshes the adapter. Search edits reach it through
 * UserlistHandler message 1, and view switches go through ChioceShowUserListData. The constructor
 * must call SetsetOnClickListener before any updateUserList call, because that method creates
 * AllmappingList and the adapter. Admin buttons send class-status and user-status changes through
 * NativeFuncs.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lanrator.Base.BaseRecyclerAdapter;
import cn.com.lanrator.Base.SmartViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserList.UserInfo;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UserListDialog extends Dialog implements
		OnClickListener, OnItemClickListener {

	private String mTag;
	private final String TAG = UserListDialog.class.getSimpleName();
	/**
	 * Reused between refreshes: cleared rather than reallocated once created, and filled from
	 * m_usermapHandup1 in that collection's iteration order, without sorting.
	 */
	List<UserInfo> searchhandupmappingList = null;
	List<UserInfo> searchmappingList = null;
	/**
	 * Backs the adapter and is the list m_listener indexes by row position, so it must hold
	 * exactly what is on screen.
	 */
	List<UserInfo> AllmappingList = null;
	private boolean m_ishandupOpenList = true;
	private boolean m_isalluserOpenList = true;
	/**
	 * Current search text; the empty string means no filter, so every user matches.
	 */
	private String m_seachmeetinginfo = "";
	private TextView tv_nofind_user = null;// 搜索结果框

	private Button focus_edit_tv = null;// 伪搜索框,主要用于掩盖所有的DLG的  去掉搜索框得焦点

	private LinearLayout lay_is_admin = null;// 老师的专有头像布局,底部二层

	private RelativeLayout admin_user_list_id = null;// 老师的专有头像布局,底部二层
	private TextView user_num_tv = null;// 老师的专有头像布局,底部二层 底部人数数
	private ImageView select_cur_img = null;// 老师的专有头像布局,底部二层  用于标识当前所选的LIST是什么

	private RelativeLayout admin_handup_user_list_id = null;// 老师的专有头像布局,底部二层
	private TextView handup_num_tv = null;// 老师的专有头像布局,底部二层 底部人数数
	private ImageView handup_select_cur_img = null;// 老师的专有头像布局,底部二层  用于标识当前所选的LIST是什么

	private ImageView img_invate_user, userlist_close;
	private LinearLayout  lay_admin_id;
	private Button btn_imm_all_no_speak_text, btn_imm_all_open_no_speak_text, btn_imm_all_user_handdown;
	private UserlistHandler userlistHandler = null;
	private int m_voice_index = 0;
	/**
	 * 0 selects the all-users view; any other value selects the raised-hand view, though onClick
	 * only ever toggles between 0 and 1.
	 */
	private int m_ChioceItem = 0;

	private RecyclerView recyclerView;
	private EditText et_search_userid;
	private TextView search_hint_tv;
	ActiveMeeting7Activity m_context = null;
	BaseRecyclerAdapter<UserInfo> adapter = null;
	Toolbar toolbar = null;
	TextView line_tv = null;

	public final String TAG_userhandup = "TAG_userhandup";
	public final String TAG_userspeak = "TAG_userspeak";
	public final String TAG_uservideo = "TAG_uservideo";
	public final String TAG_usermore = "TAG_usermore";
	public final String TAG_userxialalay = "TAG_userxialalay";

	/**
	 * Shared click handler for each row's "more" icon; it reads the row index and action from view
	 * tags set in onBindViewHolder.
	 */
	View.OnClickListener m_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				// The position is stored as a string tag, so it is parsed back here; a stale or
				// bad position throws and is swallowed by the catch below.
				int position = Integer.valueOf((String) v.getTag(R.string.imm_TAG_Position));
				String Status = (String) v.getTag(R.string.imm_TAG_Status);
				UserInfo user = AllmappingList.get(position);
				if (user == null) {
					return;
				}
				if (Status.equals(TAG_usermore)) {
					// Admin control, the user's own row or free chat mode opens the control dialog
					// for any row.
					if (UserStatus.isAdminControl()
							|| user.userID == UserStatus.mMyUserID || UserStatus.m_chat_modelindex == UserStatus.m_Freechatmodel) {
						m_context.ShowControlUserNewDialog(user);
					} else {
						// Otherwise only teacher, assistant or users with ST_SPEAKER set open it;
						// for any other row the tap does nothing.
						if (user.type != UserList.USER_TYPE_TEACHER && user.type != UserList.USER_TYPE_ASSISTANT && (user.status & UserStatus.ST_SPEAKER) == 0) {
							return;
						}
						if(UserStatus.m_chat_modelindex == UserStatus.m_only_toTheacher){
							m_context.ShowControlUserNewDialog(user);
						}else{
							m_context.ShowControlUserNewDialog(user);
						}

					}
				}

			} catch (Exception e) {

			}

		}
	};

	/**
	 * The context must be an ActiveMeeting7Activity or the cast throws; ChioceItem sets the
	 * starting view.
	 */
	public UserListDialog(Context context, int themeResId,int ChioceItem) {
		super(context, themeResId);
		m_context = (ActiveMeeting7Activity) context;
		m_ChioceItem = ChioceItem;
		setContentView(R.layout.imm_user_list_dialog);
		this.initView();
		this.SetsetOnClickListener();
		updateUserList();
	}

	
	private void initView() {
		

		
		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		line_tv = (TextView) this.findViewById(R.id.line_tv);
		lay_is_admin = (LinearLayout) this.findViewById(R.id.lay_is_admin);
		
		admin_user_list_id = (RelativeLayout) this.findViewById(R.id.admin_user_list_id);
		user_num_tv = (TextView) this.findViewById(R.id.user_num_tv);
		select_cur_img = (ImageView) this.findViewById(R.id.select_cur_img);
		
		admin_handup_user_list_id = (RelativeLayout) this.findViewById(R.id.admin_handup_user_list_id);
		handup_num_tv = (TextView) this.findViewById(R.id.handup_num_tv);
		handup_select_cur_img = (ImageView) this.findViewById(R.id.handup_select_cur_img);

		admin_user_list_id.setOnClickListener(this);
		admin_handup_user_list_id.setOnClickListener(this);
		
		userlist_close = (ImageView) this.findViewById(R.id.userlist_close);
		focus_edit_tv = (Button) this.findViewById(R.id.focus_edit_tv);
		tv_nofind_user = (TextView) this.findViewById(R.id.tv_nofind_user);
		img_invate_user = (ImageView) this.findViewById(R.id.img_invate_user);
		et_search_userid = (EditText) this.findViewById(R.id.et_search_userid);
		search_hint_tv = (TextView) this.findViewById(R.id.search_hint_tv);
		recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
		lay_admin_id = (LinearLayout) this.findViewById(R.id.lay_admin_id);		

		btn_imm_all_no_speak_text = (Button) this.findViewById(R.id.btn_imm_all_no_speak_text);
		btn_imm_all_open_no_speak_text = (Button) this.findViewById(R.id.btn_imm_all_open_no_speak_text);

		btn_imm_all_user_handdown = (Button) this.findViewById(R.id.btn_imm_all_user_handdown);
		
		// Room type 0 relabels the two speak-mode buttons with the master and free mode strings.
		if(ActiveMeeting7Activity.m_roomtype == 0){
			btn_imm_all_no_speak_text.setText(m_context.getString(R.string.imm_room_mode_master));
			btn_imm_all_open_no_speak_text.setText(m_context.getString(R.string.imm_room_mode_free));
		}
		userlistHandler = new UserlistHandler();
		this.SetShowHandupLayout();
	}
	
	
	/**
	 * Admin-control users see the admin button strip; others lose it and the divider with GONE, so
	 * no space is kept for them.
	 */
	public void SetShowHandupLayout(){	

		if (UserStatus.isAdminControl()) {
			lay_admin_id.setVisibility(View.VISIBLE);
			line_tv.setVisibility(View.INVISIBLE);
		} else {
			lay_admin_id.setVisibility(View.GONE);
			line_tv.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the mute-mode buttons and marker for the all-users view, or the lower-all-hands button
	 * and marker for the raised-hand view, then rebuilds the list for the selected view.
	 */
	public void ChioceShowUserListData(){
		if(m_ChioceItem ==0){
			btn_imm_all_no_speak_text.setVisibility(View.VISIBLE);
			btn_imm_all_open_no_speak_text.setVisibility(View.VISIBLE);
			btn_imm_all_user_handdown.setVisibility(View.GONE);
			select_cur_img.setVisibility(View.VISIBLE);
			handup_select_cur_img.setVisibility(View.GONE);
		}else{
			btn_imm_all_no_speak_text.setVisibility(View.GONE);
			btn_imm_all_open_no_speak_text.setVisibility(View.GONE);
			btn_imm_all_user_handdown.setVisibility(View.VISIBLE);
			select_cur_img.setVisibility(View.GONE);
			handup_select_cur_img.setVisibility(View.VISIBLE);
		}	
		updateUserList();
	}

	/**
	 * Besides wiring clicks, creates AllmappingList and the adapter and ends with
	 * ChioceShowUserListData, which runs the first updateUserList.
	 */
	private void SetsetOnClickListener() {
		userlist_close.setOnClickListener(this);

		// The invite icon stays in the layout as INVISIBLE for users who are neither admin nor
		// assistant, but its listener is still attached.
		if (!UserStatus.bIsAdmin && !UserStatus.bIsAssistant) {
			img_invate_user.setVisibility(View.INVISIBLE);
		}
		img_invate_user.setOnClickListener(this);

		btn_imm_all_no_speak_text.setOnClickListener(this);
		btn_imm_all_open_no_speak_text.setOnClickListener(this);

		btn_imm_all_user_handdown.setOnClickListener(this);
		
		
		

		// 用户列表
		AllmappingList = new ArrayList<UserInfo>();
		// Binds one UserInfo per row; every visibility and icon is set on each bind because rows
		// are recycled and would keep old state otherwise.
		adapter = new BaseRecyclerAdapter<UserInfo>(AllmappingList, R.layout.imm_user_list_item, this) {
			@Override
			protected void onBindViewHolder(SmartViewHolder holder,
											UserInfo model, int position) {

				String username = model.nickName;
				if (model.nickName.length() >= 2) {
					username = model.nickName.substring(model.nickName.length()-2, model.nickName.length());
				}
				LinearLayout lay_xiala_id = (LinearLayout) holder.findViewById(R.id.lay_xiala_id);
				LinearLayout userlist_content = (LinearLayout) holder.findViewById(R.id.userlist_content);
				TextView tv_item_title_id = (TextView) holder.findViewById(R.id.tv_item_title_id);
				TextView tv_biaozhu_id = (TextView) holder.findViewById(R.id.tv_biaozhu_id);
				TextView tv_xietong_id = (TextView) holder.findViewById(R.id.tv_xietong_id);				// 老师图片
				ImageView tv_usernamebg_id = (ImageView) holder
						.findViewById(R.id.tv_usernamebg_id);
				TextView tv_username_id = (TextView) holder
						.findViewById(R.id.tv_username_id);
				ImageView img_user_handup = (ImageView) holder
						.findViewById(R.id.img_user_handup);
				ImageView img_user_speak = (ImageView) holder
						.findViewById(R.id.img_user_speak);
				ImageView img_user_camera = (ImageView) holder
						.findViewById(R.id.img_user_camera);
				ImageView img_user_more = (ImageView) holder
						.findViewById(R.id.img_user_more);
				ImageView img_user_line_id1 = (ImageView) holder
						.findViewById(R.id.img_user_line_id1);
				ImageView img_user_line_id2 = (ImageView) holder
						.findViewById(R.id.img_user_line_id2);

				// Teacher and assistant rows get a role icon; other types leave the icon to the
				// terminal switch below.
				switch (model.type) {// 角色、终端类别
					case UserList.USER_TYPE_TEACHER:// teacher
						tv_usernamebg_id
								.setImageResource(R.drawable.imm_user_type_teacher);
						break;

					case UserList.USER_TYPE_ASSISTANT:// assistant
						tv_usernamebg_id
								.setImageResource(R.drawable.imm_user_type_assistant);
						break;
				}

				// Non-teacher, non-assistant rows get an icon from the terminal type utpEx,
				// falling back to the student icon for unlisted values.
				if (model.type != UserList.USER_TYPE_TEACHER && model.type != UserList.USER_TYPE_ASSISTANT) {
					switch (model.utpEx) {// 角色、终端类别

						case UserList.USER_EX_TYPE_PC:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_wphone);
							break;
						case UserList.USER_EX_TYPE_EX_WINPHONE:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_wphone);
							break;


						case UserList.USER_EX_TYPE_EX_IPHONE:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_iphone);
							break;

						case UserList.USER_EX_TYPE_EX_IPAD:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_ipad);
							break;
						case UserList.USER_EX_TYPE_EX_ANDROID:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_apad);
							break;

						case UserList.USER_EX_TYPE_EX_MAC:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_mac);
							break;
						case UserList.USER_EX_TYPE_EX_TV:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_tv);
							break;
						case UserList.USER_EX_TYPE_EX_HARDWARE:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_zhongduan);
							break;
						default:
							tv_usernamebg_id
									.setImageResource(R.drawable.imm_user_type_student);
							break;
					}

					// A speaker flag overrides the terminal icon with the assistant icon.
					if ((model.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
						tv_usernamebg_id.setImageResource(R.drawable.imm_user_type_assistant);
					}
				}


				// tv_biaozhu_id shows only when m_userStatusCls is set, its userID matches this
				// row and the row's terminal is PC or vds; tv_xietong_id stays GONE in every
				// branch.
				if(m_context.m_userStatusCls != null && m_context.m_userStatusCls.bset ){
					if(m_context.m_userStatusCls.userID == model.userID && (model.utpEx == UserList.USER_EX_TYPE_PC || model.utpEx == UserList.USER_EX_TYPE_EX_vds)){
						tv_biaozhu_id.setVisibility(View.VISIBLE);
						tv_xietong_id.setVisibility(View.GONE);
					}else{
						tv_biaozhu_id.setVisibility(View.GONE);
						tv_xietong_id.setVisibility(View.GONE);
					}
				}else{
					tv_biaozhu_id.setVisibility(View.GONE);
					tv_xietong_id.setVisibility(View.GONE);
				}


				// Label precedence: own row first (with the teacher and own-user suffix if the
				// user is a teacher), then teacher, assistant, speaker, then the bare nickname.
				if (model.userID == UserStatus.mMyUserID) {
					tv_username_id.setText(model.nickName
							+ m_context.getString(R.string.imm_my));
					if (model.type == UserList.USER_TYPE_TEACHER) {
						tv_username_id
								.setText(model.nickName
										+ "("
										+ m_context
										.getString(R.string.imm_the_teacher_name)
										+ ","
										+ m_context
										.getString(R.string.imm_user_my)
										+ ")");
					}
				} else if (model.type == UserList.USER_TYPE_TEACHER) {
					tv_username_id
							.setText(model.nickName
									+ "("
									+ m_context
									.getString(R.string.imm_the_teacher_name)
									+ ")");
				} else if (model.type == UserList.USER_TYPE_ASSISTANT) {
					tv_username_id
							.setText(model.nickName
									+ "("
									+ m_context
									.getString(R.string.imm_the_assistant_name)
									+ ")");
				} else if ((model.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
					tv_username_id
							.setText(model.nickName
									+ "("
									+ m_context
									.getString(R.string.imm_speaker)
									+ ")");
				} else {
					tv_username_id.setText(model.nickName);
				}

				lay_xiala_id.setVisibility(View.GONE);
				img_user_line_id1.setVisibility(View.GONE);
				img_user_line_id2.setVisibility(View.GONE);

				// The hand icon shows only for a raised hand without voice cast; with both bits
				// set it is hidden. INVISIBLE keeps its space so the other icons stay aligned.
				if ((model.status & UserStatus.ST_HANDUP) == UserStatus.ST_HANDUP
						&& (model.status & UserStatus.ST_VOICECAST) != UserStatus.ST_VOICECAST) {

					img_user_handup.setVisibility(View.VISIBLE);

				} else {

					img_user_handup.setVisibility(View.INVISIBLE);
				}

				// While voice cast is on, the current drawable is also stored on the model.
				if ((model.status & UserStatus.ST_VOICECAST) == UserStatus.ST_VOICECAST) {
					img_user_speak.setImageResource(R.drawable.imm_btn_click_menu9);
					model.m_drawable = img_user_speak.getDrawable();
				} else {
					img_user_speak
							.setImageResource(R.drawable.imm_userlist_mirophone_off);
				}

				// Only room type 0 shows a camera icon.
				if (ActiveMeeting7Activity.m_roomtype == 0) {
					SetCameraIcon(img_user_camera, model);
					img_user_camera.setVisibility(View.VISIBLE);
				} else {
					img_user_camera.setVisibility(View.GONE);
				}

				// Tags are rewritten on each bind so the recycled icon carries this row's current
				// position.
				img_user_more.setTag(R.string.imm_TAG_Status,
						TAG_usermore);
				img_user_more.setTag(R.string.imm_TAG_Position, "" + position);
				img_user_more.setOnClickListener(m_listener);

				// Both handlers start with mode 1 or 2 when m_CallBackYuanChenData is null and
				// call SetyuanchengxiezhuStop otherwise; either way the dialog closes.
				tv_biaozhu_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(m_context.m_CallBackYuanChenData == null){
							m_context.Setyuanchengxiezhu(1);
							dismiss();
						}else{
							m_context.SetyuanchengxiezhuStop();
							dismiss();
						}
					}
				});
				tv_xietong_id.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(m_context.m_CallBackYuanChenData == null){
							m_context.Setyuanchengxiezhu(2);
							dismiss();
						}else{
							m_context.SetyuanchengxiezhuStop();
							dismiss();
						}
					}
				});
			}


		};

		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(m_context));

		// Each edit posts message 1 so the filter runs later on the handler's thread instead of
		// inside the text callback.
		et_search_userid.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Keeps the latest text; onTextChanged runs before afterTextChanged, which reads
				// it.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Converts to String, making the field empty when the box is cleared, which shows
				// every user again.
				m_seachmeetinginfo = temp+"";
				userlistHandler.sendEmptyMessage(1);
			}

		});

		// Moves focus to the decoy button first, then message 2 moves it back to the search box
		// and forces the keyboard open.
		et_search_userid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				focus_edit_tv.setFocusable(true);
				focus_edit_tv.setFocusableInTouchMode(true);
				focus_edit_tv.requestFocus();
				userlistHandler.sendEmptyMessage(2);

				// Returning false lets the EditText still handle the touch itself.
				return false;
			}

		});

		// Clears focus so the search box does not grab focus and the keyboard when the dialog
		// first opens.
		et_search_userid.clearFocus();
		ChioceShowUserListData();
	}

	/**
	 * Picks the on or off camera icon; the own-row rules at the end override whatever the first
	 * part chose.
	 */
	public void SetCameraIcon(ImageView img_user_camera,UserInfo model){
		// In admin mode a camera counts as on only with ST_VIDEOCAST set and isShowing true;
		// otherwise ST_HAVE_CAMERA replaces ST_VIDEOCAST.
		if (UserStatus.bAdminMode) {
			if ((model.status & UserStatus.ST_VIDEOCAST) == UserStatus.ST_VIDEOCAST) {
				if (model.isShowing) {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_on);
				} else {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_off);
				}
			} else {
				img_user_camera
						.setImageResource(R.drawable.imm_userlist_video_off);
			}

			try {
				// Entries from index 1 onward of the capture array turn the icon on if any is
				// showing; index 0 is not checked here. Errors only print a stack trace.
				if(model.getCapArray()!= null && model.getCapArray().size()>1){
					for(int i = 1;i < model.getCapArray().size();i++){
						if(model.getCapArray().get(i).isShowing()){
							img_user_camera
									.setImageResource(R.drawable.imm_userlist_video_on);
							break;
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			if ((model.status & UserStatus.ST_HAVE_CAMERA) == UserStatus.ST_HAVE_CAMERA) {
				if (model.isShowing) {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_on);
				} else {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_off);
				}
			} else {
				img_user_camera
						.setImageResource(R.drawable.imm_userlist_video_off);
			}
		}
		// For the own row, m_ShowMyVideoCloseBtn decides: off when false; when true, admin mode
		// still requires ST_VIDEOCAST, and outside admin mode it is on.
		if (model.userID == UserStatus.mMyUserID) {
			if (UserStatus.bAdminMode) {
				if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
					if (UserStatus.bAdminMode) {
						if ((model.status & UserStatus.ST_VIDEOCAST) == UserStatus.ST_VIDEOCAST) {
							img_user_camera
									.setImageResource(R.drawable.imm_userlist_video_on);
						} else {
							img_user_camera
									.setImageResource(R.drawable.imm_userlist_video_off);
						}
					} else {
						img_user_camera
								.setImageResource(R.drawable.imm_userlist_video_on);
					}
				} else {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_off);
				}
			}else{
				if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_on);
				} else {
					img_user_camera
							.setImageResource(R.drawable.imm_userlist_video_off);
				}
			}
		}
	}




	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void dismiss() {

		HideInput();
		super.dismiss();
	}

	/**
	 * Closes the soft keyboard before the dialog goes away; the null checks let it return quietly
	 * if called before the views exist.
	 */
	public void HideInput() {
		if (m_context == null) {
			return;
		}
		if (et_search_userid == null) {
			return;
		}

		if (focus_edit_tv == null) {// 免得未初始化的时候调用到此方法出现空指针
			return;
		}

		// Focus moves to the decoy button so the search box loses it before the keyboard is hidden
		// using the search box's window token.
		focus_edit_tv.setFocusable(true);
		focus_edit_tv.setFocusableInTouchMode(true);
		focus_edit_tv.requestFocus();
		InputMethodManager imm = (InputMethodManager) m_context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search_userid.getWindowToken(), 0); // 强制隐藏键盘

	}


	/**
	 * Rebuilds both filtered lists, picks one for the current view, updates the empty message,
	 * counters and speak-mode button styles.
	 */
	public void updateUserList() {
		this.SetShowHandupLayout();
		AllmappingList.clear();
		if (searchhandupmappingList != null) {
			searchhandupmappingList.clear();
		} else {
			searchhandupmappingList = new ArrayList<UserInfo>();
		}

		// Raw Iterator over the shared raised-hand collection; each element is cast to UserInfo.
		Iterator iter = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermapHandup1
				.iterator();
		while (iter.hasNext()) {
			UserInfo user = (UserInfo) iter.next();
			// Matching is a case-sensitive substring test on nickName or nickpinyin, so searching
			// "an" matches "Dan" but not "AN".
			if (m_seachmeetinginfo.equals("")
					|| user.nickName.contains(m_seachmeetinginfo)
					|| user.nickpinyin.contains(m_seachmeetinginfo)) {
				searchhandupmappingList.add(user);
				Log.e("username", "searchhandupmappingList 00 username="+user.nickName);
			}
		}

		if (searchmappingList != null) {
			searchmappingList.clear();
		} else {
			searchmappingList = new ArrayList<UserInfo>();
		}

		// The all-users view comes from the values of m_usermap, skipping users of type
		// USER_TYPE_APAD.
		iter = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap
				.values().iterator();
		int CloseBtnTel = 0;// 用来判断是否有电话会议的功能
		while (iter.hasNext()) {
			UserInfo user = (UserInfo) iter.next();
			// Marks that such a user exists; it stays 0 or 1 and is later subtracted from the
			// total in the raised-hand view.
			if (user.type == UserList.USER_TYPE_APAD){
				CloseBtnTel = 1;
				continue;// 不显示电话系统用户列表
			}

			if (m_seachmeetinginfo.equals("")
					|| user.nickName.contains(m_seachmeetinginfo)
					|| user.nickpinyin.contains(m_seachmeetinginfo)) {
				searchmappingList.add(user);
			}
		}
		// Orders by ascending collection, then by compare1 on sortLetters for ties.
		Collections.sort(searchmappingList, new Comparator<UserInfo>() {

			@Override
			public int compare(UserInfo arg0, UserInfo arg1) {
				if(arg0.collection > arg1.collection){
					return 1;
				}else if(arg0.collection == arg1.collection){
					return compare1(arg0, arg1);
				}else{
					return -1;
				}
			}
		});

		// Only the selected list reaches the adapter; the other is still rebuilt for the counters.
		if(m_ChioceItem ==0){
			AllmappingList.addAll(searchmappingList);
		}else{
			AllmappingList.addAll(searchhandupmappingList);
		}

		if (AllmappingList.size() > 0) {

			tv_nofind_user.setVisibility(View.GONE);

			recyclerView.setVisibility(View.VISIBLE);
		} else {
			// In the raised-hand view an empty result shows the no-hands message when nobody has a
			// hand raised at all, and the not-found message when the search filtered everyone out.
			if(m_ChioceItem ==1){
				if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermapHandup1.size() == 0){
					tv_nofind_user.setText(R.string.imm_all_user_handisnull);
				}else{
					tv_nofind_user.setText(R.string.imm_meeting_nofinduser);
				}
			}else{
				tv_nofind_user.setText(R.string.imm_meeting_nofinduser);
			}
			tv_nofind_user.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

		adapter.refresh(AllmappingList);

		// The all-users counter shows the filtered size in the all-users view but the full map
		// size minus CloseBtnTel in the raised-hand view; the hand counter always shows the
		// unfiltered collection size.
		if(m_ChioceItem ==0) {
			user_num_tv.setText(m_context.getString(R.string.imm_adminuserlist_text)
					+ "(" + AllmappingList.size() + ")");
		}else{
			user_num_tv.setText(m_context.getString(R.string.imm_adminuserlist_text)
					+ "(" + (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermap
					.size()-CloseBtnTel) + ")");
		}
		handup_num_tv.setText(m_context.getString(R.string.imm_all_user_handup)
				+ "("
				+ (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermapHandup1
				.size()) + ")");

		// The active speak mode gets the checked background and white text; the other button gets
		// the plain style.
		if (UserStatus.bSpeakFreeMode) {
			btn_imm_all_open_no_speak_text.setBackgroundResource(R.drawable.imm_bg_speak_btn_check);
			btn_imm_all_open_no_speak_text.setTextColor(m_context.getResources().getColor(R.color.imm_white));
			btn_imm_all_no_speak_text
					.setBackgroundResource(R.drawable.imm_ctrl_speak_bg_btn);
			btn_imm_all_no_speak_text.setTextColor(m_context.getResources().getColor(R.color.imm_color_btn_bg_pinpai));
		} else {
			btn_imm_all_open_no_speak_text
					.setBackgroundResource(R.drawable.imm_ctrl_speak_bg_btn);
			btn_imm_all_no_speak_text
					.setBackgroundResource(R.drawable.imm_bg_speak_btn_check);
			btn_imm_all_no_speak_text.setTextColor(m_context.getResources().getColor(R.color.imm_white));
			btn_imm_all_open_no_speak_text.setTextColor(m_context.getResources().getColor(R.color.imm_color_btn_bg_pinpai));
		}

	}

	/**
	 * Equal letters give 0; "@" sorts before everything and "#" after everything; otherwise plain
	 * String order. Example: "@" vs "B" gives -1, "#" vs "Z" gives 1, "A" vs "C" gives a negative
	 * value.
	 */
	public int compare1(UserInfo o1, UserInfo o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if ((o1.sortLetters.equals("@")) || (o2.sortLetters.equals("#"))) {
			return -1;
		} else if ((o1.sortLetters.equals("#")) || (o2.sortLetters.equals("@"))) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}



	/**
	 * Created with the no-argument constructor, it runs on the looper of the thread that built the
	 * dialog; exceptions in handleMessage are swallowed.
	 */
	public class UserlistHandler extends Handler {
		public UserlistHandler() {
		}

		public UserlistHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message nMsg) {
			// 此处可以更新UI
			super.handleMessage(nMsg);
			try {
				switch (nMsg.what) {
					// Shows the hint only while the search text is empty, then refilters.
					case 1:
						if (m_seachmeetinginfo.equals("")) {
							search_hint_tv.setVisibility(View.VISIBLE);
						} else {
							search_hint_tv.setVisibility(View.GONE);
						}
						updateUserList();
						break;
					// Focuses the search box and forces the soft keyboard open.
					case 2:
						et_search_userid.setFocusable(true);
						et_search_userid.setFocusableInTouchMode(true);
						et_search_userid.requestFocus();
						InputMethodManager imm = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_search_userid, InputMethodManager.SHOW_FORCED);
						break;
					default:
						break;

				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userlist_close) {
			dismiss();
		}else if(v.getId() == R.id.admin_user_list_id){
			if(m_ChioceItem ==0){
				m_ChioceItem =1;
			}else{
				m_ChioceItem =0;
			}
			ChioceShowUserListData();

		}else if(v.getId() == R.id.admin_handup_user_list_id){
			if(m_ChioceItem ==0){
				m_ChioceItem =1;
			}else{
				m_ChioceItem =0;
			}
			ChioceShowUserListData();
		}else if (v.getId() == R.id.img_invate_user) {
			m_context.goInviteActivityInputActivity();
		} else if (v.getId() == R.id.btn_imm_all_no_speak_text) {
			// Closes any confirmation dialog still open so only one exists at a time.
			if(setAllUserCloseSpeakDlg != null && setAllUserCloseSpeakDlg.isShowing()){
				setAllUserCloseSpeakDlg.dismiss();
			}
			 setAllUserCloseSpeakDlg = new SetAllUserCloseSpeakDlg(m_context, R.style.imm_FullHeightDialog1);
			 setAllUserCloseSpeakDlg.setCanceledOnTouchOutside(true);
			 setAllUserCloseSpeakDlg.show();
		} else if (v.getId() == R.id.btn_imm_all_open_no_speak_text) {
			// Acts only in admin mode: clears admin mode, turns on speak-free mode through native
			// calls, then lets the activity update its own state.
			if (UserStatus.bAdminMode) {
				NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_ADMIN_MODE, false);

				NativeFuncs.nativeChangeClassStatus(UserStatus.TUT_SPEAKFREE_MODE, true);

				m_context.CloseAdminMode();
			}
		} else if (v.getId() == R.id.btn_imm_all_user_handdown) {
			// Sends a hand-down status change for each raised-hand user whose ST_HANDUP bit is
			// set; null entries are skipped.
			Iterator iter = ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserList.m_usermapHandup1
					.iterator();
			while (iter.hasNext()) {
				UserInfo user = (UserInfo) iter.next();
				if(user == null){
					continue;
				}
				if ((user.status & UserStatus.ST_HANDUP) != 0) {
					NativeFuncs.nativeUserStatus(
							user.userID,
							UserStatus.ST_HANDUP, false);
				}
			}
				// The confirmation toast appears even when no user had a hand raised.
				m_context.initToast(m_context
							.getString(R.string.imm_control_cancel_alluser_handup_status));
		}
	}

	SetAllUserCloseSpeakDlg setAllUserCloseSpeakDlg = null;
	@Override
	 public void onStart() {
		    super.onStart();

		    // Window attributes are applied in onStart so they take effect each time the dialog is
		    // shown.
		    Window dialogWindow = getWindow();
			 WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
			 // MATCH_PARENT makes the dialog fill the screen in both directions.
			 p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			 p.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
			 p.gravity=Gravity.CENTER;
			 getWindow().setAttributes(p);
		      // An empty drawable replaces the theme's window background.
		      dialogWindow.setBackgroundDrawable(new BitmapDrawable());
		      dialogWindow.setWindowAnimations(R.style.imm_meeting_AnimUp);
				 // Uses the toolbar as the title bar so content sits below the status bar, with
				 // dark status-bar text.
				 ImmersionBar.with(m_context, m_context.m_UserListDialog).titleBar(toolbar).statusBarDarkFont(true).init();

	}
}
