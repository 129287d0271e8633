/*
 * Shows one message group as an expandable list: cached messages from the local tenant database
 * appear first, and the first network page then replaces them along with the adapter. Pulling down
 * loads older pages, using the first message's id as a cursor. Edit mode shows checkboxes, and the
 * selected messages are deleted on the server through a confirmation popup. A protected ordered
 * broadcast brings in new messages for this group one at a time, and push callbacks can close the
 * screen. On finish the list is saved back to the database and the conversation screen is brought
 * forward.
 */
package com.gardevik.dormelor.sections.right;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.JPushReceiver;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;
import com.gardevik.dormelor.general.view.SuperToolbar;
import com.gardevik.dormelor.models.database.TenantTable;
import com.gardevik.dormelor.models.request.MsgDelParams;
import com.gardevik.dormelor.models.response.BaseResultModel;
import com.gardevik.dormelor.models.response.JpushNotifaction;
import com.gardevik.dormelor.models.response.MulityTextPicMsg;
import com.gardevik.dormelor.models.response.MulityTextPicMsgList;
import com.gardevik.dormelor.models.response.TextMsgData;
import com.gardevik.dormelor.service.cloudt.ServiceCommon;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.playlib.util.ToolKits;
import com.google.gson.Gson;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the delete button and as a JPushReceiver event handler, so push
 * events reach onReceiveCall.
 */
public class ChatActivity extends BaseAppCompatActivity implements View.OnClickListener, JPushReceiver.EventHandler {
	/**
	 * Holds the live instance from setUpView until onDestroy, and is null at other times.
	 */
	public static ChatActivity activityInstance = null;
	private ExpandableMessageApdater adapter;
	private ExpandableListView listView;
	private Button btn_delete;
	private NewMessageBroadcastReceiver receiver;
	/**
	 * Filled first from the database and then replaced by the first network reply; finish saves
	 * it, and loadHistory takes its paging cursor from element 0.
	 */
	private MulityTextPicMsgList mulityTextPicMsgList;
	private LinearLayout bar_bottom;
	private File cameraFile;
	/**
	 * Read from the "groupId" extra; every request, database read and write, broadcast filter and
	 * onNewIntent check is keyed on it.
	 */
	private String GroupId;
	private Menu rightMenu;
	public static final int CHATTYPE_SINGLE = 1;
	public static int resendPos;
	private static final String TAG = "ChatActivity";
	private SuperToolbar toolbar;
	private SmartRefreshLayout smartRefreshLayout;
	private String lastMsgId;
	/**
	 * Passed to finishRefresh as a delay in milliseconds, so the pull-to-refresh indicator closes
	 * within 5 s even if loadHistory has not answered.
	 */
	private final int REFRESH_DURATION = 5000;
	/**
	 * Sent as the page size string; a history page with fewer than 20 items turns off further
	 * pull-to-refresh.
	 */
	private final int pagesize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_chat);
		// initView must run first, because setUpView uses listView, btn_delete and bar_bottom,
		// which are found here.
		this.initView();
		this.setUpView();
	}

	protected void initView() {
		this.toolbar = (SuperToolbar) this.findViewById(R.id.toolbar);
		this.toolbar.setTitle(this.getIntent().getStringExtra("groupName"));
		this.toolbar.inflateMenu(R.menu.web_activity);
		this.setSupportActionBar(this.toolbar);
		IconicsDrawable mIcon = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_chevron_left).color(Color.WHITE).actionBar();
		this.toolbar.setNavigationIcon(mIcon);
		this.toolbar.setOnTwoTapListener(new SuperToolbar.OnTwoTapListener() {
			public void onTwoTap() {
				if(!listView.isStackFromBottom()) {
					listView.setStackFromBottom(true);
				}
				listView.setStackFromBottom(false);
			}
		});
		this.listView = (ExpandableListView) this.findViewById(R.id.list);
		this.bar_bottom = (LinearLayout) this.findViewById(R.id.bar_bottom);
		this.btn_delete = (Button) this.findViewById(R.id.btn_delete);
		this.smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
		// Each pull starts loadHistory and also schedules the indicator to close after
		// REFRESH_DURATION.
		this.smartRefreshLayout.setOnRefreshListener((refreshLayout1) -> {
			this.loadHistory();
			refreshLayout1.finishRefresh(REFRESH_DURATION);
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.chat_activity, menu);
		menu.findItem(R.id.menu_item_edit).setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m720177331ec0a2091905c15586ea0f80));
		// Kept so edit-mode toggles, the back key and the delete callback can retitle the edit
		// item later.
		this.rightMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isReturn = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;

			case R.id.menu_item_edit:
				// The adapter's ShowCheckBox flag is the edit-mode state; leaving edit mode also
				// clears all checks and hides the bottom bar that holds the delete button.
				if(this.adapter.ShowCheckBox) {
					this.rightMenu.findItem(R.id.menu_item_edit).setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m720177331ec0a2091905c15586ea0f80));
					this.bar_bottom.setVisibility(View.GONE);
					this.adapter.ShowCheckBox = false;
					this.adapter.cancelAllCheck(false);
				} else {
					this.rightMenu.findItem(R.id.menu_item_edit).setTitle(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8));
					this.bar_bottom.setVisibility(View.VISIBLE);
					this.adapter.ShowCheckBox = true;
				}
				// Runs in both branches, so the rows redraw with or without checkboxes.
				this.adapter.refresh();
				break;
			default:
				// Only the home and edit items are handled here; home goes through the overridden
				// finish, which saves messages.
				isReturn = super.onOptionsItemSelected(item);
		}
		return isReturn;
	}

	private void setUpView() {
		activityInstance = this;
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.GroupId = this.getIntent().getStringExtra("groupId");
		// 初始化消息列表
		this.mulityTextPicMsgList = TenantDBHelper.getInstance().getMessage(this.GroupId);
		List<TenantTable> list = TenantDBHelper.getInstance().findTenantList();
		// Maps tenant id to tenant name for the adapter; the network callback reuses this map when
		// it builds its own adapter.
		HashMap<String, String> tenantArry = new HashMap<>();
		for(TenantTable item : list) {
			tenantArry.put(item.getTenantid(), item.getName());
		}

		this.adapter = new ExpandableMessageApdater(this, this.mulityTextPicMsgList, tenantArry);
		this.listView.setAdapter(this.adapter);
		// Build.VERSION.SDK is a string, so it is parsed before the comparison.
		if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		// 展开最后一条
		int count = this.listView.getCount();
		if(count > 0) {
			for(int i = 0; i < count; ++i) {
				if(i == count - 1) {
					this.listView.expandGroup(i);
				} else {
					this.listView.collapseGroup(i);
				}
			}

			this.listView.setSelection(this.listView.getCount() - 1);
		}
		// 网络获取消息列表
		Call<MulityTextPicMsgList> call = ServiceCommon.getService().getMsgList(String.valueOf(pagesize), this.GroupId);
		call.enqueue(new retrofit2.Callback<MulityTextPicMsgList>() {
			public void onResponse(Call<MulityTextPicMsgList> call, Response<MulityTextPicMsgList> response) {
				Exception e = ServiceCommon.getResponseException(response);
				if(e == null) {
					mulityTextPicMsgList = response.body();
					// A null body still leaves a non-null list with empty data, so loadHistory and
					// finish have something to work on.
					if(mulityTextPicMsgList == null) {
						ToastUtils.showShort(ChatActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m8ebf015d583d695d09136c08221d9687));
						mulityTextPicMsgList = new MulityTextPicMsgList();
						mulityTextPicMsgList.data = new ArrayList<>();
					}
					// 打印log请删除
					Log.e(TAG, new Gson().toJson(mulityTextPicMsgList));
					// The whole adapter is replaced; later adapter calls in this class, including
					// the edit toggles, act on this new one.
					adapter = new ExpandableMessageApdater(ChatActivity.this, mulityTextPicMsgList, tenantArry);
					listView.setAdapter(adapter);
					int count = listView.getCount();
					if(count > 0) {
						for(int i = 0; i < count; ++i) {
							if(i == count - 1) {
								listView.expandGroup(i);
							} else {
								listView.collapseGroup(i);
							}
						}
					}
					listView.setSelection(listView.getBottom());
					listView.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							return false;
						}
					});
				} else {
					// On an error response the cached list and adapter stay as they are.
					ToastUtils.showShort(ChatActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m8ebf015d583d695d09136c08221d9687));
				}
			}

			public void onFailure(Call<MulityTextPicMsgList> call, Throwable t) {
				ToastUtils.showShort(ChatActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m8ebf015d583d695d09136c08221d9687));
			}
		});
		this.btn_delete.setOnClickListener(this);
		this.receiver = new NewMessageBroadcastReceiver();
		// Priority 5 places this receiver ahead of lower-priority receivers of the ordered
		// broadcast, which onReceive then aborts.
		IntentFilter intentFilter = new IntentFilter("com.yunjianzao.NEW_MESSAGE_BROADCAST_ACTION");
		intentFilter.setPriority(5);
		// Only senders holding the named permission can deliver to this receiver.
		this.registerReceiver(this.receiver, intentFilter, "com.gardevik.dormelor.permission.RECEIVER_PROTECT", null);
		// Registration in the static handler list is undone in onDestroy.
		JPushReceiver.ehList.add(this);
	}

	public void onClick(View v) {
		if(v.getId() == R.id.btn_delete) {
			// The popup opens only if at least one message is checked.
			if(!this.adapter.hasCheckedItem()) {
				ToastUtils.showShort(this, DormeLorApplication.getContext().getResources().getString(R.string.m77ee93d2d409e055c4b092fd9d40a679));
				return;
			}

			this.showDeleteCommitPopWindow(this.findViewById(R.id.root_layout));
		}
	}

	@Override
	public void onNetChange(boolean b) {
	}

	@Override
	public void onReceiveCall(String action, String value) {
		// super.finish skips this class's finish, so a forced logout neither saves messages nor
		// opens CoversationActivity.
		if(action.equals("ForceLogout")) {
			super.finish();
		}
	}

	/**
	 * The static instance is cleared before unregistering, so it is null whether or not the
	 * cleanup below succeeds.
	 */
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		try {
			this.unregisterReceiver(this.receiver);
			JPushReceiver.ehList.remove(this);
			this.receiver = null;
		} catch (Exception e) {
			;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The adapter exists by now because setUpView runs in onCreate, before the first onResume.
		this.adapter.refresh();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		this.finish();
	}

	public void onBackPressed() {
		// In edit mode, back leaves edit mode and keeps the screen open, with the same steps as
		// the menu toggle.
		if(this.adapter.ShowCheckBox) {
			this.rightMenu.findItem(R.id.menu_item_edit).setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m720177331ec0a2091905c15586ea0f80));
			this.bar_bottom.setVisibility(View.GONE);
			this.adapter.ShowCheckBox = false;
			this.adapter.cancelAllCheck(false);
			this.adapter.refresh();
		} else {
			super.onBackPressed();
		}
	}

	// 获取历史消息
	protected void loadHistory() {
		// 以当前最早一条消息的id作为分页起点
		Observable.<String>create(e -> {
			// The msgId of data element 0 is taken as the cursor; an empty or missing list emits
			// an empty cursor instead.
			if(this.mulityTextPicMsgList != null && this.mulityTextPicMsgList.data != null && this.mulityTextPicMsgList.data.size() > 0) {
				e.onNext(mulityTextPicMsgList.data.get(0).msgId);
			} else {
				e.onNext("");
			}
		}).subscribeOn(Schedulers.io()).map(lastMsgId -> {
			Response<MulityTextPicMsgList> ret;
			// The request runs synchronously on the io thread; with no cursor it fetches the
			// newest page, otherwise the page keyed on lastMsgId.
			if(TextUtils.isEmpty(lastMsgId)) {
				ret = ServiceCommon.getService().getMsgList(String.valueOf(pagesize), this.GroupId).execute();
			} else {
				ret = ServiceCommon.getService().getMsgListById(String.valueOf(pagesize), this.GroupId, lastMsgId).execute();
			}
			// Rethrowing sends error responses to the error consumer, which shows a message and
			// ends the refresh as failed.
			Exception e = ServiceCommon.getResponseException(ret);
			if(e != null) {
				throw e;
			}
			MulityTextPicMsgList body = ret.body();
			// A null body becomes an empty list, which the subscriber reports as no more messages.
			return body != null ? body : new MulityTextPicMsgList();
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
			// Results are used only while still refreshing; if the 5000 ms close from the listener
			// fired first, this page is dropped.
			if(this.smartRefreshLayout.getState() == RefreshState.Refreshing) {
				if(r == null || r.data == null || r.data.size() == 0) {
					ToolKits.showMessage(this, DormeLorApplication.getContext().getResources().getString(R.string.me1af6ef94d016d45edac4206d9d5048a));
				} else {
					adapter.addHistroyMessages(r.data);
				}
				this.smartRefreshLayout.finishRefresh(true);
				// For example, 12 items is less than 20, so refresh is turned off; exactly 20
				// keeps it on for another pull.
				if(r == null || r.data == null || r.data.size() < pagesize) {
					this.smartRefreshLayout.setEnableRefresh(false);
				}
			}
		}, e -> {
			// On a failed request the page is not added and refresh stays enabled.
			ToolKits.showMessage(this, DormeLorApplication.getContext().getResources().getString(R.string.m61a7f1746a4bc5d878ac1c651f29dc5d));
			this.smartRefreshLayout.finishRefresh(false);
		});
	}

	protected void onNewIntent(Intent intent) {
		// 点击推送时，所在页面这里处理推送和点击推送是同一个页面，消息刷新，如果两个不是同一个页面，重新设置intent
		String groupId = intent.getStringExtra("groupId");
		// An intent for another group closes this screen, saving its messages, and restarts with
		// the new intent; a null extra also counts as another group.
		if(!this.GroupId.equals(groupId)) {
			this.finish();
			this.startActivity(intent);
		} else {
			super.onNewIntent(intent);
		}
	}

	/**
	 * Returns the group id this screen was opened with.
	 */
	public String getMessageComeFrom() {
		return GroupId;
	}

	public void showDeleteCommitPopWindow(View view) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View convertView = inflater.inflate(R.layout.select_pic_layout, null);
		// The popup fills the parent and takes focus, so the confirm and cancel buttons receive
		// input before the list does.
		final PopupWindow pop = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		convertView.findViewById(R.id.btn_delete_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// 删除
		convertView.findViewById(R.id.btn_delete_commit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				// Without a connection the popup is already dismissed, and nothing is sent or
				// removed.
				if(!CommonUtils.isNetworkConnected(ChatActivity.this)) {
					ToastUtils.showShort(ChatActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.m288b406a1f98b09b139fe6e64bcd62d3));
					return;
				}
				MsgDelParams params = new MsgDelParams();
				// The request names this one group and the msgId of each checked message.
				params.groupIds.add(GroupId);
				List<TextMsgData> chekecMsgs = adapter.getCheckedItems();
				Iterator<TextMsgData> iterator = chekecMsgs.iterator();
				while(iterator.hasNext()) {
					TextMsgData item = iterator.next();
					try {
						params.msgIds.add(item.msgId);
					} catch (Exception ex) {
					}
				}
				ServiceCommon.getService().deleteMsg(params).enqueue(new retrofit2.Callback<BaseResultModel>() {
					public void onResponse(Call<BaseResultModel> call, Response<BaseResultModel> response) {
						Exception e = ServiceCommon.getResponseException(response);
						if(e == null) {
							// Local rows are removed only after the server reports success, and
							// then edit mode is left in the same way as the menu toggle.
							adapter.removeItems(chekecMsgs, false);
							rightMenu.findItem(R.id.menu_item_edit).setTitle(DormeLorApplication.getContext().getResources().getString(R.string.m720177331ec0a2091905c15586ea0f80));
							bar_bottom.setVisibility(View.GONE);
							adapter.ShowCheckBox = false;
							adapter.refresh();
						} else {
							// On failure the checked rows and edit mode remain, so the user can
							// try again.
							ToastUtils.showShort(ChatActivity.this, e.getMessage());
						}
					}

					public void onFailure(Call<BaseResultModel> call, Throwable t) {
						ToastUtils.showShort(ChatActivity.this, t.getMessage());
					}
				});
			}
		});
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.update();
		// A background drawable lets the outside-touchable popup be dismissed by touching outside
		// it on older platform versions.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void finish() {
		// Saves the current list under this group, then brings CoversationActivity forward;
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance and closes activities above it.
		TenantDBHelper.getInstance().saveMessage(this.mulityTextPicMsgList, this.GroupId);
		Intent it = new Intent(this, CoversationActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(it);
		super.finish();
		this.overridePendingTransition(0, R.anim.video_out_right);
	}

	/**
	 * Handles new-message broadcasts while the screen is registered; it needs GroupId and adapter
	 * from the enclosing activity.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			//拦截广播
			DormeLorApplication.setJpushNotifiReadPoint(false);
			// Aborting happens before the group check, so lower-priority receivers miss
			// new-message broadcasts for every group while this screen is registered.
			this.abortBroadcast();
			// The extra holds a JSON notification; only its groupId and msgId are used here.
			String s = intent.getStringExtra("com.yunjianzao.NEW_MESSAGE_EXTRA");
			JpushNotifaction notifaction = (new Gson()).fromJson(s, JpushNotifaction.class);
			if(notifaction.groupId.equals(GroupId)) {
				// Each matching notification costs one request, which fetches the single message
				// by id and appends it through addNewMessage.
				Call<MulityTextPicMsg> call = ServiceCommon.getService().getMsg(notifaction.msgId);
				call.enqueue(new retrofit2.Callback<MulityTextPicMsg>() {
					public void onResponse(Call<MulityTextPicMsg> call, Response<MulityTextPicMsg> response) {
						Exception e = ServiceCommon.getResponseException(response);
						if(e == null) {
							MulityTextPicMsg r = response.body();
							if(r != null) {
								adapter.addNewMessage(r.data);
							} else {
								ToolKits.showMessage(ChatActivity.this, DormeLorApplication.getContext().getResources().getString(R.string.me1af6ef94d016d45edac4206d9d5048a));
							}
						} else {
							ToastUtils.showShort(ChatActivity.this, e.getMessage());
						}
					}

					public void onFailure(Call<MulityTextPicMsg> call, Throwable t) {
						ToastUtils.showShort(ChatActivity.this, t.getMessage());
					}
				});
			}
		}
	}
}
