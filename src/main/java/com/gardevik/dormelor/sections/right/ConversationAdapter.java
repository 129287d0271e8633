package com.gardevik.dormelor.sections.right;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.Conversation;
import com.gardevik.dormelor.models.response.ConversationList;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.utils.DateUtils;

import java.util.Date;

/**
 * Adapter for the conversation list, one row per entry of normal_list.data. The list and its data
 * must be non-null, since getCount reads the size.
 */
public class ConversationAdapter extends BaseAdapter {
	private Activity mActivity;
	private ConversationList normal_list;
	private LayoutInflater inflater;

	public ConversationAdapter(Activity mActivity, ConversationList list) {
		this.mActivity = mActivity;
		this.normal_list = list;
		this.inflater = LayoutInflater.from(mActivity);
	}

	public int getCount() {
		return this.normal_list.data.size();
	}

	public Conversation getItem(int position) {
		return this.normal_list.data.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	/**
	 * Every call inflates a fresh row and ignores convertView, so nothing carries over from a
	 * recycled row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationAdapter.ViewHolder holder = new ConversationAdapter.ViewHolder();
		final Conversation conversation = this.getItem(position);
		convertView = this.creatConvertView(0);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);
		holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.msgState = (ImageView) convertView.findViewById(R.id.msg_state);
		holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		holder.tv_name.setText(conversation.groupName); //群组名称
		showUserAvatar(holder.iv_avatar, conversation.getAvatarUrl());//群组头像
		int unread = conversation.unreadCount;// 没读消息个数
		if(unread > 0) {
			// The badge caps at 99: 150 shows "99+" and 7 shows "7". Zero or less hides it but
			// keeps its space (INVISIBLE).
			holder.tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			holder.tv_unread.setVisibility(View.VISIBLE);
		} else {
			holder.tv_unread.setVisibility(View.INVISIBLE);
		}

		holder.tv_content.setText(conversation.lastTitle); //最后一条消息标题
		// Date takes lastTime as milliseconds since the epoch.
		holder.tv_time.setText(DateUtils.getFirstTimestamp(new Date(conversation.lastTime))); //上次接收消息时间
		holder.msgState.setVisibility(View.GONE);
		RelativeLayout re_parent = (RelativeLayout) convertView.findViewById(R.id.re_parent);
		re_parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ChatActivity reads "groupId" as the group to load and "groupName" as its title.
				Intent intent = new Intent(mActivity, ChatActivity.class);
				intent.putExtra("groupId", conversation.groupId);
				intent.putExtra("groupName", conversation.groupName);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.push_up_in);
			}
		});
		re_parent.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				String name = conversation.groupName;
				showMyDialog(name, conversation);
				return false;
			}
		});
		return convertView;
	}

	private View creatConvertView(int postition) {
		return this.inflater.inflate(R.layout.item_conversation_single, null, false);
	}

	private void showUserAvatar(ImageView iamgeView, String url) {
		// Relative avatar paths get the service base URL prefixed; full http(s) URLs and null are
		// passed on unchanged.
		if(url != null && !url.startsWith("http")) {
			url = CloudTAddress.getServiceURL() + url;
		}

		Glide.with(this.mActivity).load(url).placeholder(R.drawable.default_notification).error(R.drawable.default_notification).into(iamgeView);
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * mActivity must be a CoversationActivity, or the cast in the click handler throws. The dialog
	 * is shown before its window content is set, so the custom layout replaces the default
	 * content.
	 */
	private void showMyDialog(String name, Conversation conversation) {
		final AlertDialog dlg = (new AlertDialog.Builder(this.mActivity)).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		window.findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
		((TextView) window.findViewById(R.id.tv_title)).setText(name);
		String groupId = conversation.groupId;
		TextView btn_ok = (TextView) window.findViewById(R.id.tv_content1);
		btn_ok.setText(DormeLorApplication.getContext().getResources().getString(R.string.m032a8030b5a00599fbbffbf8740d6e15));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((CoversationActivity) mActivity).DeleteCoversationItem(groupId);
				dlg.cancel();
			}
		});
		dlg.setCanceledOnTouchOutside(true);
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_unread;
		TextView tv_time;
		TextView tv_content;
		ImageView msgState;
		ImageView iv_avatar;

		private ViewHolder() {
		}
	}
}
