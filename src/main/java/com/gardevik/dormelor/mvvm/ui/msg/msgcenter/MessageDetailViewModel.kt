/*
 * Drives a message detail list for one message group. getFilterData loads product filters and adds
 * an "all" entry, setCategoryData builds that product's category filters, and fetchData or
 * loadMore page through messages via requestData. getBaseData merges each page into a copy of
 * mMsgDetailList, and the result goes out as a DiffUtil result on mDataChangeEvent. msgGroupBean
 * is lateinit, so it must be assigned before any fetch, getFirstUnread or unReadClick, or those
 * calls throw. The class itself never adds items to mMsgDetailList; the displayed list comes in
 * through setMsgDetailList.
 */
package com.gardevik.dormelor.mvvm.ui.msg.msgcenter

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import com.gardevik.base.BaseDataChangeResult
import com.gardevik.base.BaseViewModel
import com.gardevik.dormelor.R
import com.gardevik.dormelor.mvvm.entity.MsgDeleteEntity
import com.gardevik.dormelor.mvvm.manager.MsgManager
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntity
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailEntityNew
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailInfoDiffCallback
import com.gardevik.dormelor.mvvm.ui.msg.detail.MsgDetailModel
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgCenterBean
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.MsgStatusBean
import com.gardevik.dormelor.mvvm.ui.msg.msgcenter.bean.ProductFilterBean
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil
import com.gardevik.utils.AssetsUtil
import com.gardevik.utils.RxUtils
import com.gardevik.utils.ToastUtils
import com.yanzhenjie.andserver.util.ObjectUtils
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.util.Collections

class MessageDetailViewModel(application: Application) : BaseViewModel<MsgDetailModel>(application) {
    /**
     * Carries either a DiffUtil result with its new list, or one of the EMPTY, NO_MORE_HISTORY,
     * NO_MORE_NEW or ERROR sentinels from getBaseData.
     */
    val mDataChangeEvent = MutableLiveData<BaseDataChangeResult<*>?>()
    val deleteItemEvent = MutableLiveData<MsgDetailEntity>()
    //     详情list
    var mMsgDetailList: MutableList<MsgDetailEntity> = ArrayList()
    //    已读 1 ，未读 2
    var readStatus = 0
    /**
     * Set to the offset id of each successful "next" (older-page) request that had a non-empty id.
     */
    val earliestMsgId = MutableLiveData<String>()
    val productList = MutableLiveData<List<ProductFilterBean>?>()
    val categoryList = MutableLiveData<List<ProductFilterBean>?>()
    val product = MutableLiveData<ProductFilterBean?>()
    val category = MutableLiveData<ProductFilterBean?>()
    lateinit var msgGroupBean: MsgCenterBean;
    /**
     * Both values are taken from the MsgManager singleton once, when the ViewModel is built.
     */
    var unReadNum: MutableLiveData<Int> = MsgManager.getInstance().msgUnReads
    /**
     * Ids collected here by getFirstUnread are sent with every getMsgDetailsAll request.
     */
    var msgReadIds: MutableList<String> = MsgManager.getInstance().msgReadIds
    val resetHasMore = MutableLiveData<Boolean>()
    val msgStatusList = MutableLiveData<List<MsgStatusBean>?>()
    var lastClickItem: MsgDetailEntity? = null
    /**
     * Makes requestData show the loading dialog only on its first call.
     */
    var isFirstIn = true

    init {
        model = MsgDetailModel()
    }

    /**
     * This is how the list that getBaseData diffs against gets replaced, since getBaseData only
     * builds new lists and never assigns this field.
     */
    fun setMsgDetailList(msgDetailList: MutableList<MsgDetailEntity>) {
        mMsgDetailList = msgDetailList
    }

    /**
     * On success this selects the "all" product, rebuilds the categories and starts a refresh, so
     * filters exist before the first page loads. On failure it only shows a toast, and nothing is
     * fetched.
     */
    fun getFilterData() {
        model.productType
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle<MutableList<ProductFilterBean>>(lifecycleProvider))
            .subscribe({ productFilterBeans ->
                val productFilterBean = ProductFilterBean()
                // The "-1" id marks the synthetic "all" entry; it is added at index 0 so that
                // entry is selected by default.
                productFilterBean.id = "-1"
                productFilterBean.isSelected = true
                productFilterBean.productName = AssetsUtil.getString(R.string.msg_notice_all)
                productFilterBeans.add(0, productFilterBean)
                productList.value = productFilterBeans
                product.value = productList.value!![0]
                setCategoryData(product.value!!)
                fetchData(true)
            }, { throwable ->
                ToastUtils.showShort(
                    throwable.message
                )
            })
    }

    fun setCategoryData(productFilterBean: ProductFilterBean) {
        // Both null and empty child lists are replaced with a fresh list, so the "all" entry can
        // always be inserted.
        if (productFilterBean.childNodes == null || productFilterBean.childNodes
                .isEmpty()
        ) {
            productFilterBean.childNodes = ArrayList()
        }
        val allEntry = ProductFilterBean()
        allEntry.id = "-1"
        allEntry.isSelected = true
        allEntry.messageTypeName = AssetsUtil.getString(R.string.msg_notice_all)
        // contains uses ProductFilterBean equality, so whether the synthetic entry counts as
        // already present depends on that class's equals.
        if (!productFilterBean.childNodes!!.contains(allEntry)) {
            // This is the first time for this product: every child is cleared, so the inserted
            // "all" entry is the only selected category.
            for (childNode in productFilterBean.childNodes!!) {
                childNode.isSelected = false
            }
            productFilterBean.childNodes!!.add(0, allEntry)
            category.value = allEntry
        } else {
            // The entry is already present: the last selected child wins. If none is selected,
            // category keeps its previous value.
            for (childNode in productFilterBean.childNodes!!) {
                if (childNode.isSelected) {
                    category.value = childNode
                }
            }
        }
        categoryList.value = productFilterBean.childNodes
    }

    fun getFirstUnread() {
        // This shows the first unread message on its own, then loads pages around it.
        model.getFirstUnRead(msgGroupBean.messageGroupId, getProductCode(), getMsgTypeId())
            .compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycle(lifecycleProvider))
            .map { messageDetailEntityResponse: Response<MsgDetailEntityNew> ->
                if (messageDetailEntityResponse.isSuccessful && !messageDetailEntityResponse.body()!!.records.isNullOrEmpty()) {
                    return@map messageDetailEntityResponse.body()!!.records[0]
                }
                throw Exception("error")
            }
            .subscribe({ msgDetailEntity: MsgDetailEntity ->
                val mNewMsgDetailList: MutableList<MsgDetailEntity> = ArrayList()
                mNewMsgDetailList.add(msgDetailEntity)
                // The diff runs from an empty list to this one item, so the adapter shows only
                // this message.
                val msgDetailInfoDiffCallback = MsgDetailInfoDiffCallback(
                    ArrayList(),
                    mNewMsgDetailList
                )
                val result = DiffUtil.calculateDiff(msgDetailInfoDiffCallback)
                val baseDataChangeResult = BaseDataChangeResult(result, mNewMsgDetailList)
                mDataChangeEvent.setValue(baseDataChangeResult)
                if (msgDetailEntity.unread) {
                    msgReadIds.add(msgDetailEntity.id)
                }
                // A full refresh happens only when nothing is loaded yet; otherwise new messages
                // are appended after the current last item.
                fetchData(ObjectUtils.isEmpty(mMsgDetailList))
            }, {
                fetchData(true)
            })
    }

    /**
     * Loads the page after the newest loaded item with "prev" and action 2, so getBaseData appends
     * it. With isRefresh the list is cleared first, so startId stays null and the first page is
     * requested.
     */
    fun fetchData(isRefresh: Boolean) {
        val hasRead = hasRead
        var startId: String? = null
        if (isRefresh) {
            mMsgDetailList.clear()
            resetHasMore.value = true
        }
        if (mMsgDetailList.size > 0) {
            startId = mMsgDetailList[mMsgDetailList.size - 1].id
        }
        requestData(getProductCode(), hasRead, "prev", getMsgTypeId(), startId, 2, msgGroupBean.messageGroupId)
    }

    /**
     * Loads older messages with "next", offset from the first item, and action 1, so getBaseData
     * prepends the page.
     */
    fun loadMore() {
        val hasRead = hasRead
        val offsetMsgId: String? = if (mMsgDetailList.size > 0) mMsgDetailList[0].id else null
        requestData(getProductCode(), hasRead, "next", getMsgTypeId(), offsetMsgId, 1, msgGroupBean.messageGroupId)
    }

    /**
     * readStatus STATUS_READ gives true and STATUS_UNREAD gives false; any other value, including
     * the initial 0, gives null.
     */
    private val hasRead: Boolean?
        get() {
            var hasRead: Boolean? = null
            when (readStatus) {
                MessageDetailFragment.STATUS_READ -> hasRead = true
                MessageDetailFragment.STATUS_UNREAD -> hasRead = false
            }
            return hasRead
        }

    fun requestData(
        productCode: String?,
        read: Boolean?,
        pageType: String,
        messageTypeId: String?,
        id: String?,
        type: Int,
        messageGroupId: String?
    ) {
        if (isFirstIn) {
            isFirstIn = false
            showDialog("")
        }
        // The page size is fixed at 20. The type argument is not sent to the server; it only
        // selects the merge mode in getBaseData.
        model.getMsgDetailsAll(productCode, read, pageType, messageTypeId, id, 20, msgReadIds, messageGroupId)
            .flatMap { messageDetailEntityResponse: Response<MsgDetailEntityNew> ->
                if (messageDetailEntityResponse.isSuccessful && "10002" == messageGroupId) {
                    val mden = messageDetailEntityResponse.body()
                    val records = mden!!.records
                    if (!records.isNullOrEmpty()) {
                        return@flatMap model.geMsgStatus(records)
                            .map {
                                if (it.isNotEmpty()) {
                                    val msgStatusMap: MutableMap<String, MsgStatusBean> =
                                        it.associateBy { it.messageId }.toMutableMap()
                                    for (entity in records) {
                                        val statusBean = msgStatusMap[entity.id]
                                        if (statusBean != null) {
                                            entity.status = statusBean.messageStateCode
                                            entity.statusName = statusBean.messageStateName
                                        }
                                    }
                                }
                                Response.success(mden)
                            }.onErrorReturn {
                                Response.success(mden)
                            }
                    }
                }
                Observable.just(messageDetailEntityResponse)
            }.map { messageDetailEntityResponse: Response<MsgDetailEntityNew> ->
                if (messageDetailEntityResponse.isSuccessful) {
                    // This local holds the fetched records and shadows the field of the same name.
                    val mMsgDetailList = messageDetailEntityResponse.body()!!.records
                    unReadNum.postValue(messageDetailEntityResponse.body()!!.unreadNum)
                    return@map getBaseData(mMsgDetailList, type)
                } else {
                    ToastUtils.showShort(NetErrorUtil.getErrorMessage(messageDetailEntityResponse))
                }
                // A non-successful response gives ERROR after the toast, so observers still get an
                // event.
                BaseDataChangeResult.ERROR
            }.compose(RxUtils.schedulersTransformer())
            .compose(RxUtils.bindToLifecycleUtilDestroy(lifecycleProvider))
            .subscribe({ baseDataChangeResult: BaseDataChangeResult<*>? ->
                dismissDialog()
                mDataChangeEvent.value = baseDataChangeResult
                if ("next" == pageType && !TextUtils.isEmpty(id)) {
                    earliestMsgId.value = id!!
                }
            }, { throwable: Throwable? ->
                dismissDialog()
                ToastUtils.showShort(throwable!!.message)
            })
    }

    /**
     * This re-queries the status of the item last opened, so its status shown in the list can
     * change after returning.
     */
    override fun onResume() {
        super.onResume()
        if (lastClickItem != null) {
            getListStatus(mutableListOf(lastClickItem!!))
        }
    }

    private fun getListStatus(list: List<MsgDetailEntity>) {
        model.geMsgStatus(list)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({
                // lastClickItem is cleared only on success. Errors are ignored, so the lookup is
                // tried again on the next resume.
                msgStatusList.postValue(it)
                lastClickItem = null
            }, {
            })
    }

    /**
     * This reverses the fetched records in place before merging. For example, with the current
     * list [d,e] and a loadMore page [c,b], action 1 gives [b,c,d,e]; a fetchData page [g,f] with
     * action 2 gives [d,e,f,g].
     */
    private fun getBaseData(msgDetailEntities: MutableList<MsgDetailEntity>, action: Int): BaseDataChangeResult<*> {
        var mNewMsgDetailList: MutableList<MsgDetailEntity>
        if (!ObjectUtils.isEmpty(msgDetailEntities)) {
            Collections.reverse(msgDetailEntities)
        }
        // Nothing is loaded and nothing came back, so the empty state is reported.
        if (mMsgDetailList.size == 0 && msgDetailEntities.isEmpty()) {
            return BaseDataChangeResult.EMPTY
        }
        // On an empty list the page becomes the whole list, whatever the action.
        if (mMsgDetailList.size == 0) {
            val msgDetailInfoDiffCallback = MsgDetailInfoDiffCallback(
                mMsgDetailList,
                msgDetailEntities
            )
            val result = DiffUtil.calculateDiff(msgDetailInfoDiffCallback)
            return BaseDataChangeResult(result, msgDetailEntities)
        } else if (action == 1) {
            if (msgDetailEntities.isEmpty()) {
                return BaseDataChangeResult.NO_MORE_HISTORY
            }
            mNewMsgDetailList = ArrayList(mMsgDetailList)
            mNewMsgDetailList.addAll(0, msgDetailEntities)
            val msgDetailInfoDiffCallback = MsgDetailInfoDiffCallback(
                mMsgDetailList, mNewMsgDetailList
            )
            val result = DiffUtil.calculateDiff(msgDetailInfoDiffCallback)
            return BaseDataChangeResult(result, mNewMsgDetailList)
        } else if (action == 2) {
            if (msgDetailEntities.isEmpty()) {
                return BaseDataChangeResult.NO_MORE_NEW
            }
            mNewMsgDetailList = ArrayList(mMsgDetailList)
            mNewMsgDetailList.addAll(msgDetailEntities)
            val msgDetailInfoDiffCallback = MsgDetailInfoDiffCallback(
                mMsgDetailList, mNewMsgDetailList
            )
            val result = DiffUtil.calculateDiff(msgDetailInfoDiffCallback)
            return BaseDataChangeResult(result, mNewMsgDetailList)
        }
        // Any action other than 1 or 2 on a non-empty list ends up here.
        return BaseDataChangeResult.ERROR
    }

    fun deleteMsgByIds(msgDetailEntity: MsgDetailEntity?) {
        val list: MutableList<String?> = ArrayList()
        // The id is wrapped in a one-item list along with the current product and category
        // filters.
        list.add(msgDetailEntity!!.id.toString())
        val entity = MsgDeleteEntity(getProductCode(), getMsgTypeId(), list)
        MsgManager.getInstance().deleteMsgByIds(entity)
            .compose(RxUtils.bindToLifecycle<Response<Void>>(lifecycleProvider))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ messageDetailEntityResponse: Response<Void> ->
                if (messageDetailEntityResponse.isSuccessful) {
                    deleteItemEvent.value = msgDetailEntity
                    if (msgDetailEntity.unread) {
                        // Only unread messages are posted, so other listeners can lower their
                        // unread counts.
                        EventBus.getDefault().post(msgDetailEntity)
                    }
                } else {
                    ToastUtils.showShort(messageDetailEntityResponse.message())
                }
            }) {
                ToastUtils.showShort(
                    AssetsUtil.getString(R.string.mfb9a6ce3423aaaf8cb4040149be7450a)
                )
            }
    }

    /**
     * This asks for unread messages relative to the first loaded item, then reloads the list from
     * scratch; the response body itself is not used.
     */
    fun unReadClick() {
        var id: String? = null
        if (mMsgDetailList.size > 0) {
            id = mMsgDetailList[0].id
        }
        showDialog()
        model.getUnreadMsg(
            getProductCode(),
            getMsgTypeId(), id, msgGroupBean.messageGroupId
        )
            .compose(RxUtils.bindToLifecycle(lifecycleProvider))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ messageDetailEntityResponse: Response<List<MsgDetailEntity>> ->
                dismissDialog()
                if (messageDetailEntityResponse.isSuccessful) {
                    fetchData(true)
                } else {
                    ToastUtils.showShort(messageDetailEntityResponse.message())
                }
            }) { throwable: Throwable ->
                dismissDialog()
                ToastUtils.showShort(throwable.toString())
            }
    }

    // 单项设为已读
    fun readMsg(msg: MsgDetailEntity) {
        // The local flag and the EventBus post happen only after the server confirms the read.
        val ids: MutableList<String> = mutableListOf(msg.id)
        model.readMsgByIds(ids)
            .compose(RxUtils.bindToLifecycleUtilDestroy(lifecycleProvider))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ messageDetailEntityResponse: Response<String> ->
                dismissDialog()
                if (messageDetailEntityResponse.isSuccessful) {
                    msg.unread = false
                    EventBus.getDefault().post(msg)
                } else {
                    ToastUtils.showShort(messageDetailEntityResponse.message())
                }
            }) { throwable: Throwable ->
                dismissDialog()
                ToastUtils.showShort(throwable.toString())
            }
    }

    /**
     * A product code of "-1", or no selected product, is sent as null, which means no product
     * filter.
     */
    fun getProductCode(): String? {
        val productCode = product.value?.productCode
        return if ("-1" == productCode) null else productCode
    }

    /**
     * A category whose messageTypeId is "-1", or no category, is sent as null, the same way as
     * getProductCode.
     */
    fun getMsgTypeId(): String? {
        val messageTypeId = category.value?.messageTypeId
        return if ("-1" == messageTypeId) null else messageTypeId
    }
}
