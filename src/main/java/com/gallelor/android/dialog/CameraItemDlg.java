/*
 * Lets the user pick the video source from the activity's IP-camera list plus two fixed entries
 * appended at the end, and switches capture and preview to match when OK is pressed. The
 * constructor copies the shared camera list and adds the two entries, then SetData2 binds the
 * adapter and preselects a row from the saved config. The chosen row lives in the static
 * m_curIndex, which row clicks update and onClick reads to pick one of three branches. Each branch
 * updates configEntity and m_cidcameraId; unless it returns early, the config is then saved and
 * the dialog closes.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.lanrator.adapter.CameraListAdapter;
import cn.com.lanrator.vo.IPCInfo;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;

public class CameraItemDlg extends Dialog implements android.view.View.OnClickListener {
	private Button but_join_ok;

	private Button but_join_cancel;

	private CameraListAdapter m_CameraListAdapter = null;

	private ArrayList<IPCInfo>	 m_datas=new ArrayList<IPCInfo>();
	public ActiveMeeting7Activity m_context = null;
	private ListView m_listView = null;
	/**
	 * Static, so it is shared by every instance of this dialog and keeps its value after the
	 * dialog closes; SetData2 sets it unless it throws before the preselection step.
	 */
	public static int m_curIndex = -1;
	
	public CameraItemDlg(Context context, int theme) {
		super(context, theme);
		m_context = (ActiveMeeting7Activity) context;
		setContentView(R.layout.imm_streamset);
		findview();
		if(m_datas!=null)
		 m_datas.clear();
		// m_datas holds the same IPCInfo objects as the activity's list, so these flags are
		// cleared on the shared objects, and selections made here show up in the activity's list
		// too.
		for(int i=0;i<ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ipc_list.size();i++)
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ipc_list.get(i).m_select=false;
		m_datas.addAll(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ipc_list);
		// The two fixed entries always take the last two positions: with 3 IP cameras, m_datas has
		// 5 rows and the fixed rows are at 3 and 4, which is what onClick's size checks depend on.
		IPCInfo ipcinfo=new IPCInfo();
		ipcinfo.ipcName=ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.iactive_setting_qianzhi);
		m_datas.add(ipcinfo);
		ipcinfo=new IPCInfo();
		ipcinfo.ipcName=ActiveMeeting7Activity.m_ActiveMeeting7Activity.getString(R.string.iactive_setting_houzhi);
		m_datas.add(ipcinfo);
	
		SetData2();
		
	}

	@Override
	public void onStart() {

		super.onStart();
		// Runs each time the dialog is shown: the window wraps its content, is centred, and uses
		// an empty drawable background and the slide animation.
		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setWindowAnimations(R.style.imm_meeting_AnimUp);
	}

	public void findview() {
		m_listView = (ListView) findViewById(R.id.lv_stream_listview);
		but_join_ok = (Button) findViewById(R.id.imm_but_join_ok);
		but_join_cancel = (Button) findViewById(R.id.imm_but_join_cancel);
		but_join_cancel.setOnClickListener(this);
		but_join_ok.setOnClickListener(this);
	}

	public void SetCurStream(int ncurStreamID) {

	}
	
	public void SetData2() {
		try {
			m_CameraListAdapter = new CameraListAdapter(m_context, m_datas);
			m_listView.setAdapter(m_CameraListAdapter);
			m_listView.setItemsCanFocus(true);
			
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
				                        int arg2, long arg3) {
					// arg2 is the clicked position; every flag is cleared before one is set, so at
					// most one row is marked, and the adapter redraws the list.
					m_curIndex=arg2;
					for(int i=0;i<m_datas.size();i++)
						m_datas.get(i).m_select=false;
					m_datas.get(m_curIndex).m_select=true;
					((CameraListAdapter) m_listView.getAdapter()).notifyDataSetChanged();
				}
			});
			int savedIPCIndex = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex;
			// The saved index is used only in IPC mode and only when it points at an IP-camera
			// row: with 3 cameras (size 5), index 2 is accepted, while 3 or -1 falls through to
			// the fixed entries.
			if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC && savedIPCIndex >= 0 && savedIPCIndex < m_datas.size() - 2) {
				m_datas.get(ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex).m_select=true;
				m_curIndex=ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex;
			}
			else {
				// The last two entries are the front and rear built-in cameras
				if(ActiveMeeting7Activity.m_cidcameraId == 0) {
					// m_cidcameraId 0 maps to the last row and any other value to the second-last
					// row.
					m_datas.get(m_datas.size() - 1).m_select=true;
					m_curIndex = m_datas.size() - 1;
				}
				else {
					m_datas.get(m_datas.size() - 2).m_select=true;
					m_curIndex = m_datas.size() - 2;
				}
			}
			// Any exception above is swallowed and the list shows as built.
			m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}catch(Exception ex) {
		
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.imm_but_join_ok){
			// The last row, e.g. index 4 of 5. Coming from IPC mode, native camera 0 is closed and
			// reopened with fixed arguments, IPC state is cleared and m_cidcameraId becomes 0.
			if((m_curIndex + 1) == m_datas.size()) {
				if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC) {
					NativeFuncs.nativeCloseCamera(0);
					NativeFuncs.nativeOpenCamera(0, 1, "", 30, 1920, 1080, 1024);
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC = false;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex = -1;
					m_context.m_cidcameraId = 0;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StartPreview();
				}
				else {
					// Already on this camera: returns without saving or dismissing, so the dialog
					// stays open.
					if(m_context.m_cidcameraId == 0)
						return;
					m_context.m_cidcameraId = 0;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex = -1;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StopPreview();
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StartPreview();
				}
			}
			else if((m_curIndex + 2) == m_datas.size()) {
				if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC) {
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex = -1;
					NativeFuncs.nativeCloseCamera(0);
					NativeFuncs.nativeOpenCamera(0, 1, "", 30, 1920, 1080, 1024);
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC = false;
					m_context.m_cidcameraId = 1;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StartPreview();
				}else {
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex = -1;
					m_context.m_cidcameraId = 1;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StopPreview();
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StartPreview();
				}
			}
			else {
				// An IP-camera row. If IPC mode is on and this index is already the saved one, it
				// returns early with the dialog still open; otherwise the native camera is closed,
				// the preview stopped and the chosen IPCInfo opened.
				if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC) {
					if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex == m_curIndex)
						return;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex = m_curIndex;
					NativeFuncs.nativeCloseCamera(0);
					IPCInfo ipc = m_datas.get(m_curIndex);
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StopPreview();
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.OpenCameraParmer(ipc);
				}
				else {
					// When switching from a built-in camera to IPC mode, video compression is
					// stopped first, but only if both the camera and the encoder exist.
					if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.mCamera != null && ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.mEncoder != null)
						ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.mEncoder.StopVideoCompress();
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC = true;
					NativeFuncs.nativeCloseCamera(0);
					IPCInfo ipc = m_datas.get(m_curIndex);
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPCIndex = m_curIndex;
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.StopPreview();
					ActiveMeeting7Activity.m_ActiveMeeting7Activity.OpenCameraParmer(ipc);
				}
			}
			// Reached by every branch that does not return early, so the surface index and the
			// saved config follow the new choice before the dialog closes.
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetSurfaceIndex();
			Log.e("m_isIPC", "m_isIPC=" + ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.m_isIPC);
			ConfigService.SaveConfig(ActiveMeeting7Activity.m_ActiveMeeting7Activity, ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity);
			dismiss();
		}else if (arg0.getId() == R.id.imm_but_join_cancel){
			dismiss();
		}
	}
}
