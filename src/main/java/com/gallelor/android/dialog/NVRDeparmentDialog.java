/*
 * A dialog for browsing NVR departments in the left list and managing the channels being viewed in
 * the right list. The constructor fills the left list with each department's root node, and the
 * right list with view nodes whose bView flag is set. Clicking a non-channel node shows its
 * children from cache, or starts GetDepartmentTask, which sends paged requests for departments,
 * devices and channels. Clicking a channel's open icon starts or stops viewing through
 * NativeFuncs, updates the user's view list and sends the channel config. The back button walks up
 * from mCurParentNode, and every click handler shares mLastTime/mCurTime to drop clicks less than
 * 500 ms apart.
 */
package com.gallelor.android.dialog;

import static cn.com.lanrator.vo.NVRDBCALLUserInfo.department_node_type_channel;
import static cn.com.lanrator.vo.NVRDBCALLUserInfo.department_node_type_dep;
import static cn.com.lanrator.vo.NVRDBCALLUserInfo.department_node_type_device;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lanrator.adapter.NVRDepartmentAdapter;
import cn.com.lanrator.adapter.NVRDepartmentAdapter.OnNvrDeptClickListener;
import cn.com.lanrator.adapter.NVRViewNodeAdapter;
import cn.com.lanrator.adapter.NVRViewNodeAdapter.OnNVRViewNodeListClickListener;
import cn.com.lanrator.parser.NVR_nvrproxyParser;
import cn.com.lanrator.vo.NVRDBCALLUserInfo;
import cn.com.lanrator.vo.NVRDBCALLUserInfo.Department;
import cn.com.lanrator.vo.NVRDBCALLUserInfo.Department_node;
import cn.com.lanrator.vo.NVRDBCALLUserInfo.view_node;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;
import java.util.Date;

public class NVRDeparmentDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context m_context = null;
	private ListView mDeptListView = null;
	private ListView mOpenDeviceListView = null;
	private Button nvr_exit_btn = null;
	private Button nvr_dept_come_back = null;
	private TextView mDeptListTitleName = null;
	private NVRDepartmentAdapter deptAdapter = null;
	private NVRViewNodeAdapter viewNodeAdapter = null;
	private NVRDBCALLUserInfo mCurNVRUser = null;
	/**
	 * Node whose children are shown in the left list; null means the list shows department roots.
	 * Set by setDeptListData.
	 */
	private Department_node mCurParentNode = null;
	private NvrDeptHandler mNvrDeptHandler = null;
	/**
	 * Shared debounce timestamps: each click moves mCurTime into mLastTime before reading the
	 * clock. Both start at construction time, so a click within 500 ms of opening the dialog is
	 * also dropped.
	 */
	private long mLastTime = new Date().getTime();
	private long mCurTime = new Date().getTime();
	
	public NVRDeparmentDialog(Context context, int theme, NVRDBCALLUserInfo user) {
		super(context, theme);
		m_context = context;
		mNvrDeptHandler = new NvrDeptHandler();
		setContentView(R.layout.imm_iactive_nvr_deptment_dialog);
		nvr_exit_btn = (Button) findViewById(R.id.imm_nvr_dept_exit_btn);
		nvr_dept_come_back = (Button) findViewById(R.id.imm_nvr_dept_come_back);
		mDeptListTitleName = (TextView) findViewById(R.id.imm_nvr_dept_left_title);
		mDeptListView = (ListView) findViewById(R.id.imm_nvr_dept_listview);
		mOpenDeviceListView = (ListView) findViewById(R.id.imm_nvr_dept_opendevice_lv);
		mCurNVRUser = user;

		// Left side: root nodes of all departments
		ArrayList<Department_node> list = new ArrayList<Department_node>();
		// Null departments are skipped, and the roots keep the order of arr_department.
		int size = mCurNVRUser.arr_department.size();
		for (int i = 0; i < size; i++) {
			Department department = mCurNVRUser.arr_department.get(i);
			if (department != null) {
				list.add(mCurNVRUser.getRootNode(department.department_id));
			}
		}
		deptAdapter = new NVRDepartmentAdapter(m_context, list);
		mDeptListView.setAdapter(deptAdapter);

		deptAdapter.setOnNvrDeptClickListener(onNvrDeptClickListener);

		// mCurParentNode is still null at this point, so the back button starts hidden at the root
		// level.
		if (mCurParentNode == null) {
			nvr_dept_come_back.setVisibility(View.INVISIBLE);
		}

		// Right side: channels currently being viewed
		setViewNodeList();

		nvr_exit_btn.setOnClickListener(this);
		nvr_dept_come_back.setOnClickListener(this);
	}

	// Refresh the list of channels currently being viewed
	private void setViewNodeList() {
		try {
			if(mCurNVRUser.arr_viewlist == null && mCurNVRUser.arr_viewlist.size() <= 0) {
				return;
			}
			
			ArrayList<view_node> viewlist = new ArrayList<view_node>();
			// Only entries with bView set appear in the right list; stopped entries may remain in
			// arr_viewlist.
			for (int i = 0; i < mCurNVRUser.arr_viewlist.size(); i++) {
				if (mCurNVRUser.arr_viewlist.get(i).bView) {
					viewlist.add(mCurNVRUser.arr_viewlist.get(i));
				}
			}
			
			// The first call creates the adapter and attaches the list and click listener; later
			// calls only swap its data.
			if (this.viewNodeAdapter != null) {
				this.viewNodeAdapter.setData(viewlist);
			} else {
				this.viewNodeAdapter = new NVRViewNodeAdapter(this.m_context, viewlist);
				mOpenDeviceListView.setAdapter(this.viewNodeAdapter);
				this.viewNodeAdapter.setOnNVRViewNodeListClickListener(onNVRViewNodeListClickListener);
			}
		} catch(Exception e) {
			
		}
	}
	
	
	OnNVRViewNodeListClickListener onNVRViewNodeListClickListener = new OnNVRViewNodeListClickListener() {
		
		@Override
		public void onItemClick(int clickType, int position, View view, view_node data) {
			// Clicks with a negative type or position, or a missing view or node, are ignored.
			if(clickType < 0 || position < 0 || view == null || data == null) {
				return;
			}
			
			// Ignore clicks within 500 ms of the previous one
			mLastTime = mCurTime;
			// The clock is updated even when the click is dropped, so taps at 1000, 1300 and 1600
			// ms drop the last two, since each gap is 300 ms.
			mCurTime = System.currentTimeMillis();
			if (mCurTime - mLastTime < 500) {
				return;
			}
			
			if(view instanceof Button) {
				// Stop viewing this channel
				if(clickType == NVRViewNodeAdapter.ClickViewType.ClickType_Button_StopChannel.ordinal()) {
					// The user model is updated first, then the native layer, so the config
					// fetched next reflects the removal.
					mCurNVRUser.StopViewNode(data.department_id, data.id);
					NativeFuncs.nativeStopViewNvrChannel(data.nvr_uid, data.department_id, data.id);
					SendnativeGetNvrChannelConfig(data.nvr_uid);
					
					Department rootDept = mCurNVRUser.getRootDepartment(data.department_id);
					if(rootDept != null) {
						// The channel is looked up by id in its root department's tree map so the
						// left list's icon can be cleared.
						Department_node channelNode = rootDept.tree_map_department.get(data.id);
						if(channelNode != null) {
							// Clear the "being viewed" mark on the channel node
							channelNode.isStartView = false;
						}
					}
					
					if(deptAdapter != null) {
						deptAdapter.notifyDataSetChanged();
					}
					
					setViewNodeList();
					return;
				}
				
			}
		}
	};
	
	// Send the NVR channel config after a channel was added or removed
	public void SendnativeGetNvrChannelConfig(final int nvr_uid) {
		// The config bytes are decoded with the platform default charset; any failure, such as a
		// non-numeric room id in parseInt, is absorbed by the catch.
		byte[] content = NativeFuncs.nativeGetNvrChannelConfig(nvr_uid);
		try {
			String s_nvr_xml = new String(content);
			NVR_nvrproxyParser.SendNVRproxy_nvrchannel_config_ask(Integer.parseInt(ActiveMeeting7Activity.m_roomid), nvr_uid, s_nvr_xml);
		} catch (Exception ex) {

		}
	}
	
	OnNvrDeptClickListener onNvrDeptClickListener = new OnNvrDeptClickListener() {
		
		@Override
		public void onItemClick(int clickType, int position, View view, Department_node data) {
			if (view != null && position >= 0 && clickType >= 0 && data != null) {
				mLastTime = mCurTime;
				mCurTime = System.currentTimeMillis();
				if (mCurTime - mLastTime < 500) {
					return;
				}

				// A row click drills into the node; channel nodes are leaves and are not opened.
				if (clickType == NVRDepartmentAdapter.ClickViewType.ClickType_ReLayout_MonitorInfo.ordinal()) {
					if (data.type == department_node_type_channel) {
						return;
					}
					mDeptListTitleName.setText(data.name);
					nvr_dept_come_back.setVisibility(View.VISIBLE);

					// Fetch the child nodes only if they were not downloaded yet
					boolean bFlag = mCurNVRUser.IsCurrentNodeHasDownloaded(data);
					if(bFlag == false) {
						new GetDepartmentTask().execute(data);
					}
					else {
						setDeptListData(data, data.child);
					}

				} else if (clickType == NVRDepartmentAdapter.ClickViewType.ClickType_Img_Open_Device_Channel.ordinal()) {
					
					// An empty view list ends the click here, so the add branches below run only
					// when arr_viewlist already has entries.
					if (mCurNVRUser.arr_viewlist.size() == 0) {
						return;
					}
					// startCount is the number of active views, compared against the nchannelsize
					// capacity; with capacity 4 and 4 active, a new start shows the "full" toast.
					int startCount = 0;
					for(int i = 0; i < mCurNVRUser.arr_viewlist.size(); i++) {
						if(mCurNVRUser.arr_viewlist.get(i).bView) {
							startCount++;
						}
					}
					
					boolean bFound = false;
					for(int i = 0; i < mCurNVRUser.arr_viewlist.size(); i++) {
						view_node viewnode = mCurNVRUser.arr_viewlist.get(i);
						
						// A view node matches when its department_id equals the node's
						// monitor_sdk_id and the ids are equal.
						if(viewnode.department_id == data.monitor_sdk_id && viewnode.id.equals(data.id)) {
							bFound = true;
							
							// Channel is being viewed: stop it
							if (viewnode.bView) {
								// Stopping mirrors the right-list stop button: model, native stop,
								// config send, then the flag is cleared.
								mCurNVRUser.StopViewNode(data.monitor_sdk_id, data);
								NativeFuncs.nativeStopViewNvrChannel(data.nvr_uid, data.monitor_sdk_id, data.id);
								
								SendnativeGetNvrChannelConfig(data.nvr_uid);
								
								data.isStartView = false;
							}
							else {
								// Start viewing if the view list is not full
								if(startCount < mCurNVRUser.nchannelsize) {
									// A return of 1 is treated as success; only then is the node
									// added and flagged. The config is sent either way.
									int r = NativeFuncs.nativeViewNvrChannel(data.nvr_uid, data.monitor_sdk_id, data.id, 1, data.name);
									if (r == 1) {
										mCurNVRUser.AddViewNode(data.monitor_sdk_id, data);
										data.isStartView = true;
									}

									SendnativeGetNvrChannelConfig(data.nvr_uid);
								}
								else {
									Toast.makeText(m_context, R.string.imm_nvr_view_list_is_full, Toast.LENGTH_SHORT).show();
								}
							}
							// Both lists are refreshed, and the loop stops at the first match.
							deptAdapter.notifyDataSetChanged();
							setViewNodeList();
							break;
						}
					}
					
					// The channel has no entry in the view list yet, so the same capacity check
					// applies before starting it.
					if(bFound == false) {
						// Channel not in the view list yet: start viewing if the list is not full
						if(startCount < mCurNVRUser.nchannelsize) {
							int r = NativeFuncs.nativeViewNvrChannel(data.nvr_uid, data.monitor_sdk_id, data.id, 1, data.name);
							if (r == 1) {
								mCurNVRUser.AddViewNode(data.monitor_sdk_id, data);
								data.isStartView = true;
							}

							deptAdapter.notifyDataSetChanged();
							SendnativeGetNvrChannelConfig(data.nvr_uid);
							
							setViewNodeList();
						}
						else {
							Toast.makeText(m_context, R.string.imm_nvr_view_list_is_full, Toast.LENGTH_SHORT).show();
						}
						return;
					}
				}
			}
		}
	};
	
	/**
	 * Adds no message handling; it is used only to post runnables to the looper of the thread that
	 * built the dialog.
	 */
	class NvrDeptHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * The parent is recorded at once, but the list update is posted to the handler's thread.
	 * Viewed channels are re-marked before the list is set; this pass only sets flags and never
	 * clears them.
	 */
	public void setDeptListData(final Department_node p_node, final ArrayList<Department_node> nodeList) {
		mCurParentNode = p_node;
		mNvrDeptHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (deptAdapter != null) {
					for(int i = 0; i < mCurNVRUser.arr_viewlist.size(); i++) {
						view_node viewnode = mCurNVRUser.arr_viewlist.get(i);
						if(viewnode.bView) {
							Department rootDept = mCurNVRUser.getRootDepartment(viewnode.department_id);
							if(rootDept != null) {
								Department_node channelNode = rootDept.tree_map_department.get(viewnode.id);
								if(channelNode != null) {
									// Mark the channel node as being viewed
									channelNode.isStartView = true;
								}
							}
						}
						
					}
					
					deptAdapter.setLists(nodeList);
				}
			}
		});
	}
	
	// Request the department data page by page for departments, devices and channels
	private void getDepartmentData(Department_node p_node, int[] arr_pages, int per_page_num) {
		int page_num = 0;
		int int_missed = 0;
		int offset = 0;
		
		int type = 0;
		for (int i = 0; i < arr_pages.length; i++) {
			if (i == 0) {
				type = department_node_type_dep;
			} else if (i == 1) {
				type = department_node_type_device;
			} else if (i == 2) {
				type = department_node_type_channel;
			}

			if (arr_pages[i] > 0) {
				for (page_num = 0; page_num < arr_pages[i]; page_num++) {
					if (page_num == arr_pages[i] - 1) {
						
						if (type == department_node_type_dep) {
							int_missed = p_node.dep_count - (per_page_num) * page_num;
							offset = p_node.dep_count - int_missed;
						} else if (type == department_node_type_device) {
							int_missed = p_node.device_count - (per_page_num) * page_num;
							offset = p_node.device_count - int_missed;
						} else if (type == department_node_type_channel) {
							int_missed = p_node.channel_count - (per_page_num) * page_num;
							offset = p_node.channel_count - int_missed;
						}

						// A count of zero still yields one page whose remainder is 0, so no
						// request is sent for that type.
						if (int_missed > 0) {
							NVR_nvrproxyParser.Sendnvrproxy_monitordepartment_ask(p_node, type, offset, int_missed);
							
						}

					} else {
						offset = (per_page_num) * page_num;
						if (per_page_num > 0) {
							NVR_nvrproxyParser.Sendnvrproxy_monitordepartment_ask(p_node, type, offset, per_page_num);
							
						}

					}

				}
			}

		}
	}

	// Number of pages, at least one
	private int getPageNum(int sumNum, int perNum) {
		int page_num = 1;
		if (sumNum >= perNum) {
			if (sumNum % perNum > 0) {
				
				page_num = sumNum / perNum + 1;
				
			} else {
				page_num = sumNum / perNum;
			}
		}
		
		return page_num;
		
	}

	@Override
	public void onClick(View view) {
		// Exit closes the dialog without debounce; only the back button is debounced.
		if (view.getId() == R.id.imm_nvr_dept_exit_btn) {
			dismiss();
		} else if (view.getId() == R.id.imm_nvr_dept_come_back) {
			mLastTime = mCurTime;
			mCurTime = System.currentTimeMillis();
			if (mCurTime - mLastTime < 500) {
				return;
			}

			// At the root list, or on a node with no parent, the left list is rebuilt from the
			// department roots and the parent is reset to null.
			if (mCurParentNode == null || mCurParentNode.parent == null) {
				nvr_dept_come_back.setVisibility(View.INVISIBLE);
				mDeptListTitleName.setText(R.string.imm_nvr_department_title);
				ArrayList<Department_node> list = new ArrayList<Department_node>();
				for (int i = 0; i < mCurNVRUser.arr_department.size(); i++) {
					Department department = mCurNVRUser.arr_department.get(i);
					if (department != null) {
						list.add(mCurNVRUser.getRootNode(department.department_id));
					}
				}
				setDeptListData(null, list);
			} else {
				// Otherwise the parent's cached children are shown and the parent becomes the
				// current node.
				nvr_dept_come_back.setVisibility(View.VISIBLE);
				mDeptListTitleName.setText(mCurParentNode.parent.name);
				setDeptListData(mCurParentNode.parent, mCurParentNode.parent.child);
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// After closing, the activity is told to refresh its own view list, which may have changed
		// here.
		if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null) {
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.notifyNVRDialogViewList();
		}
	}
	
	class GetDepartmentTask extends AsyncTask<Department_node, Void, Void> {

		@Override
		protected Void doInBackground(Department_node... params) {			
			Department_node p_node = params[0];
			if (p_node == null) {
				return null;
			}
			// Index order 0, 1, 2 must match the dep, device and channel order in
			// getDepartmentData.
			int[] arr_pages = { 0, 0, 0 };
			arr_pages[0] = getPageNum(p_node.dep_count, 50);
			arr_pages[1] = getPageNum(p_node.device_count, 50);
			arr_pages[2] = getPageNum(p_node.channel_count, 50);

			// The page requests are sent on the background thread; this task does not refresh the
			// left list itself.
			getDepartmentData(p_node, arr_pages, 50);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
