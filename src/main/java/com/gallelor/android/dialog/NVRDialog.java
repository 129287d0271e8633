/*
 * Shows a dialog with two lists: the NVR devices held in ActiveMeeting7Activity's shared
 * m_NVRDBCALLUserInfoList, and the monitoring channels currently open on them. At construction,
 * devices whose online status has not been sent yet are subscribed and queried for room presence.
 * The remaining devices have their open channels appended to the second list. Tapping a device row
 * opens its department dialog or asks the proxy for monitor info. The adapter's call button
 * invites the device into the meeting or removes it, and a channel row's stop button closes that
 * one channel. Every channel-list rebuild is posted through mNVRViewNodeHandler, and the first
 * post creates the channel adapter.
 */
package com.gallelor.android.dialog;

import static com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity.m_ActiveMeeting7Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.lanrator.adapter.NVRDeviceAdapter;
import cn.com.lanrator.adapter.NVRDeviceAdapter.OnNVRListClickListener;
import cn.com.lanrator.adapter.NVRViewNodeAdapter;
import cn.com.lanrator.adapter.NVRViewNodeAdapter.ClickViewType;
import cn.com.lanrator.adapter.NVRViewNodeAdapter.OnNVRViewNodeListClickListener;
import cn.com.lanrator.parser.NVR_nvrproxyParser;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;
import cn.com.lanrator.vo.NVRDBCALLUserInfo.Department;
import cn.com.lanrator.vo.NVRDBCALLUserInfo.Department_node;
import cn.com.lanrator.vo.NVRDBCALLUserInfo.view_node;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.Date;

public class NVRDialog extends Dialog implements android.view.View.OnClickListener {
	private Context m_context = null;
	private ListView lv_nvr_monitor_device;
	private ListView lv_nvr_monitor_open_device;
	private NVRDeviceAdapter m_nvrDeviceAdapter = null;
	private Button nvr_exit_btn;	
	
	//记录打开的监控通道信息
	private NVRViewNodeAdapter viewNodeAdapter;
	private ArrayList<view_node> viewNodeList;
	
	//记录按钮的点击时间
	private long mLastTime = new Date().getTime();
	/**
	 * Each throttled handler shifts mCurTime into mLastTime before reading the clock, even when it
	 * then rejects the tap. So taps at 0, 300 and 700 ms reject both later taps, because each gap
	 * is measured from the previous tap. Device-row taps and channel-button taps share this pair,
	 * so a tap on one list also throttles the other.
	 */
	private long mCurTime = new Date().getTime();
	private NVRViewNodeHandler mNVRViewNodeHandler;
	
	/**
	 * Built with no looper, so it binds to the looper of the thread running the dialog
	 * constructor, and the posted list rebuilds run on that thread.
	 */
	class NVRViewNodeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	public NVRDialog(Context context, int theme, final ArrayList<NVRDBCALLUserInfo> userlist) {
		super(context, theme);
		this.m_context = context;
		this.setContentView(R.layout.imm_iactive_nvrdialog);
		this.mNVRViewNodeHandler = new NVRViewNodeHandler();
		this.viewNodeList = new ArrayList<view_node>();
		this.viewNodeList.clear();
		nvr_exit_btn = (Button) findViewById(R.id.nvr_exit_btn);
		nvr_exit_btn.setOnClickListener(this);
		lv_nvr_monitor_device = (ListView)findViewById(R.id.lv_nvr_monitor_device);
		lv_nvr_monitor_open_device = (ListView)findViewById(R.id.lv_nvr_monitor_open_device);
		// Rows are built from the activity's shared list, so the row position used by the click
		// listeners indexes that same list.
		m_nvrDeviceAdapter = new NVRDeviceAdapter(m_context, ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList);
		m_nvrDeviceAdapter.setOnUserListClickListener(nvrListClickListener);
		lv_nvr_monitor_device.setOnItemClickListener(devItemListener);
		lv_nvr_monitor_device.setAdapter(m_nvrDeviceAdapter);
		for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++) {
			NVRDBCALLUserInfo info = ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList
					.get(i);
			// Here Integer.parseInt runs first. If m_roomid is not numeric, the empty catch skips
			// both the subscribe and the room query for this device.
			if (!info.isSendOnlineStatus) {
				try {
					int roomID = Integer.parseInt(ActiveMeeting7Activity.m_roomid);
					NVR_nvrproxyParser.AddUsernativeAddUserSubscribe(
							info.nvr_uid);
					NVR_nvrproxyParser
							.Sendm_nvrproxy_queryinroom_ask(roomID, info);

				} catch (Exception e) {
				}
			} else {
				//判断是否为打开的监控通道，并通过给定的user对象加载对应输出设备中的通道信息
				setNVRViewChannelList(info);
			}
		}
	}
	
	
	
	
	/***
	 * 设备被点击事件及点击态（暂）
	 */
	private OnNVRViewNodeListClickListener onNVRViewNodeListClickListener = new OnNVRViewNodeListClickListener() {
		@Override
		public void onItemClick(int clickType, int position, View v, final view_node node) {
			// Negative indices, a null view or a null node end the click without any action.
			if(clickType < 0 || position < 0 || v == null || node == null) return;
			mLastTime = mCurTime;
			mCurTime = System.currentTimeMillis();
			if(mCurTime - mLastTime < 500) return;
			if(v instanceof Button){
				//暂时只提供停止播放的功能
				if(clickType == ClickViewType.ClickType_Button_StopChannel.ordinal()){
					//1、StopViewNode调用停止播放
					//2、nativeStopViewNvrChannel停止该通道
				
					for(int i = 0;i < m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size();i ++){
						
						// When no root department matches, break is not reached, so later entries
						// with the same nvr_uid are also stopped.
						if(node.nvr_uid == m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i).nvr_uid){
							
							final NVRDBCALLUserInfo info = m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
							if(info != null){
								// The channel is stopped in the device's own record and in the
								// native layer. The device's refreshed channel config is then read
								// back and sent to the proxy.
								info.StopViewNode(node.department_id, node.id);
								NativeFuncs.nativeStopViewNvrChannel(node.nvr_uid, node.department_id, node.id);
								SendnativeGetNvrChannelConfig(node.nvr_uid);
								Department department = info.getRootDepartment(node.department_id);
								if(department != null){
									Department_node department_node = department.tree_map_department.get(node.id);
									// Clearing isStartView makes the department tree show this
									// channel as not started.
									if(department_node != null)	department_node.isStartView = false;
									break;
								}
								
							}
						}
						
					}
					
					// The open-channel list is rebuilt from every device's bView flags, whether or
					// not a matching device was found.
					notifyViewChannelList();
					return;
					
				}
			}
		}
	};
	
	/***
	 * 1、设备被点击事件，通知服务器进行被点击呼叫处理
	 */
	private OnItemClickListener devItemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			mLastTime = mCurTime;
			mCurTime = System.currentTimeMillis();
			if(mCurTime - mLastTime < 500) return;
			// Outcome by state: online and in the room with departments opens the department
			// dialog. Online and in the room without departments asks for monitor info. Online but
			// not in the room shows a toast, and offline shows a different toast.
			final NVRDBCALLUserInfo info = m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList
					.get(position);
			if (info.m_online == 1) {
				if (info.inroom == 1) {
					if (info.arr_department.size() > 0) {
						if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null) {
							ActiveMeeting7Activity.m_ActiveMeeting7Activity
									.ShowNVRDepartmentDialog(info);
						}
					}else{
						NVR_nvrproxyParser.NVRproxymonitorinfoask(info.nvr_uid);
					}
				} else {
					// 弹出提示，NVR设备不在会议中请勿操作！！！！
					Toast.makeText(m_context,
							R.string.imm_nvr_isnot_inroom, Toast.LENGTH_SHORT).show();
				}
			} else {
				// 弹出提示，NVR设备不在线，请检查设备！！！
				Toast.makeText(m_context,
						R.string.imm_nvr_isnot_online, Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	/*
	 * 3、设备（未开通道）的监控开启界面
	 */
	OnNVRListClickListener nvrListClickListener = new OnNVRListClickListener() {
		@Override
		public void onItemClick(String StatusType, int position, View view) {
			if(view == null) return;
			if(m_nvrDeviceAdapter == null)
				return;
			final NVRDBCALLUserInfo info = m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList
			.get(position);
			if(info != null){
				//设备呼入
				if(StatusType.equals("imm_nvrdevicecall")){
					// There is no catch here, so a non-numeric m_roomid throws out of the click
					// handler.
					final int roomID = Integer.parseInt(ActiveMeeting7Activity.m_roomid);
					// An online device outside the room is invited. Credentials are asked for only
					// when needUserPass is 1 and the device reports at least one monitor.
					// Otherwise the invite goes out with empty credentials and a code of 0.
					if (info.m_online == 1 && info.inroom != 1) {
						
						 // NVR添加到会议室，需要校验用户名密码
						if (info.needUserPass == 1) // 1 需要 0不需要
						{
							if (info.arr_monitorlist != null && info.arr_monitorlist.size() > 0) 
							{
								NVRCallUserverify nvrcalluserverify = new NVRCallUserverify(m_context, info, roomID);
								nvrcalluserverify.show();
							} 
							else
							{
								NVR_nvrproxyParser.InviteMTUserInRoom(roomID, 
										ActiveMeeting7Activity.m_ActiveMeeting7Activity.mRoomName, 
										info.nvr_uid, false, "", "", 0);
								Toast.makeText(m_context,
										R.string.imm_nvr_status_calling, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							NVR_nvrproxyParser.InviteMTUserInRoom(roomID, 
									ActiveMeeting7Activity.m_ActiveMeeting7Activity.mRoomName, 
									info.nvr_uid, false, "", "", 0);
							Toast.makeText(m_context,
									R.string.imm_nvr_status_calling, Toast.LENGTH_LONG).show();
						}
					}
					else if (info.m_online == 1 && info.inroom == 1) 
					{
						// An online device already in the room is removed only after the user
						// confirms.
						CommonUtil.showInfoDialog(
								m_context,
								m_context
										.getString(R.string.imm_nvr_remove_user_in_room),
								m_context
										.getString(R.string.imm_comm_dialog_title),
								m_context
										.getString(R.string.imm_tv_ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										final ArrayList<Integer> arr_node_id = new ArrayList<Integer>();
										for(int i = 0;i < m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++){
			
											final NVRDBCALLUserInfo _info = m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList
													.get(i);
											if(_info.nvr_uid == info.nvr_uid){
												for(int j = 0;j < _info.arr_viewlist.size(); j++){
													// Each open channel of the matching device is closed
													// in three places: its bView flag, the device record
													// and the native layer. This happens before the room
													// removal is sent.
													if(_info.arr_viewlist.get(j).bView){
														_info.arr_viewlist.get(j).bView = false;
														_info.StopViewNode(_info.arr_viewlist.get(j).department_id, _info.arr_viewlist.get(j).id);
														NativeFuncs.nativeStopViewNvrChannel(_info.arr_viewlist.get(j).nvr_uid, _info.arr_viewlist.get(j).department_id, _info.arr_viewlist.get(j).id);
													}
												}
											}
										}
										notifyViewChannelList();
										NVR_nvrproxyParser.RemoveUserINRoom(
												info.nvr_uid, roomID);
										// This dismisses only the confirmation dialog, and the NVR
										// dialog stays open.
										dialog.dismiss();
									}
								},
								m_context
										.getString(R.string.imm_tv_cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

					}
				}
				//设备分组（集团）
				else if(StatusType.equals("imm_nvrGroupData")){
					
				}
			}
			
		}
	};


	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.nvr_exit_btn)this.dismiss();
	}

	public void SetNVRDBCALLUserInfonotifyDataSetChanged(
			ArrayList<NVRDBCALLUserInfo> userlist) {
		try {
			// The shared list is replaced only when one already exists, and any exception is
			// swallowed.
			if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList != null
					&& m_nvrDeviceAdapter != null) {
				ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList = userlist;
				m_nvrDeviceAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * 更新打开的通道列表信息
	 */
	public void notifyViewChannelList(){
		
		// Rebuilds from scratch with every bView channel of every device, replacing the adapter's
		// data. The first call instead creates the adapter, attaches it and registers the
		// stop-button listener.
		mNVRViewNodeHandler.post(new Runnable() {
			
			@Override
			public void run() {
				final ArrayList<view_node> viewList = new ArrayList<view_node>();
				for(int i = 0; i < m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.size(); i++){
					final NVRDBCALLUserInfo info = m_ActiveMeeting7Activity.m_NVRDBCALLUserInfoList.get(i);
					for(int j = 0;j < info.arr_viewlist.size();j++){ 
						if(info.arr_viewlist.get(j).bView){
							viewList.add(info.arr_viewlist.get(j));
						}
					}
				}
				if(viewNodeAdapter != null){
					viewNodeAdapter.setData(viewList);
				}else{
					viewNodeAdapter = new NVRViewNodeAdapter(m_context, viewList);
					lv_nvr_monitor_open_device.setAdapter(viewNodeAdapter);
					viewNodeAdapter.setOnNVRViewNodeListClickListener(onNVRViewNodeListClickListener);
				}
			
			}
		});
	}
	
	/***
	 * 设置监控通道列表显示，只针对当前的设备信息进行处理，不需要所有设备信息处理
	 * @param user
	 */
	public void setNVRViewChannelList(final NVRDBCALLUserInfo user){
				if(user == null) return;
				
				// Only this device's open channels are collected, and they are appended with
				// addData rather than replaced. Calling it twice for the same device therefore
				// lists its channels twice until notifyViewChannelList rebuilds the list.
				mNVRViewNodeHandler.post(new Runnable() {
					
					@Override
					public void run() {
						final ArrayList<view_node> viewList = new ArrayList<view_node>();
						for(int j = 0;j < user.arr_viewlist.size();j++){ 
							if(user.arr_viewlist.get(j).bView){
								viewList.add(user.arr_viewlist.get(j));
							}
						}
						if(viewNodeAdapter != null){
							viewNodeAdapter.addData(viewList);
						}else{
							viewNodeAdapter = new NVRViewNodeAdapter(m_context, viewList);
							lv_nvr_monitor_open_device.setAdapter(viewNodeAdapter);
							viewNodeAdapter.setOnNVRViewNodeListClickListener(onNVRViewNodeListClickListener);
						}
					}
				});
	}
	
	public void SendnativeGetNvrChannelConfig(int nvr_uid){
		// The native config bytes become a string in the platform default charset and are sent
		// with the numeric room ID. A null buffer or a non-numeric room ID throws inside the try
		// and is silently dropped.
		byte[] jsonbuf = (NativeFuncs.nativeGetNvrChannelConfig(nvr_uid));
		
		try {
			String jsonstring = new String(jsonbuf);
			int roomID = Integer.parseInt(ActiveMeeting7Activity.m_roomid);
			NVR_nvrproxyParser.SendNVRproxy_nvrchannel_config_ask(roomID, nvr_uid, jsonstring);
		} catch (Exception e) {
		}
	}

}
