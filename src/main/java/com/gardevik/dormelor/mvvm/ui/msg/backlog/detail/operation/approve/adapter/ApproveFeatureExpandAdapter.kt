/*
 * Adapts a list of ApproveFeatureEntity nodes to an ExpandableListView, with each node as a group
 * row and its processPredefineExecutorQueryDtos entries as child rows. Children appear only when a
 * node has several executors or is a "Gateway" or "SubProcess" node; otherwise the group row alone
 * stands for its single executor. Both row kinds reuse recycled views through a holder stored in
 * the view tag, and they only forward checkbox and contact clicks to the FeatureItemClickListener,
 * never changing the entities themselves.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gardevik.dormelor.R
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.bean.ApproveFeatureEntity
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.nodeApprover.bean.NodeApproverEntity

class ApproveFeatureExpandAdapter(val list: List<ApproveFeatureEntity>, val context: Context,val listener: FeatureItemClickListener): BaseExpandableListAdapter() {

    override fun getGroupCount(): Int {
        return list.size
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    // A single executor on an ordinary node is handled in the group row itself, so it has no children
    override fun getChildrenCount(groupPosition: Int): Int {
        // For example, one executor on a "Gateway" node gives 1 child, one executor on any other
        // node type gives 0, and a null or empty executor list gives 0 for every node type.
        if(list[groupPosition].processPredefineExecutorQueryDtos.isNullOrEmpty() ||
            (list[groupPosition].processPredefineExecutorQueryDtos.size == 1 && (list[groupPosition].nodeType != "Gateway" && list[groupPosition].nodeType != "SubProcess"))){
            return 0
        }
        return list[groupPosition].processPredefineExecutorQueryDtos.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return list[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return list[groupPosition].processPredefineExecutorQueryDtos[childPosition]
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false; a child id is unique
     * only within its own group.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup?): View {
        // This fresh holder is only used when a new row is inflated; a recycled row replaces it
        // with the holder saved in its tag.
        var holder = GroupViewHolder()
        var convertView = view
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.approve_fragment_feature_item, parent, false)
            holder.checkBox = convertView.findViewById(R.id.checkbox)
            holder.tvTitle = convertView.findViewById(R.id.tv_feature_name)
            holder.tvName = convertView.findViewById(R.id.tv_name)
            holder.imgMore = convertView.findViewById(R.id.img_more)
            holder.llContact = convertView.findViewById(R.id.ll_contact)

            convertView.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }
        var entity = list[groupPosition]
        holder?.tvTitle?.text = entity.taskName

        // A null or empty assigneeNames shows the placeholder "无" instead of blank text.
        holder?.tvName?.text = if(TextUtils.isEmpty(entity.assigneeNames)) "无" else entity.assigneeNames

        holder?.checkBox?.isChecked = entity.isSelected
        holder?.checkBox?.setBackgroundResource(R.drawable.checkbox_selector)
        holder?.checkBox?.visibility = if(entity.selectBranch) View.VISIBLE else View.GONE
        holder?.imgMore?.visibility = if (entity.isCanSelectContact) View.VISIBLE else View.GONE
        holder?.llContact?.visibility = if(entity.isShowHandler) View.VISIBLE else View.GONE


        // The click listener is set again on every bind, so a recycled row reports the entity it
        // currently shows. The CheckBox toggles itself on screen, while isSelected is only applied
        // again at the next bind.
        holder?.checkBox?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(clickedView: View?) {
                listener?.chooseFeatureClick(entity)
            }

        })

        holder?.llContact?.setOnClickListener {
            // Sends element 0 of the executor list with isGroup true, so a tap on the contact area
            // needs at least one executor in that list.
            listener?.chooseHandlerClick(entity.processPredefineExecutorQueryDtos[0],entity, true)
        }
        return convertView!!
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup?): View {
        var holder = ChildViewHolder()
        var convertView = view
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.approve_fragment_feature_item_child, parent, false)
            holder.tvTitle = convertView.findViewById(R.id.tv_feature_name)
            holder.tvName = convertView.findViewById(R.id.tv_name)
            holder.imgMore = convertView.findViewById(R.id.img_more)
            holder.llContact = convertView.findViewById(R.id.ll_contact)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ChildViewHolder
        }
        var entity = list[groupPosition]
        // The child reads its text and flags from the executor item, not from the parent node.
        var item = entity.processPredefineExecutorQueryDtos[childPosition]
        holder?.tvTitle?.text = item?.taskName

        holder?.tvName?.text = if(TextUtils.isEmpty(item.assigneeNames)) "无" else item?.assigneeNames

        holder?.imgMore?.visibility = if (item.isCanSelectContact) View.VISIBLE else View.GONE

        holder?.llContact?.setOnClickListener {
            // The null entity and isGroup false let the listener tell a child tap apart from a
            // group tap.
            listener?.chooseHandlerClick(item, null, false)
        }
        return convertView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * The holder fields are filled once, right after inflation, and are read on each later bind of
     * the same view.
     */
    class GroupViewHolder {
        lateinit var checkBox: CheckBox
        lateinit var tvTitle: TextView
        lateinit var tvName: TextView
        lateinit var imgMore: ImageView
        lateinit var llContact: LinearLayout
    }

    class ChildViewHolder {
        lateinit var tvTitle: TextView
        lateinit var tvName: TextView
        lateinit var imgMore: ImageView
        lateinit var llContact: LinearLayout
    }

    /**
     * Handles a tap on a node's checkbox and on a contact area, for either a group or a child row.
     */
    interface FeatureItemClickListener {
        fun chooseFeatureClick( entity: ApproveFeatureEntity)
        fun chooseHandlerClick(child: NodeApproverEntity, entity: ApproveFeatureEntity?, isGroup: Boolean)
    }
}
