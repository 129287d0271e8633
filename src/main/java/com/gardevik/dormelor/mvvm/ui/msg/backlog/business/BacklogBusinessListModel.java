package com.gardevik.dormelor.mvvm.ui.msg.backlog.business;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.business.bean.BusinessBean;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;

import java.util.Map;

public class BacklogBusinessListModel extends BaseModel {


    /**
     * The page size used by all three requests.
     */
    public static final int PAGE_SIZE = 20;

    public Observable<BusinessBean> getBacklogTodoList(int nextPage, String keyword, Map<String, Long> mapStart, Map<String, Long> mapEnd) {
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getBusinessTaskTodo(tenantId, nextPage, PAGE_SIZE, keyword,
                        resetDate(mapStart.get("start")), resetDate(mapStart.get("end")),
                        resetDate(mapEnd.get("start")), resetDate(mapEnd.get("end")));
    }

    public Observable<BusinessBean> getBacklogDoneList(int nextPage, String keyword, Map<String, Long> mapStart, Map<String, Long> mapEnd) {
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getBusinessTaskDone(tenantId, nextPage, PAGE_SIZE, keyword,
                        resetDate(mapStart.get("start")), resetDate(mapStart.get("end")),
                        resetDate(mapEnd.get("start")), resetDate(mapEnd.get("end")));
    }

    public Observable<BusinessBean> getBacklogSendList(int nextPage, String keyword, Map<String, Long> mapStart, Map<String, Long> mapEnd) {
        String tenantId = TenantDBHelper.getInstance().getSelectedTenantId();
        // Only the mapStart range is sent for this list, and any mapEnd values are ignored.
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getBusinessTaskSend(tenantId, nextPage, PAGE_SIZE, keyword,
                        resetDate(mapStart.get("start")), resetDate(mapStart.get("end")));
    }

    /**
     * Turns a Long into its decimal string and keeps null as null. Example: 1700000000000L becomes
     * "1700000000000".
     */
    private String resetDate(Long time) {
        if (time != null)
            return time +"";
        return null;
    }
}
