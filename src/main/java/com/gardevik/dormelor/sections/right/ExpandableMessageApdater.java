/*
 * Sorts chat messages into named subgroups for an expandable list and renders each message as a
 * single-article or multi-article card. Messages are held twice: as a flat list in
 * mulityTextPicMsgList.data and grouped, with subGroupList giving the header order and
 * subGroupChildrenHashMap giving each header's children. Every add or remove path updates both, so
 * the selection helpers can scan the flat list while the list view reads the grouped one. Child
 * rows show an unread marker based on TenantDBHelper state and tenant membership from tenantArry.
 * When ShowCheckBox is set, row clicks toggle each message's hasChecked flag; otherwise they open
 * ThirdAppWebActivity.
 */
package com.gardevik.dormelor.sections.right;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.models.response.Article;
import com.gardevik.dormelor.models.response.MulityTextPicMsgList;
import com.gardevik.dormelor.models.response.TextMsgData;
import com.gardevik.dormelor.sections.ArrayUtil;
import com.gardevik.dormelor.sections.web.ThirdAppWebActivity;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.DateUtils;
import com.gardevik.dormelor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ExpandableMessageApdater extends BaseExpandableListAdapter {

    /**
     * View-type ids returned by getChildType; together they must stay below getChildTypeCount's
     * value of 2.
     */
    private static final int MESSAGE_TYPE_SINGLE_IMG = 0;
    private static final int MESSAGE_TYPE_MULITY_IMG = 1;

    /**
     * Used for the card layouts and for MultiMsgAdapter rows.
     */
    private LayoutInflater inflater;
    private Context context;
    private MulityTextPicMsgList mulityTextPicMsgList;
    /**
     * The same object as context, cast once so clicks can call overridePendingTransition.
     */
    private ChatActivity activity;
    /**
     * Maps tenantId to tenant name. A missing key means the message's tenant has been left, and
     * its size tells whether more than one tenant name must be shown.
     */
    private HashMap<String, String> tenantArry;

    //合并消息
    private List<String> subGroupList = new ArrayList<String>();
    /**
     * Children for each header name. Messages with an empty subGroup are filed under NO_SUBGROUP.
     */
    private HashMap<String, List<TextMsgData>> subGroupChildrenHashMap = new HashMap<String, List<TextMsgData>>();
    /**
     * Read at bind time and at click time, so after changing it the caller must refresh the views
     * for the checkboxes to appear or disappear.
     */
    public boolean ShowCheckBox = false;
    /**
     * Lower time bound for unread markers. Messages created at or before it never show the marker.
     */
    private long historyTime;
    /**
     * Messages whose numeric msgId is not above this value never show the marker. It stays "0"
     * when the adapter starts with no messages.
     */
    private String minMsgId = "0";

    /**
     * The context must be a ChatActivity, or the cast below throws ClassCastException.
     */
    public ExpandableMessageApdater(Context context, MulityTextPicMsgList mulityTextPicMsgList, HashMap<String, String> tenantArry) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        activity = ((ChatActivity) context);
        this.tenantArry = tenantArry;
        this.mulityTextPicMsgList = mulityTextPicMsgList;
        if (mulityTextPicMsgList != null) {
            // NO_SUBGROUP is already set here, because Java runs field initializers before the
            // rest of the constructor body regardless of where they appear in the source.
            groupMessage(mulityTextPicMsgList.data, false);
        }
        if (mulityTextPicMsgList != null && mulityTextPicMsgList.data != null && mulityTextPicMsgList.data.size() > 0) {
            // The lower msgId bound comes from the group of the first message only.
            String groupId = mulityTextPicMsgList.data.get(0).groupId;
            minMsgId = TenantDBHelper.getInstance().getMinMsgId(groupId);
        }
        historyTime = TenantDBHelper.getInstance().readOrsaveTimeQuant();
    }

    /**
     * A string resource used as the map key and the header title for messages that have no
     * subgroup.
     */
    private final String NO_SUBGROUP = DormeLorApplication.getContext().getResources().getString(R.string.m977fed27d387a3a463e8d4684d2ce5c0);

    /**
     * Merges a batch into the grouped structure. With isAddNew false the batch goes in front of
     * existing headers and children, as for history. With isAddNew true it goes after them, as for
     * live messages. A null or empty batch changes nothing.
     */
    private void groupMessage(List<TextMsgData> otherList, boolean isAddNew) {
        if (otherList == null || otherList.size() == 0) {
            return;
        }
        if (!isAddNew) {
            // The batch is sorted in place, so the caller's list order changes too.
            ArrayUtil.sortMsgByCreateTime(otherList);
            int size = otherList.size();
            // Walking backwards and inserting at index 0 places each new header by the last
            // position its subgroup has in the batch. For example, [A(x), B(y), C(x)] on an empty
            // adapter gives headers [y, x], and all of them come before any existing headers.
            for (int i = size - 1; i > -1; i--) {
                TextMsgData data = otherList.get(i);
                if (!TextUtils.isEmpty(data.subGroup)) {
                    if (subGroupChildrenHashMap.get(data.subGroup) == null) {
                        subGroupChildrenHashMap.put(data.subGroup, new ArrayList<TextMsgData>());
                        subGroupList.add(0, data.subGroup);
                    }
                } else {
                    if (subGroupChildrenHashMap.get(NO_SUBGROUP) == null) {
                        subGroupChildrenHashMap.put(NO_SUBGROUP, new ArrayList<TextMsgData>());
                        subGroupList.add(0, NO_SUBGROUP);
                    }
                }
            }
            // A second backward walk inserts each message at the front of its child list, which
            // keeps the batch's own order and puts the batch ahead of older children. For example,
            // x ends up [A, C, ...existing].
            for (int i = size - 1; i > -1; i--) {
                TextMsgData data = otherList.get(i);
                List<TextMsgData> children = subGroupChildrenHashMap.get(TextUtils.isEmpty(data.subGroup) ? NO_SUBGROUP : data.subGroup);
                if (children != null) {
                    children.add(0, otherList.get(i));
                }
            }
        } else {
            // Uses the other sort variant of ArrayUtil, selected by the true flag.
            ArrayUtil.sortMsgByCreateTime(otherList, true);
            int size = otherList.size();
            int addGroupCount = 0;
            for (int i = 0; i < size; i++) {
                TextMsgData data = otherList.get(i);
                if (!TextUtils.isEmpty(data.subGroup)) {
                    if (subGroupChildrenHashMap.get(data.subGroup) == null) {
                        subGroupChildrenHashMap.put(data.subGroup, new ArrayList<TextMsgData>());
                        // Inserts at size minus the number of headers already added in this batch.
                        // For example, with existing [a] and new headers x then y: x goes in at
                        // 1-0 and gives [a, x], then y goes in at 2-1 and gives [a, y, x]. So all
                        // new headers follow the existing ones.
                        subGroupList.add(subGroupList.size() - addGroupCount++, data.subGroup);
                    }
                } else {
                    if (subGroupChildrenHashMap.get(NO_SUBGROUP) == null) {
                        subGroupChildrenHashMap.put(NO_SUBGROUP, new ArrayList<TextMsgData>());
                        subGroupList.add(subGroupList.size() - addGroupCount++, NO_SUBGROUP);
                    }
                }
            }
            // Live messages are appended in batch order to the end of their subgroup's child list.
            for (int i = 0; i < size; i++) {
                List<TextMsgData> children = subGroupChildrenHashMap.get(TextUtils.isEmpty(otherList.get(i).subGroup) ? NO_SUBGROUP : otherList.get(i).subGroup);
                if (children != null) {
                    children.add(otherList.get(i));
                }
            }
        }

    }

    public void resetMessages(List<TextMsgData> mulityTextPicMsgList) {
    }

    //用来增加新消息
    public void addNewMessage(TextMsgData msg) {
        List<TextMsgData> otherList = new ArrayList<>();
        otherList.add(msg);
        groupMessage(otherList,true);
        if (mulityTextPicMsgList != null && mulityTextPicMsgList.data != null) {
            mulityTextPicMsgList.data.add(msg);
        }
    }

    //增加历史消息时用
    public void addHistroyMessages(List<TextMsgData> histroyMsgList) {
        if (histroyMsgList == null || histroyMsgList.size() == 0) {
            return;
        }
        groupMessage(histroyMsgList, false);
        if (mulityTextPicMsgList != null && mulityTextPicMsgList.data != null) {
            //由于是增加历史消息，因此应该添加到原消息的最前面
            for (int i = histroyMsgList.size() - 1; i > -1; i--) {
                mulityTextPicMsgList.data.add(0, histroyMsgList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * getCount, getItem and getItemId index the flat list, not the grouped headers and children.
     */
    public int getCount() {
        return mulityTextPicMsgList.data.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public TextMsgData getItem(int position) {
        return mulityTextPicMsgList.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the layout by article count: more than one gives the multi layout, anything else
     * (including null) gives the single layout. This must agree with getChildType so recycled
     * views match their holder fields.
     */
    private View createViewByMessage(TextMsgData item) {
        View result = null;
        if (item != null && item.articles != null && item.articles.size() > 1) {
            result = inflater.inflate(R.layout.public_item_multi_msg, null);
        } else {
            result = inflater.inflate(R.layout.public_item_single_msg, null);
        }
        return result;
    }


    /**
     * Fills a single-message card. The first article supplies the title, the optional image, the
     * optional "full text" view and the content text, and the content gets tenant text appended.
     * With no articles every field is cleared, so a recycled view shows nothing stale.
     */
    private void handleSingleMessage(TextMsgData item, ChildViewHolder listViewHolder, int position) {
        if (item == null) {
            return;
        }

        if (item.articles != null && item.articles.size() > 0) {
            listViewHolder.tvFirstTitle.setText(item.articles.get(0).title);
            if (TextUtils.isEmpty(item.articles.get(0).imageUrl)) {
                listViewHolder.imageViewFirst.setVisibility(View.GONE);
            } else {
                listViewHolder.imageViewFirst.setVisibility(View.VISIBLE);
                Glide.with(listViewHolder.imageViewFirst.getContext()).load(item.articles.get(0).imageUrl).placeholder(R.drawable.cover_default_bg).into(listViewHolder.imageViewFirst);
            }
            if (TextUtils.isEmpty(item.articles.get(0).contentUrl)) {
                listViewHolder.tvFullTxt.setVisibility(View.GONE);
            } else {
                listViewHolder.tvFullTxt.setVisibility(View.VISIBLE);
            }
            // A known tenant hides the blank-out image. An unknown tenant shows it and appends a
            // different suffix to the content.
            String tenantName = tenantArry.get(item.tenantId);
            if (tenantName != null) {
                listViewHolder.imageView_blankout.setVisibility(View.GONE);
                if (tenantArry.size() > 1) {//多租户要显示租户名字
                    listViewHolder.tvFirstContent.setText(item.articles.get(0).content + DormeLorApplication.getContext().getResources().getString(R.string.mecbfefa19791a07efedce8f3825274a3)+ tenantName);
                } else {
                    listViewHolder.tvFirstContent.setText(item.articles.get(0).content);
                }
            } else {//已退出该租户
                listViewHolder.tvFirstContent.setText(item.articles.get(0).content+ DormeLorApplication.getContext().getResources().getString(R.string.mc7a5283951a71272a36697a44da1149a));
                listViewHolder.imageView_blankout.setVisibility(View.VISIBLE);
            }
        } else {
            listViewHolder.tvFirstTitle.setText("");
            listViewHolder.imageViewFirst.setVisibility(View.GONE);
            listViewHolder.tvFullTxt.setVisibility(View.GONE);
            listViewHolder.tvFirstContent.setText("");
            listViewHolder.imageView_blankout.setVisibility(View.GONE);
        }

        // createTime is treated as epoch milliseconds by java.util.Date.
        Date date = new Date(item.createTime);
        listViewHolder.tvFirstTime.setText(DateUtils.getTimestampString(date));

        //只有晚于历史时间点且msgId大于最小msgId的消息才可能显示未读标记
        if (item.createTime > historyTime && Long.parseLong(item.msgId) > Long.parseLong(minMsgId)) {
            if (TenantDBHelper.getInstance().checkMsgHasRead(item.msgId)) {
                listViewHolder.imageView_notread.setVisibility(View.GONE);
            } else {
                listViewHolder.imageView_notread.setVisibility(View.VISIBLE);
            }
        } else {
            listViewHolder.imageView_notread.setVisibility(View.GONE);

        }

    }


    /**
     * Fills a multi-message card. Article 0 forms the header and the remaining articles go into
     * the nested ListView. Because that ListView sits inside a scrolling list, CommonUtils sizes
     * it from its children after the adapter is set.
     */
    private void handleMulityMessage(TextMsgData item, ChildViewHolder listViewHolder, int position) {
        listViewHolder.tvFirstTitle.setText(item.articles.get(0).title);
        Glide.with(listViewHolder.imageViewFirst.getContext()).load(item.articles.get(0).imageUrl).placeholder(R.drawable.cover_default_bg).into(listViewHolder.imageViewFirst);
        MultiMsgAdapter adapter = new MultiMsgAdapter(item.articles);
        listViewHolder.listView.setAdapter(adapter);
        // The click listener captures the message's ids and the holder, so a click opens the link
        // of the row's own article or toggles this card's checkbox.
        listViewHolder.listView.setOnItemClickListener(new MultiMsgItemClick(listViewHolder, item.msgId, item.tenantId, item.groupId, item.groupName));
        CommonUtils.setListViewHeightBasedOnChildren(listViewHolder.listView);
    }

    @Override
    public int getGroupCount() {
        return subGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the header has no child list.
        return subGroupChildrenHashMap.get(subGroupList.get(groupPosition)) == null ? 0 : subGroupChildrenHashMap.get(subGroupList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String pstName = subGroupList.get(groupPosition);
        List<TextMsgData> ns = subGroupChildrenHashMap.get(pstName);
        return ns != null ? ns.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        TextMsgData item = (TextMsgData) getChild(groupPosition, childPosition);
        return item != null && item.articles != null && item.articles.size() > 1 ? MESSAGE_TYPE_MULITY_IMG : MESSAGE_TYPE_SINGLE_IMG;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses the holder stored in the view tag. It sets the header text and swaps the indicator
     * icon between the expanded and collapsed drawables.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_item_title_msg, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.label_group_normal);
            holder.imageIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(subGroupList.get(groupPosition));
        if (isExpanded) {
            holder.imageIndicator.setImageResource(R.drawable.ic_expand_less_black_12dp);
        } else {
            holder.imageIndicator.setImageResource(R.drawable.ic_expand_more_black_12dp);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Throws if the header has no child list, but getChildrenCount reports 0 in that case, so
        // the list does not ask for such a child.
        final TextMsgData message = subGroupChildrenHashMap.get(subGroupList.get(groupPosition)).get(childPosition);
        final ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = createViewByMessage(message);
            // The same article-count test as createViewByMessage and getChildType decides which
            // holder fields exist. Multi cards never set the time, content or marker fields.
            if (message.articles != null && message.articles.size() > 1) {
                try {
                    holder.imageViewFirst = (ImageView) convertView.findViewById(R.id.imageView_first);
                    holder.tvFirstTitle = (TextView) convertView.findViewById(R.id.tv_first_title);
                    holder.rlFirstMsg = (RelativeLayout) convertView.findViewById(R.id.rl_first_msg);
                    holder.listView = (ListView) convertView.findViewById(R.id.listview);
                } catch (Exception e) {
                }
            } else {
                try {
                    holder.imageViewFirst = (ImageView) convertView.findViewById(R.id.imageView_first);
                    holder.imageView_blankout = (ImageView) convertView.findViewById(R.id.imageView_blankout);
                    holder.imageView_notread = (ImageView) convertView.findViewById(R.id.imageView_right_top);
                    holder.tvFirstTitle = (TextView) convertView.findViewById(R.id.tv_first_title);
                    holder.tvFirstTime = (TextView) convertView.findViewById(R.id.tv_first_time);
                    holder.tvFirstContent = (TextView) convertView.findViewById(R.id.tv_first_content);
                    holder.tvFullTxt = (TextView) convertView.findViewById(R.id.tv_full_txt);
                } catch (Exception e) {
                }
            }

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The checkbox is looked up on every bind, whether the view is new or recycled.
        holder.msgCheckBox = (CheckBox) convertView.findViewById(R.id.msg_checkbox);
        // Clearing the old listener first stops the setChecked calls below from writing into the
        // message that this recycled view showed before.
        holder.msgCheckBox.setOnCheckedChangeListener(null);
        if (ShowCheckBox) {
            holder.msgCheckBox.setVisibility(View.VISIBLE);
            holder.msgCheckBox.setChecked(message.hasChecked);
        } else {
            holder.msgCheckBox.setVisibility(View.GONE);
            holder.msgCheckBox.setChecked(false);
        }

        //复选框状态改变时同步更新消息的选中标记
        holder.msgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    message.hasChecked = true;
                } else {
                    message.hasChecked = false;
                }
            }
        });


        if (message.articles != null && message.articles.size() > 1) {
            holder.rlFirstMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In selection mode a click on the header toggles the checkbox. The toggle
                    // fires the listener, which writes the final hasChecked value.
                    if (ShowCheckBox) {
                        message.hasChecked = true;
                        boolean isChecked = holder.msgCheckBox.isChecked();
                        holder.msgCheckBox.setChecked(!isChecked);
                    } else {
                        // Opens the first article's contentUrl along with the message's tenant and
                        // group ids.
                        Intent intent = new Intent(context, ThirdAppWebActivity.class);
                        intent.putExtra("url", message.articles.get(0).contentUrl);
                        intent.putExtra("tenantId", message.tenantId);
                        intent.putExtra("groupId", message.groupId);
                        intent.putExtra("groupName", message.groupName);
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.push_up_in);
                    }
                }
            });
            handleMulityMessage(message, holder, childPosition);
        } else {
            // Single cards take the click on the ll_first_msg container, which must exist in the
            // single layout.
            LinearLayout llFirstMsg = (LinearLayout) convertView.findViewById(R.id.ll_first_msg);
            llFirstMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ShowCheckBox) {
                        boolean isChecked = holder.msgCheckBox.isChecked();
                        holder.msgCheckBox.setChecked(!isChecked);
                    } else {
                        // Records the message as read only when the same conditions that show the
                        // unread marker hold. This keeps the database and the marker in agreement.
                        if (message.createTime > historyTime && Long.parseLong(message.msgId) > Long.parseLong(minMsgId) && !TenantDBHelper.getInstance().checkMsgHasRead(message.msgId)) {
                            TenantDBHelper.getInstance().insertHasReadMsg(message.msgId, message.groupId);
                        }
                        if (message.articles == null || message.articles.size() == 0 || TextUtils.isEmpty(message.articles.get(0).contentUrl)) {
                            // With no link to open, a redraw is enough to clear the unread marker
                            // that was just recorded.
                            notifyDataSetChanged();
                        } else {//必须已加入该租户才能查看
                            String tenantName = tenantArry.get(message.tenantId);
                            // A message from a tenant that has been left shows a toast and opens
                            // nothing. It has still been marked read above.
                            if (tenantName == null) {//已退出该租户
                                ToastUtils.showShort(context, DormeLorApplication.getContext().getResources().getString(R.string.m7e310229272e8bec9c54532843ffc224));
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
                    }
                }
            });
            handleSingleMessage(message, holder, childPosition);
        }

        TextView timeTextView = (TextView) convertView.findViewById(R.id.timestamp);


        // The first child of a header always shows its timestamp. Later children hide it when
        // DateUtils.isCloseEnough judges the time close to the previous child's.
        if (childPosition == 0) {
            timeTextView.setText(DateUtils.getTimestampString(new Date(message.createTime)));
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            try {
                if (DateUtils.isCloseEnough(message.createTime, subGroupChildrenHashMap.get(subGroupList.get(groupPosition)).get(childPosition - 1).createTime)) {
                    timeTextView.setVisibility(View.GONE);
                } else {
                    timeTextView.setText(DateUtils.getTimestampString(new Date(message.createTime)));
                    timeTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Clears selection over the flat list, which holds the same message objects as the grouped
     * lists.
     */
    public void cancelAllCheck(boolean isDonotifyDataSetChanged) {
        for (TextMsgData data : mulityTextPicMsgList.data) {
            data.hasChecked = false;
        }
        if (isDonotifyDataSetChanged) notifyDataSetChanged();
    }

    /**
     * Returns at the first checked message; an empty list gives false.
     */
    public boolean hasCheckedItem() {
        for (TextMsgData data : mulityTextPicMsgList.data) {
            if (data.hasChecked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns checked messages in flat-list order, as a new list.
     */
    public List<TextMsgData> getCheckedItems() {
        List<TextMsgData> checkedItems = new ArrayList<>();
        for (TextMsgData data : mulityTextPicMsgList.data) {
            if (data.hasChecked) {
                checkedItems.add(data);
            }
        }
        return checkedItems;
    }

    /**
     * Removes the given messages from the flat list and from each affected child list. Any header
     * left with no children is then dropped from both the map and subGroupList.
     */
    public void removeItems(List<TextMsgData> items, boolean isDonotifyDataSetChanged) {
        mulityTextPicMsgList.data.removeAll(items);
        for (TextMsgData data : items) {
            // Each item finds its subgroup's list the same way groupMessage filed it. removeAll on
            // the whole batch is repeated for each item, and repeats are harmless.
            List<TextMsgData> children = subGroupChildrenHashMap.get(TextUtils.isEmpty(data.subGroup) ? NO_SUBGROUP : data.subGroup);
            if (children != null) {
                children.removeAll(items);
            }
        }
        // Removing through the key iterator, and through the subGroupList iterator, keeps both
        // iterations valid while entries are deleted.
        Iterator<String> keys = subGroupChildrenHashMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            List<TextMsgData> children = subGroupChildrenHashMap.get(key);
            if (children == null || children.size() == 0) {
                keys.remove();
                Iterator<String> groups = subGroupList.iterator();
                while (groups.hasNext()) {
                    String group = groups.next();
                    // Only the first matching header is removed, since groupMessage adds each name
                    // once.
                    if (group.equals(key)) {
                        groups.remove();
                        break;
                    }
                }
            }
        }
        if (isDonotifyDataSetChanged) notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    private class GroupViewHolder {
        private TextView tvTitle;
        private ImageView imageIndicator;
    }

    private class ChildViewHolder {

        private ListView listView;
        private ImageView imageViewFirst;
        private TextView tvFirstTitle;
        private TextView tvFirstTime;
        private TextView tvFirstContent;
        private TextView tvFullTxt;
        private ImageView imageView_notread;
        private ImageView imageView_blankout;
        private CheckBox msgCheckBox;
        private RelativeLayout rlFirstMsg;
    }

    /**
     * Feeds the nested ListView of a multi card. It skips article 0, which the card header already
     * shows, so row n shows article n+1. For example, 3 articles give 2 rows, showing articles 1
     * and 2.
     */
    private class MultiMsgAdapter extends BaseAdapter {
        private List<Article> multiMsgs;

        public MultiMsgAdapter(List<Article> multiMsgs) {
            this.multiMsgs = multiMsgs;
        }


        @Override
        public int getCount() {
            return multiMsgs.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return multiMsgs.get(position + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The image view is
            // hidden when the article has no imageUrl.
            convertView = inflater.inflate(R.layout.public_multi_msg_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            Article item = multiMsgs.get(position + 1);

            if (TextUtils.isEmpty(item.imageUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(imageView.getContext()).load(item.imageUrl).placeholder(R.drawable.cover_default_bg).into(imageView);
            }
            textView.setText(item.title);
            return convertView;
        }
    }

    /**
     * Click handler for the nested rows. It opens the clicked article's link, or in selection mode
     * toggles the owning card's checkbox.
     */
    private class MultiMsgItemClick implements AdapterView.OnItemClickListener {

        private ChildViewHolder holder;
        private String msgId;
        private String tenantId;
        private String groupId;
        private String groupName;

        public MultiMsgItemClick(ChildViewHolder holder, String msgId, String tenantId, String groupId, String groupName) {
            this.holder = holder;
            this.msgId = msgId;
            this.tenantId = tenantId;
            this.groupId=groupId;
            this.groupName=groupName;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
            if (!ShowCheckBox) {
                // getItem already adds the offset of one, so postion 0 resolves to the second
                // article.
                Article item = (Article) adapterView.getAdapter().getItem(postion);//由于多图文从1开始，实际上这个是图文消息的链接了
                Intent intent = new Intent(context, ThirdAppWebActivity.class);
                intent.putExtra("url", item.contentUrl);
                intent.putExtra("tenantId",tenantId);
                intent.putExtra("groupId",groupId);
                intent.putExtra("groupName",groupName);
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.push_up_in);
            } else {
                boolean isChecked = holder.msgCheckBox.isChecked();
                holder.msgCheckBox.setChecked(!isChecked);
            }
        }
    }
}
