package com.gardevik.dormelor.sections.right;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.Article;
import com.gardevik.dormelor.models.response.MulityTextPicMsgList;
import com.gardevik.dormelor.models.response.TextMsgData;
import com.gardevik.dormelor.sections.web.ThirdAppWebActivity;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.dormelor.utils.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater inflater;
    private ChatActivity activity;
    private long historyTime;
    public boolean ShowCheckBox = false;
    public SparseArray mCheckArry = new SparseArray();
    private HashMap<String, String> tenantArry;
    /**
     * 本地最小 msgId
     */
    private String minMsgId = "0";
    private MulityTextPicMsgList mulityTextPicMsgList;

    /**
     * 单图文组合消息
     */
    private static final int MESSAGE_TYPE_SINGLE_IMG = 0;
    /**
     * 多图文组合消息
     */
    private static final int MESSAGE_TYPE_MULITY_IMG = 1;

    public MessageAdapter(Context context, MulityTextPicMsgList mulityTextPicMsgList, HashMap<String, String> tenantArry) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        //获取activity
        this.activity = (ChatActivity) context;
        this.tenantArry = tenantArry;
        this.mulityTextPicMsgList = mulityTextPicMsgList;
        if (mulityTextPicMsgList != null && mulityTextPicMsgList.data.size() > 0) {

            String groupId = mulityTextPicMsgList.data.get(0).groupId;
            minMsgId = TenantDBHelper.getInstance().getMinMsgId(groupId);
        }
        historyTime = TenantDBHelper.getInstance().readOrsaveTimeQuant();
    }


    @Override
    public int getCount() {
        return mulityTextPicMsgList.data.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public TextMsgData getItem(int position) {

        return mulityTextPicMsgList.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mulityTextPicMsgList.data.get(position).articles.size() > 1) {
            return MESSAGE_TYPE_MULITY_IMG;
        } else {
            return MESSAGE_TYPE_SINGLE_IMG;
        }
    }


    private View createViewByMessage(TextMsgData message) {
        if (message.articles.size() > 1) {
            return inflater.inflate(R.layout.public_item_multi_msg, null);
        } else {
            return inflater.inflate(R.layout.public_item_single_msg, null);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextMsgData message = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByMessage(message);
            int articlesSize = message.articles.size();
            try {
                if (articlesSize > 1) {
                    holder.imageViewFirst = (ImageView) convertView.findViewById(R.id.imageView_first);
                    holder.tvFirstTitle = (TextView) convertView.findViewById(R.id.tv_first_title);
                    holder.rlFirstMsg = (RelativeLayout) convertView.findViewById(R.id.rl_first_msg);
                    holder.listView = (ListView) convertView.findViewById(R.id.listview);
                } else {
                    holder.imageViewFirst = (ImageView) convertView.findViewById(R.id.imageView_first);
                    holder.imageView_blankout = (ImageView) convertView.findViewById(R.id.imageView_blankout);
                    holder.imageView_notread = (ImageView) convertView.findViewById(R.id.imageView_right_top);
                    holder.tvFirstTitle = (TextView) convertView.findViewById(R.id.tv_first_title);
                    holder.tvFirstTime = (TextView) convertView.findViewById(R.id.tv_first_time);
                    holder.tvFirstContent = (TextView) convertView.findViewById(R.id.tv_first_content);
                    holder.tvFullTxt = (TextView) convertView.findViewById(R.id.tv_full_txt);
                }
            } catch (Exception e) {

            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.msgCheckBox = (CheckBox) convertView.findViewById(R.id.msg_checkbox);
        holder.msgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    MessageAdapter.this.mCheckArry.put(position, true);
                else
                    MessageAdapter.this.mCheckArry.remove(position);
            }
        });

        if (message.articles.size() > 1) {
            final ViewHolder holder1 = holder;
            holder.rlFirstMsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (ShowCheckBox) {
                        boolean checked = holder1.msgCheckBox.isChecked();
                        holder1.msgCheckBox.setChecked(!checked);
                        return;
                    }

                    Intent intent = new Intent(context, ThirdAppWebActivity.class);
                    intent.putExtra("url", message.articles.get(0).contentUrl);
                    intent.putExtra("tenantId", message.tenantId);
                    intent.putExtra("groupId", message.groupId);
                    intent.putExtra("groupName", message.groupName);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.push_up_in);

                }
            });
            handleMulityMessage(message, holder, position);

        } else {

            //单图文消息
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_first_msg);
            final ViewHolder holder1 = holder;
            final TextMsgData finalMessage = message;
            layout.setOnClickListener(v -> {
                if (ShowCheckBox) {
                    boolean checked = holder1.msgCheckBox.isChecked();
                    holder1.msgCheckBox.setChecked(!checked);
                    return;
                }
                //本地消息判断是否是新消息，修改未读标识
                if (finalMessage.createTime > historyTime) {
                    if (Long.parseLong(finalMessage.msgId) > Long.parseLong(minMsgId)) {
                        if (TenantDBHelper.getInstance().checkMsgHasRead(finalMessage.msgId) == false) {
                            TenantDBHelper.getInstance().insertHasReadMsg(finalMessage.msgId, finalMessage.groupId);
                        }
                    }
                }
                if (TextUtils.isEmpty(message.articles.get(0).contentUrl)) {
                    //没有正文，仅刷新列表
                    notifyDataSetChanged();
                } else {
                    //跳转正文
                    if (tenantArry.get(message.tenantId) != null) {
                        Intent intent = new Intent(context, ThirdAppWebActivity.class);
                        intent.putExtra("url", message.articles.get(0).contentUrl);
                        intent.putExtra("tenantId", message.tenantId);
                        intent.putExtra("groupId", message.groupId);
                        intent.putExtra("groupName", message.groupName);
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.push_up_in);
                    } else {
                        ToastUtils.showShort(context, DormeLorApplication.getContext().getResources().getString(R.string.m7e310229272e8bec9c54532843ffc224));
                    }
                }
            });
            handleSingleMessage(message, holder, position);
        }
        // 格式化时间
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(message.createTime)));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            if (DateUtils.isCloseEnough(message.createTime, mulityTextPicMsgList.data.get(position - 1).createTime)) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.createTime)));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        if (ShowCheckBox) {
            holder.msgCheckBox.setVisibility(View.VISIBLE);
            holder.msgCheckBox.setChecked((Boolean) (mCheckArry.get(position, false)));
        } else {
            holder.msgCheckBox.setVisibility(View.GONE);
            holder.msgCheckBox.setChecked(false);
        }
        return convertView;
    }

    /**
     * 设置单图文组合消息
     */
    private void handleSingleMessage(TextMsgData message, ViewHolder holder, int position) {
        holder.tvFirstTitle.setText(message.articles.get(0).title);
        holder.tvFirstTime.setText(DateUtils.getTimestampString(new Date(message.createTime)));

        //防止空指针
        String tenantName = tenantArry.get(message.tenantId);
        if (tenantName != null) {
            holder.imageView_blankout.setVisibility(View.GONE);
            if (tenantArry.size() > 1) {
                holder.tvFirstContent.setText(message.articles.get(0).content + DormeLorApplication.getContext().getResources().getString(R.string.mecbfefa19791a07efedce8f3825274a3)
                        + tenantName);
            } else {
                holder.tvFirstContent.setText(message.articles.get(0).content);
            }
        } else {
            //租户断开
            holder.tvFirstContent.setText(message.articles.get(0).content + DormeLorApplication.getContext().getResources().getString(R.string.mc7a5283951a71272a36697a44da1149a));
            holder.imageView_blankout.setVisibility(View.VISIBLE);

        }
        //本地消息判断是否是新消息
        if (message.createTime > historyTime) {
            if (Long.parseLong(message.msgId) > Long.parseLong(minMsgId)) {
                boolean msgHasRead = TenantDBHelper.getInstance().checkMsgHasRead(message.msgId);
                if (msgHasRead) {
                    holder.imageView_notread.setVisibility(View.GONE);
                } else {
                    holder.imageView_notread.setVisibility(View.VISIBLE);
                }
            } else {
                holder.imageView_notread.setVisibility(View.GONE);
            }
        } else {
            holder.imageView_notread.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(message.articles.get(0).imageUrl)) {
            holder.imageViewFirst.setVisibility(View.GONE);
        } else {
            holder.imageViewFirst.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(message.articles.get(0).contentUrl)) {
            holder.tvFullTxt.setVisibility(View.GONE);
        } else {
            holder.tvFullTxt.setVisibility(View.VISIBLE);
        }

    }


    //设置多图文组合消息
    private void handleMulityMessage(TextMsgData message, ViewHolder holder, int position) {
        holder.tvFirstTitle.setText(message.articles.get(0).title);
        //加载子消息事项
        MultiMsgAdapter msgAdapter = new MultiMsgAdapter(message.articles);
        holder.listView.setAdapter(msgAdapter);
        holder.listView.setOnItemClickListener(new MultiMsgItemClick(holder, message.msgId, message.tenantId, message.groupId, message.groupName));
        CommonUtils.setListViewHeightBasedOnChildren(holder.listView);
    }


    private class ViewHolder {

        TextView tvFirstTitle;

        TextView tvFullTxt;
        /**
         * 单图文或多图文的主图
         */
        ImageView imageViewFirst;
        ImageView imageView_blankout;
        ImageView imageView_notread;
        /**
         * 单图文消息的发布时间
         */
        TextView tvFirstTime;
        /**
         * 单图文消息的摘要
         */
        TextView tvFirstContent;
        //多图文消息
        //多图文组合消息的显示布局
        RelativeLayout rlFirstMsg;
        //多图文组合消息的ListView
        ListView listView;
        //编辑删除时显示的选择框
        CheckBox msgCheckBox;

    }

    //多图文子消息适配器
    private class MultiMsgAdapter extends BaseAdapter {
        private List<Article> multiMsgs;

        public MultiMsgAdapter(List<Article> articles) {
            this.multiMsgs = articles;
        }

        @Override
        public int getCount() {
            //返回除首个以外的消息
            return this.multiMsgs.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            //除首个以外
            return this.multiMsgs.get(position + 1);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.public_multi_msg_item, null);

            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

            tvTitle.setText(this.multiMsgs.get(position + 1).title);

            return convertView;
        }
    }

    private class MultiMsgItemClick implements AdapterView.OnItemClickListener {

        private ViewHolder holder;
        private String msgId;
        private String groupName;
        private String tenantId;
        private String groupId;

        public MultiMsgItemClick(ViewHolder holder, String msgId, String tenantId, String groupId, String groupName) {
            this.holder = holder;
            this.msgId = msgId;
            this.tenantId = tenantId;
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!ShowCheckBox) {
                Article article = (Article) parent.getAdapter().getItem(position);
                //跳转正文
                Intent intent = new Intent(context, ThirdAppWebActivity.class);
                intent.putExtra("url", article.contentUrl);
                intent.putExtra("tenantId", tenantId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);

                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.push_up_in);
            } else {
                boolean checked = holder.msgCheckBox.isChecked();
                holder.msgCheckBox.setChecked(!checked);
            }
        }
    }
}
