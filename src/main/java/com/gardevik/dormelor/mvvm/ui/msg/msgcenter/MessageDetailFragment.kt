/*
 * Shows the messages of one message group in a list, with filter popups for product and category,
 * a long-press delete popup and read tracking. initData reads the group and read status from the
 * arguments and wires the list, refresh and popup listeners. initViewObservable then applies each
 * view-model result to the adapter and the refresh layout. tempPageItem carries the long-pressed
 * item to the delete popup, and filterIndex tells the single shared filter window which condition
 * it serves. The fragment is subscribed to EventBus only between onViewCreated and onDestroyView,
 * and only then does onMsgRead update the list.
 */
package com.gardevik.dormelor.mvvm.ui.msg.msgcenter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gardevik.base.V2BaseFragment
import com.gardevik.dormelor.BR
import com.gardevik.dormelor.R
import com.gardevik.dormelor.databinding.MsgDetailFragmentBinding
import com.gardevik.dormelor.mvvm.ui.msg.backlog.item.ConditionView
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.adapter.MessageDetailAdapter
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean
import com.gardevik.dormelor.utils.MsgRefreshHeader
import com.gardevik.utils.AssetsUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.andserver.util.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MessageDetailFragment :
    V2BaseFragment<MsgDetailFragmentBinding, MessageDetailViewModel>() {

    /**
     * Gets the adapter's data after every data-change event, and in unread mode when the last item
     * is removed.
     */
    private var messageListStatusChangeListener: MessageStatusChangeListener? = null
    /**
     * Inflated on the first showPop call only and kept for the reused window.
     */
    private lateinit var popView: View
    lateinit var adapter: MessageDetailAdapter
    private lateinit var filterAdapter: FilterAdapter
    /**
     * 0 selects the product filter and any other value the category filter. It is set on every
     * showPop call, so the listeners that were built once act on whichever popup was opened last.
     */
    private var filterIndex = 0
    /**
     * Stays null until the first showPop call; later calls reuse this window and only swap its
     * list data.
     */
    private var popWindow: PopupWindow? = null
    /**
     * Set by the long-press listener and read by the delete popup's click handler.
     */
    private var tempPageItem: MsgDetailEntity? = null
    /**
     * Copied from the arguments in initData; it decides how onMsgRead treats a message that has
     * been read.
     */
    private var readStatus = 0
    override fun initContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.msg_detail_fragment
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun getStatusId(): Int {
        return R.id.statusView
    }

    private var mNormalPopup: QMUIPopup? = null

    @SuppressLint("SetTextI18n")
    private fun initNormalPopupIfNeed() {
        // Built once; initData calls this before any long press can show the popup.
        if (mNormalPopup == null) {
            mNormalPopup = QMUIPopup(context, 2)
            val text = TextView(context)
            text.layoutParams = mNormalPopup!!.generateLayoutParam(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text.setBackgroundResource(R.drawable.progress_bg)
            text.setLineSpacing(QMUIDisplayHelper.dp2px(context, 4).toFloat(), 1.0f)
            val padding = QMUIDisplayHelper.dp2px(context, 10)
            text.setPadding(padding, padding, padding, padding)
            text.setText(R.string.delete)
            text.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            text.setOnClickListener {
                mNormalPopup?.dismiss()
                // Refresh and load-more stay off while the delete request runs; the
                // deleteItemEvent observer turns them back on.
                binding.refreshLayout.setEnableLoadMore(false)
                binding.refreshLayout.setEnableRefresh(false)
                viewModel.deleteMsgByIds(tempPageItem)
            }
            mNormalPopup!!.contentView = text
        }
    }

    override fun initData() {
        initNormalPopupIfNeed()
        viewModel.getFilterData()
        // The arguments must hold a MsgCenterBean under this key, otherwise the non-null cast
        // fails.
        val msgCenterBean = arguments?.getSerializable("intent_info_key") as MsgCenterBean
        // Falls back to STATUS_ALL when there are no arguments or the key is absent.
        val readStatus = arguments?.getInt(KEY_STATUS_READ, STATUS_ALL) ?: STATUS_ALL
        this.readStatus = readStatus
        viewModel.msgGroupBean = msgCenterBean
        viewModel.readStatus = readStatus
        requireView().findViewById<ConditionView>(R.id.cl_product).setOnClickListener {
            showPop(viewModel.productList.value, 0)
        }
        requireView().findViewById<ConditionView>(R.id.cl_sort).setOnClickListener {
            showPop(viewModel.categoryList.value, 1)
        }
        adapter = MessageDetailAdapter(null, msgCenterBean)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler).adapter =
            adapter
        // Pulling down calls loadMore, which ends on a "no more history" result. Pulling up calls
        // fetchData(false), which ends on "no more new".
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(OnRefreshListener {
                viewModel.loadMore()
            })
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(OnLoadMoreListener {
                viewModel.fetchData(false)
            })
        // Opens the detail page when the item allows it, and separately marks any unread item as
        // read, even if it cannot open a detail page.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item != null) {
                if (item.canOpenDetail()) {
                    item.intoDetailActivity(activity, viewModel)
                    // Only these items are kept as lastClickItem; other groups and statuses
                    // are not tracked.
                    if (msgCenterBean.messageGroupId == "10002" && item.status == "todo") {
                        viewModel.lastClickItem = item
                    }
                }
                if (item.unread) {
                    viewModel.readMsg(item)
                }
            }
        }

        // Remembers the pressed item and anchors the delete popup to the row's tv_first_content.
        // No popup shows if the row is not laid out or lacks that view. Returning true marks the
        // long press as handled.
        adapter.setOnItemLongClickListener { adapter, _, position ->
            tempPageItem = adapter.getItem(position) as MsgDetailEntity
            val itemView =
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
                    .layoutManager?.findViewByPosition(position)
            if (itemView != null) {
                val anchorView = itemView.findViewById<View>(R.id.tv_first_content)
                if (anchorView != null) {
                    mNormalPopup?.show(anchorView)
                }
            }
            true
        }
        adapter.bindToRecyclerView(requireView().findViewById(R.id.recycler))
        // Counts each shown message id once. With unReadNum at 5, showing ids A and B brings it to
        // 3, and showing A again leaves it at 3. Empty ids are ignored, and a null count is not
        // changed.
        adapter.setItemShowListener(object : MessageDetailAdapter.ItemShowListener {
            override fun itemShow(msgId: String) {
                if (!TextUtils.isEmpty(msgId)) {
                    if (!viewModel.msgReadIds.contains(msgId)) {
                        viewModel.msgReadIds.add(msgId)
                        if (viewModel.unReadNum.value != null) {
                            viewModel.unReadNum.value = viewModel.unReadNum.value!! - 1
                        }
                    }
                }
            }
        })
        // Scrolls to the last item; any exception thrown by the scroll is printed and ignored.
        requireView().findViewById<LinearLayout>(R.id.ll_float).setOnClickListener {
            try {
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
                    .smoothScrollToPosition(adapter.itemCount - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs only when the scroll state changes, and the layout manager must be a
        // LinearLayoutManager. With 20 items, a last visible position of 19 hides the float button
        // and 15 shows it.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val recyclerView =
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
                    val layoutManager =
                        recyclerView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager?
                    val lastVisibleItemPosition = layoutManager!!.findLastVisibleItemPosition()
                    requireView().findViewById<LinearLayout>(R.id.ll_float).visibility =
                        if (lastVisibleItemPosition == requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(
                                R.id.recycler
                            ).layoutManager!!.itemCount - 1
                        ) View.GONE else View.VISIBLE
                }
            })
    }

    override fun initViewObservable() {
        // Results are checked in this order: error, empty, no more history, no more new, then
        // success. On an error the error page appears only if no messages are loaded yet.
        viewModel.mDataChangeEvent.observe(viewLifecycleOwner, Observer { result ->
            showContent()
            if (result!!.isError()) {
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
                if (viewModel.mMsgDetailList.size == 0) {
                    showError("")
                }
            } else if (result!!.isEmpty()) {
                binding.refreshLayout.finishRefresh(true)
                binding.refreshLayout.finishLoadMore(true)
                showEmpty("")
            } else if (result!!.isNoMoreHistory()) {
                binding.refreshLayout.finishRefresh(true)
                requireView().findViewById<MsgRefreshHeader>(R.id.refreshHeader)
                    .setHasMore(false)
            } else if (result!!.isNoMoreNew()) {
                binding.refreshLayout.finishLoadMore(true)
                binding.refreshLayout.setNoMoreData(true)
            } else {
                // Taken before the new data is applied, so it is true only on the first load that
                // fills the list.
                val isEmptyData = ObjectUtils.isEmpty(viewModel.mMsgDetailList)
                adapter.setNewDiffData(
                    result!!.getDiffResult(),
                    result!!.getNewData() as List<MsgDetailEntity>
                )
                // A full redraw follows the diff unless the adapter reports exactly one empty
                // view.
                if (adapter.emptyViewCount != 1) {
                    adapter.notifyDataSetChanged()
                }
                // Keeps the view model's list in step with what the adapter now holds.
                viewModel.setMsgDetailList(adapter.data)
                binding.refreshLayout.finishRefresh(true)
                binding.refreshLayout.finishLoadMore(true)
                // On the first successful load the list jumps to its last item.
                if (isEmptyData) {
                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
                        .scrollToPosition(viewModel.mMsgDetailList.size - 1)
                }
            }
            // Runs after every event, including errors and "no more" results, with the adapter's
            // current data.
            messageListStatusChangeListener?.onChange(adapter.data)
        })
        // Pins the row with the earliest id to the top with no offset; if that id is at index 7,
        // row 7 becomes the first visible row. Index 0 or not found (-1) leaves the scroll
        // position alone.
        viewModel.earliestMsgId.observe(viewLifecycleOwner, Observer { earliestId ->
            val data = adapter.data
            if (!ObjectUtils.isEmpty(data)) {
                val earliestItemIndex = data.indexOfFirst { it.id == earliestId }
                if (earliestItemIndex > 0) {
                    (requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler).layoutManager as androidx.recyclerview.widget.LinearLayoutManager).scrollToPositionWithOffset(
                        earliestItemIndex,
                        0
                    )
                }
            }
        })
        // The header's "has more" flag is reset and all rows are redrawn.
        viewModel.resetHasMore.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<MsgRefreshHeader>(R.id.refreshHeader).setHasMore(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.deleteItemEvent.observe(viewLifecycleOwner, Observer {
            // The index is taken before removal so notifyItemRemoved targets the row the item
            // held.
            val indexOf = adapter.data.indexOf(it)
            viewModel.mMsgDetailList.remove(it)
            adapter.notifyItemRemoved(indexOf)
            binding.refreshLayout.setEnableLoadMore(true)
            binding.refreshLayout.setEnableRefresh(true)
        })
        // Statuses are matched to items by message id, and for a repeated messageId the last entry
        // wins. Items with no match keep their old status, and a single full redraw follows the
        // update. A null or empty list changes nothing.
        viewModel.msgStatusList.observe(viewLifecycleOwner, Observer {
            val messageDetailAdapterData: MutableList<MsgDetailEntity> = adapter.data
            if (!it.isNullOrEmpty()) {
                val msgStatusMap = it.associateBy { it.messageId }
                messageDetailAdapterData.forEach { item ->
                    msgStatusMap[item.id]?.let {
                        item.status = it.messageStateCode
                        item.statusName = it.messageStateName
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })

    }

    /**
     * The first call builds the window with these datas and this index. Later calls only set
     * filterType and new data on the existing adapter. Either way it opens the chosen condition
     * view and drops the window below ll_condition. datas may be null.
     */
    fun showPop(datas: List<ProductFilterBean>?, index: Int) {
        filterIndex = index
        if (popWindow == null) {
            popView = View.inflate(context, R.layout.msg_detail_fragment_pop, null)
            filterAdapter = FilterAdapter(datas, index)
            popView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.pop_recycler).adapter =
                filterAdapter
            popWindow = PopupWindow(
                popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popWindow?.isOutsideTouchable = true
            // A background drawable is set together with outside touch and focus so that a tap
            // outside the window closes it.
            popWindow?.setBackgroundDrawable(BitmapDrawable())
            popWindow?.isFocusable = true
            // Marks only the tapped entry as selected. A product choice also resets the category
            // data from that product, and a category choice sets only the category. Both reload
            // with fetchData(true) and close the window.
            filterAdapter.setOnItemClickListener { _, _, pos ->
                val newDatas = filterAdapter.data
                newDatas.forEachIndexed { index, productFilterBean ->
                    productFilterBean.isSelected = index == pos
                }
                if (filterIndex == 0) {
                    viewModel.product.value = newDatas[pos]
                    viewModel.setCategoryData(newDatas[pos])
                } else {
                    viewModel.category.value = newDatas[pos]
                }
                filterAdapter.notifyDataSetChanged()
                viewModel.fetchData(true)
                popWindow?.dismiss()
            }
            // Closes the condition view that matches filterIndex at the moment the window is
            // dismissed.
            popWindow?.setOnDismissListener {
                if (filterIndex == 0) {
                    requireView().findViewById<ConditionView>(R.id.cl_product).close()
                } else {
                    requireView().findViewById<ConditionView>(R.id.cl_sort).close()
                }
            }
        } else {
            filterAdapter.filterType = index
            filterAdapter.setNewData(datas)
        }
        if (filterIndex == 0) {
            requireView().findViewById<ConditionView>(R.id.cl_product).open()
        } else {
            requireView().findViewById<ConditionView>(R.id.cl_sort).open()
        }
        popWindow?.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_condition))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here and unregistering in onDestroyView keeps onMsgRead from touching a
        // destroyed view.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Under STATUS_UNREAD the read message is removed, and under STATUS_ALL it is marked read in
     * place. Under STATUS_READ the list is reloaded. The id is found by a linear search, and an id
     * not in the list is ignored. With EventBus's default thread mode this runs on the thread that
     * posted the event.
     */
    @Subscribe
    fun onMsgRead(msg: MsgDetailEntity) {
        if (readStatus != STATUS_READ) {
            //除已读消息外  点击消息阅读状态去掉
            val data = adapter.data as MutableList<MsgDetailEntity>
            var targetIndex: Int = -1
            for ((index, item) in data.withIndex()) {
                if (item.id == msg.id) {
                    targetIndex = index
                    break
                }
            }
            //列表中没有该消息
            if (targetIndex == -1) {
                return
            }
            if (readStatus == STATUS_UNREAD) {
                //如果是未读则点击后直接移除(待办已阅)
                adapter.remove(targetIndex)
                // The listener is told only when the removal empties the list; other removals do
                // not notify it.
                if (adapter.data.isEmpty()) {
                    showEmpty("")
                    messageListStatusChangeListener?.onChange(data)
                }
            } else {
                //状态改为已读(已办全部)
                data.get(targetIndex).unread = false
                adapter.notifyItemChanged(targetIndex)
            }
        } else {
            //刷新
            viewModel.fetchData(true)
        }
    }

    /**
     * Lists filter choices: productName when filterType is 0, otherwise messageTypeName. A
     * selected row gets the primary text colour, a light blue background and a visible tick.
     */
    class FilterAdapter(
        data: List<ProductFilterBean>?,
        var filterType: Int
    ) :
        BaseQuickAdapter<ProductFilterBean, BaseViewHolder>(
            R.layout.backlog_condition_item,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: ProductFilterBean) {
            helper.setText(
                R.id.tv_name,
                if (filterType == 0) item.productName else item.messageTypeName
            )
            helper.setTextColor(
                R.id.tv_name,
                AssetsUtil.getColor(if (item.isSelected) R.color.v2_primary else R.color.v2_text_import_color)
            )
            helper.setBackgroundColor(
                R.id.content,
                Color.parseColor(if (item.isSelected) "#F6FAFF" else "#FFFFFF")
            )
            helper.setGone(R.id.img_selected, item.isSelected)
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setMessageStatusChangeListener(listener: MessageStatusChangeListener) {
        this.messageListStatusChangeListener = listener
    }

    /**
     * Marking all messages read is delegated to the view model.
     */
    fun readALl() {
        viewModel.unReadClick()
    }

    /**
     * Read-status values passed in the arguments under KEY_STATUS_READ; STATUS_ALL is the default.
     */
    companion object {
        const val STATUS_ALL = 0
        const val STATUS_READ = 1

        //待办未阅
        const val STATUS_UNREAD = 2

        const val KEY_STATUS_READ = "key_status_read"
    }

    /**
     * Receives the adapter's current list whenever it changes as described for
     * messageListStatusChangeListener.
     */
    interface MessageStatusChangeListener {
        fun onChange(list: List<MsgDetailEntity>)
    }
}
