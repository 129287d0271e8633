/*
 * Counts a user's pending workflow items and builds the launch intents that open two web mini
 * apps, the workflow center and the task-handling center. getTaskNum fires three backlog requests
 * in parallel, zips their counts into the shared singleton fields and posts their sum to the
 * totals LiveData. The intent builders each assemble a relative page URL carrying the login
 * account, name and phone, add optional query parameters, then hand it to a private helper. That
 * helper appends full_screen=1, fixes the mini app id and applies the optional sandbox tenant. A
 * preference records whether the native or the web flow-task frame is in use.
 */
package com.gardevik.dormelor.mvvm.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.gardevik.dormelor.DormeLorApplication
import com.gardevik.dormelor.R
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppActivity
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig
import com.gardevik.dormelor.mvvm.ui.miniapp.SandboxInfo
import com.gardevik.dormelor.service.CloudTAddress
import com.gardevik.dormelor.utils.CommonSp
import com.gardevik.dormelor.utils.CommonUtils
import com.gardevik.dormelor.utils.ToastUtils
import com.gardevik.http.HttpManager
import com.gardevik.utils.AssetsUtil
import com.gardevik.utils.UrlUtil
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * Singleton with a private constructor; every caller reaches the one instance through instance, so
 * the counters and totals are shared app-wide.
 */
class TaskManager private constructor() {
    companion object {
        const val FLOW_TYPE_DONE = "done"
        const val FLOW_TYPE_LAUNCH = "launch"
        /**
         * Set from the Inner object's field, which is created once when Inner is first loaded.
         */
        val instance: TaskManager = Inner.inner

        fun getSpliceOrgId(): Observable<String> {
            val instance = OrgManager.getInstance()
            // The identity map hands back the current org id stream with its values unchanged.
            return instance.currentOrgId.map{ it }
        }
    }

    /**
     * The last fetched counts, all written together by the zip in getTaskNum and summed by
     * getTotalNum.
     */
    var flowNum: Int = 0
    var warnNum: Int = 0
    var businessNum: Int = 0
    /**
     * Observers receive the combined count each time getTaskNum completes.
     */
    var totals: MutableLiveData<Int> = MutableLiveData()

    fun getTaskNum() {
        // On other clouds nothing is requested, so the fields and totals keep their earlier
        // values.
        if (CloudTAddress.isXMGLCloud() || CloudTAddress.isBJJGCloud()) {
            // zip emits only once all three sources have produced a value. Each source maps its
            // errors to 0, so one failed request does not stop the update. For example, 3 flows, a
            // failed warn call and 2 business items post 5.
            Observable.zip(
                getBacklogNum(),
                getBacklogWarnNum(),
                getBacklogBusinessNum(),
                Function3<Int, Int, Int, Unit?> { flowNum, warnNum, businessNum ->
                    this.flowNum = flowNum
                    this.warnNum = warnNum
                    this.businessNum = businessNum
                    // postValue is used because this runs on an io thread, not the main thread.
                    totals.postValue(getTotalNum())
                })
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }

    object Inner {
        val inner = TaskManager()
    }

    fun useFlowTaskFrameType(type: String) {
        CommonSp.setFlowTaskFrameType(type)
        // Any value other than "native", including null, shows the closing tip.
        if ("native" == type) {
            ToastUtils.showShort(AssetsUtil.getString(R.string.flow_task_tip_open_native))
        } else {
            ToastUtils.showShort(AssetsUtil.getString(R.string.flow_task_tip_close_native))
        }
    }

    fun isUseNativeFlowTask() =
        "native" == CommonSp.getFlowTaskFrameType()


    /**
     * Sends the arguments 0, 1, null, null and true, and keeps only the total field from the body.
     * A non-successful response yields 0, and a network error also yields 0.
     */
    private fun getBacklogNum(): Observable<Int>{
        return HttpManager.getInstance().create(V2BacklogApi::class.java)
            .getBacklogList(0, 1, null, null, true)
            .map { response -> if (response.isSuccessful) response.body()!!.total else 0 }
            .onErrorReturn { 0 }
    }

    private fun getBacklogWarnNum(): Observable<Int>{
        return HttpManager.getInstance().create(V2BacklogApi::class.java)
            .getBacklogWarnNum(0)
            .onErrorReturn { 0 }
    }

    /**
     * Asks only for business items whose state is notstarted or processing.
     */
    private fun getBacklogBusinessNum(): Observable<Int>{
        return HttpManager.getInstance().create(V2BacklogApi::class.java)
            .getBacklogBusinessNum("notstarted,processing")
            .onErrorReturn { 0 }
    }

    /**
     * The sum of the three cached counts, all 0 until getTaskNum first succeeds.
     */
    fun getTotalNum(): Int{
        return flowNum + warnNum + businessNum
    }

    fun gotoTaskFlowListPage(context: Context, sandBox: SandboxInfo?) {
        val intent = taskFlowListPageIntent(context, sandBox)
        context.startActivity(intent)
    }

    /**
     * The escaped \${orgId} and \${srcTenantId} stay as literal placeholder text in the URL rather
     * than Kotlin interpolation. Account and user name are encoded, but the phone number is
     * inserted as it is.
     */
    fun taskFlowListPageIntent(context: Context, sandBox: SandboxInfo?): Intent =
        getTaskFlowPageIntent(
            context,
            "mobile-apps/workflow-center/index.html?hasGeps=true&orgId=\${orgId}" +
                    "&srcTenantId=\${srcTenantId}&account=${CommonUtils.encodeStr(CommonSp.getLoginResponseAccount())}&userName=${ CommonUtils.encodeStr(
                        DormeLorApplication.getLoginUserName()
                    )}&mobilePhone=${DormeLorApplication.getLoginUserTelNumber()}#/home", sandBox
        )

    /**
     * Delegates to the full overload with flowType null and noTaskList false.
     */
    fun getTaskFlowDetailPageIntent(
        context: Context,
        taskId: String?,
        processInstanceId: String?,
        circulationRecordId: String?,
        sandBox: SandboxInfo?
    ): Intent =
        getTaskFlowDetailPageIntent(
            context,
            taskId,
            processInstanceId,
            circulationRecordId,
            null,
            sandBox,
            false
        )

    /**
     * Same as above but lets the caller set noTaskList, still with flowType null.
     */
    fun getTaskFlowDetailPageIntent(
        context: Context,
        taskId: String?,
        processInstanceId: String?,
        circulationRecordId: String?,
        sandBox: SandboxInfo?,
        noTaskList: Boolean
    ): Intent =
        getTaskFlowDetailPageIntent(
            context,
            taskId,
            processInstanceId,
            circulationRecordId,
            null,
            sandBox,
            noTaskList
        )

    fun getTaskFlowDetailPageIntent(
        context: Context,
        taskId: String?,
        processInstanceId: String?,
        circulationRecordId: String?,
        flowType: String?,
        sandBox: SandboxInfo?,
        noTaskList: Boolean
    ): Intent {
        // When present, the flag is placed in the query before the #/details fragment.
        val noTaskListPrarm = if (noTaskList) "&noTaskList=true" else ""
        var path = "mobile-apps/workflow-center/index.html?hasGeps=true&orgId=\${orgId}" +
                "&srcTenantId=\${srcTenantId}&account=${CommonUtils.encodeStr(CommonSp.getLoginResponseAccount())}&userName=${ CommonUtils.encodeStr(
                    DormeLorApplication.getLoginUserName()
                )}&mobilePhone=${DormeLorApplication.getLoginUserTelNumber()}$noTaskListPrarm#/details"
        // Null or empty ids are skipped. Values are appended without encoding, in the order
        // taskId, processInstanceId, circulationRecordId, type.
        if (!TextUtils.isEmpty(taskId)) path = UrlUtil.concatQuery(path, "taskId=$taskId")
        if (!TextUtils.isEmpty(processInstanceId)) path =
            UrlUtil.concatQuery(path, "processInstanceId=${processInstanceId}")
        if (!TextUtils.isEmpty(circulationRecordId)) path =
            UrlUtil.concatQuery(path, "circulationRecordId=${circulationRecordId}")
        if (!TextUtils.isEmpty(flowType)) path = UrlUtil.concatQuery(path, "type=${flowType}")

        return getTaskFlowPageIntent(context, path, sandBox)
    }

    /**
     * Shared by both flow-center builders. It adds full_screen=1, uses the ctp.task.flow app id
     * and asks for a local token. A null sandBox leaves the tenant and sandbox unset on the
     * config.
     */
    private fun getTaskFlowPageIntent(context: Context, detailUrl: String, sandBox: SandboxInfo?): Intent {
        val newURL = UrlUtil.concatQuery(detailUrl, "full_screen=1")
        val builder = MiniAppConfig.Builder()
            .setAppId("ctp.task.flow")
            .setUrl(newURL)
            .needLocalToken(true)
        if (sandBox != null) {
            builder.setTenantId(sandBox.tenantId)
            builder.setSandbox(sandBox)
        }
        return MiniAppActivity.getActionStartIntent(context, builder.build())
    }


    fun gotoTaskHandleList(context: Context, sandBox: SandboxInfo?) {
        val intent = getTaskHandleListIntent(context, sandBox)
        context.startActivity(intent)
    }

    /**
     * Opens the task-handling center home with the same login parameters as the flow list.
     */
    fun getTaskHandleListIntent(context: Context, sandBox: SandboxInfo?): Intent =
        getTaskHandlePageIntent(
            context,
            "mobile-apps/taskflow-center/index.html?hasGeps=true&orgId=\${orgId}" +
                    "&srcTenantId=\${srcTenantId}&account=${CommonUtils.encodeStr(CommonSp.getLoginResponseAccount())}&userName=${ CommonUtils.encodeStr(
                        DormeLorApplication.getLoginUserName()
                    )}&mobilePhone=${DormeLorApplication.getLoginUserTelNumber()}#/home", sandBox
        )

    /**
     * 获取任务办理任务详情
     */
    fun getTaskHandleDetail(
        context: Context,
        taskId: String?,
        processInstanceId: String?,
        circulationRecordId: String?,
        flowType: String?,
        sandBox: SandboxInfo?
    ): Intent {
        // Same query as the flow-center detail page but without a noTaskList option, targeting the
        // #/detail route.
        var path = "mobile-apps/taskflow-center/index.html?hasGeps=true&orgId=\${orgId}" +
                "&srcTenantId=\${srcTenantId}&account=${CommonUtils.encodeStr(CommonSp.getLoginResponseAccount())}&userName=${ CommonUtils.encodeStr(
                    DormeLorApplication.getLoginUserName()
                )}&mobilePhone=${DormeLorApplication.getLoginUserTelNumber()}#/detail"
        if (!TextUtils.isEmpty(taskId)) path = UrlUtil.concatQuery(path, "taskId=$taskId")
        if (!TextUtils.isEmpty(processInstanceId)) path =
            UrlUtil.concatQuery(path, "processInstanceId=$processInstanceId")
        if (!TextUtils.isEmpty(circulationRecordId)) path =
            UrlUtil.concatQuery(path, "circulationRecordId=$circulationRecordId")
        if (!TextUtils.isEmpty(flowType)) path = UrlUtil.concatQuery(path, "type=${flowType}")
        return getTaskHandlePageIntent(context, path, sandBox)
    }

    /**
     * Mirrors getTaskFlowPageIntent except that it uses the ctp.task.handle app id.
     */
    private fun getTaskHandlePageIntent(
        context: Context,
        detailUrl: String,
        sandBox: SandboxInfo?
    ): Intent {
        val newURL = UrlUtil.concatQuery(detailUrl, "full_screen=1")
        val builder = MiniAppConfig.Builder()
            .setAppId("ctp.task.handle")
            .setUrl(newURL)
            .needLocalToken(true)
        if (sandBox != null) {
            builder.setTenantId(sandBox.tenantId)
            builder.setSandbox(sandBox)
        }
        return MiniAppActivity.getActionStartIntent(context, builder.build())
    }

}
