/*
 * Wraps the backlog REST API in RxJava Observables for the backlog detail screen, with each method
 * creating a V2BacklogApi service from HttpManager and shaping its reply. The detail loaders turn
 * HTTP failures and thrown errors into BacklogDetailEntity.ERROR with a message, so their streams
 * do not signal onError for those cases. The operation lookups fall back to an empty list or map.
 * Module detail chains a second request that can override the page URL. Comment loading flattens a
 * reply tree into display order, and replying with images uploads the files first and only then
 * posts the comment with their storage keys.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import android.net.Uri;
import android.text.TextUtils;

import com.gardevik.base.BaseApplication;
import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.BacklogOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.FlowCustomOperation;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadFileSpaceInfo;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.approve.ConfirmParam;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.UploadUtils;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.camera.FileHelper;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Declares no fields, so calls share no state held by this class.
 */
public class BacklogDetailModel extends BaseModel {
    /**
     * Loads a pending task's detail. A successful response yields its body. Otherwise ERROR is
     * returned with errorMsg taken from the parsed error body, except that code 100001 uses the
     * v2_backlog_handled string resource instead. Thrown errors such as network failures also map
     * to ERROR with the throwable's message, so subscribers check for ERROR rather than handling
     * onError.
     */
    public Observable<BacklogDetailEntity> getBacklogDetail(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getBacklogDetail(id)
                .map(r -> {
                    if (r.isSuccessful()) {
                        return r.body();
                    }
                    BacklogDetailEntity errorEntity = BacklogDetailEntity.ERROR;
                    BaseErrorEntity error = NetErrorUtil.getErrorEntity(r);
                    if (error.code == 100001) {
                        errorEntity.errorMsg = AssetsUtil.getString(R.string.v2_backlog_handled);
                    }else {
                        errorEntity.errorMsg = error.message;
                    }

                    return errorEntity;

                })
                .onErrorReturn(t -> {
                    BacklogDetailEntity errorEntity = BacklogDetailEntity.ERROR;
                    errorEntity.errorMsg = t.getMessage();
                    return errorEntity;
                });
    }

    /**
     * Same error mapping as getBacklogDetail, but calls the endpoint for tasks that are already
     * done.
     */
    public Observable<BacklogDetailEntity> getDoneBacklogDetail(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getDoneBacklogDetail(id)
                .map(r -> {
                    if (r.isSuccessful()) {
                        return r.body();
                    }
                    BacklogDetailEntity errorEntity = BacklogDetailEntity.ERROR;
                    BaseErrorEntity error = NetErrorUtil.getErrorEntity(r);
                    if (error.code == 100001) {
                        errorEntity.errorMsg = AssetsUtil.getString(R.string.v2_backlog_handled);
                    }else {
                        errorEntity.errorMsg = error.message;
                    }

                    return errorEntity;

                })
                .onErrorReturn(t -> {
                    BacklogDetailEntity errorEntity = BacklogDetailEntity.ERROR;
                    errorEntity.errorMsg = t.getMessage();
                    return errorEntity;
                });
    }

    /**
     * Any request error becomes an empty list, so a subscriber cannot tell a failure from a task
     * with no operations.
     */
    public Observable<List<BacklogOperation>> getTaskOperations(String id, String isMobile) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getTaskOperations(id, isMobile)
                .onErrorReturn(t->Collections.emptyList());
    }

    /**
     * Advances the task by posting outcome "agree" with operateType "nextStep" to the approve
     * endpoint. The raw Response is returned, so the caller checks success itself.
     */
    public Observable<Response<Void>> next(String id) {
        ConfirmParam param = new ConfirmParam();
        param.outcome = "agree";
        param.operateType = "nextStep";
        return HttpManager.getInstance().create(V2BacklogApi.class).approveBacklog(id, param);
    }

    public Observable<Response<BacklogModuleEntity>> getBacklogModuleDetail(String formId) {
        // Example: "abc/def" splits into two parts and calls the two-argument lookup with "abc"
        // and "def", while "abc" has one part and is sent whole. Parts after the second are
        // ignored, and "abc/" splits to one part because trailing empty strings are dropped, so it
        // is sent whole.
        String[] ids = formId.split("/");
        return (ids.length < 2 ? HttpManager.getInstance().create(V2BacklogApi.class).getBacklogModuleDetail(formId) :
                HttpManager.getInstance().create(V2BacklogApi.class).getBacklogModuleDetail(ids[0], ids[1]))
                .flatMap(r -> {
                    //需要先获取流程配置的URL，流程配置有值则使用流程配置的URL，然后再更新详情
                    if (r.isSuccessful()) {
                        // On success, asks for the flow configuration using the full formId; if
                        // that request fails, it fetches the task detail for the module's id
                        // instead. Either reply is parsed as JSON, and any later error, including
                        // a parse failure, falls back to the unchanged response r.
                        return HttpManager.getInstance().create(V2BacklogApi.class)
                                .getFlowModuleDetail(formId)
                                .onErrorResumeNext(t -> {
                                    return HttpManager.getInstance().create(V2BacklogApi.class)
                                            .getTaskDetail(r.body().id.toString());
                                })
                                .map(JSONObject::new)
                                .map(v -> {
                                    // mobileUrl overrides the module URL only when the key is
                                    // present with a non-null, non-empty value; otherwise r keeps
                                    // its own URL.
                                    if (!v.isNull("mobileUrl")) {
                                        String url = v.optString("mobileUrl");
                                        if (!TextUtils.isEmpty(url)) {
                                            r.body().setUrl(url);
                                        }
                                    }
                                    return r;
                                })
                                .onErrorReturn(t -> r);
                    }
                    // An unsuccessful module response is passed on as it is, with no second
                    // request.
                    return io.reactivex.Observable.just(r);
                });
    }

    /**
     * Returns the raw Response, so unlike the other detail loaders no error mapping is applied.
     */
    public Observable<Response<BacklogDetailEntity>> getNeedReadBacklogDetail(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getNeedReadBacklogDetail(id);
    }

    /*
     - 获取要办任务驳回列表
     */
    public Observable<List<Object>> getBeforeTasks(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class).getBeforeTasks(id);
    }

    /**
     * Comments arrive as a flat list and are reordered by resetData before being emitted.
     */
    public Observable<List<CommentBean>> getCommentList(final String domainId) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getCommentList(domainId)
                .map((Function<List<CommentBean>, List<CommentBean>>) commentBeans -> resetData(commentBeans));
    }

    /**
     * Rebuilds the comment thread and flattens it depth-first. A comment with a null or empty
     * parentId is a root. Every other comment is attached to each reply whose id matches its
     * parentId, and only when no reply matches is it attached to a matching root. Example: A
     * (root), B (parent A) and C (parent B) give A→B→C and the result [A, B, C]. A comment whose
     * parentId matches nothing is unreachable from any root and is left out. Empty input gives an
     * empty list.
     */
    private List<CommentBean> resetData(List<CommentBean> list) {
        List<CommentBean> resultList = new ArrayList<>();

        List<CommentBean> parentList = new ArrayList<>();
        List<CommentBean> childList = new ArrayList<>();
        for (CommentBean vo : list) {
            if (TextUtils.isEmpty(vo.getParentId())) {
                parentList.add(vo);
            } else {
                childList.add(vo);
            }
        }
        //找到父亲的子评论，放置在子评论 里面
        for (CommentBean child : childList) {
            String parentId = child.getParentId();

            boolean flag = false;
            // Replies are searched first, so a reply to a reply nests under that reply rather than
            // directly under the root.
            for (CommentBean reply : childList) {
                if (reply.getId().equals(parentId)) {
                    reply.getChildComments().add(child);
                    flag = true;
                }
            }
            if (!flag) {
                for (CommentBean parent : parentList) {
                    if (parent.getId().equals(parentId)) {
                        parent.getChildComments().add(child);
                    }
                }
            }
        }

        // Roots keep their server order, and each root is followed by its whole subtree before the
        // next root.
        for (CommentBean todo : parentList) {
            resultList.add(todo);
            getListTree(todo, resultList);
        }

        return resultList;
    }

    /**
     * Pre-order walk that appends each child and then, recursively, that child's own replies in
     * childComments order. It stops at a comment whose child list is empty.
     */
    private void getListTree(CommentBean parent, List<CommentBean> resultList) {
        List<CommentBean> childList = parent.getChildComments();
        if (ObjectUtils.isEmpty(childList)) {
            return;
        }
        for (CommentBean child : childList) {
            resultList.add(child);
            getListTree(child, resultList);

        }
    }


    public Observable<Response<String>> deleteComment(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .deleteComment(id);
    }

    public Observable<Response<String>> deleteFlowTask(String id) {
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .deleteFlowTask(id);
    }

    /**
     * Posts a comment or reply. postscriptId is sent as parentId and is also stamped on each image
     * record. atUserDtoList is included only when there are mentions. Without images the post goes
     * out directly; with images, the files are uploaded first and the post is sent only after the
     * upload result arrives.
     */
    public Observable<Response<String>> replyComment(String domainId,
                                                     String domainAdmin,
                                                     String domainArgs,
                                                     String postscriptId,
                                                     String text,
                                                     List<LocalMedia> imageList,
                                                     List<CommentBean.AtUserBean> atUserBeans) {
        Map<String, Object> param = new HashMap<>();
        param.put("domainId", domainId);
        param.put("domainAdmin", domainAdmin);
        param.put("domainArgs", domainArgs);
        param.put("parentId", postscriptId);
        param.put("comment", text);
        if (!ObjectUtils.isEmpty(atUserBeans)) {
            param.put("atUserDtoList", atUserBeans);
        }
        if (!ObjectUtils.isEmpty(imageList)) {
            List<CommentBean.ImageInfoBean> imageInfoBeans = new ArrayList<>(imageList.size());
            return Observable.just(imageList)
                    .map(v -> {
                        // Each picked media path becomes a file name and a real filesystem path,
                        // added to the two lists in imageList order.
                        List<String> nameList = new ArrayList<>(v.size());
                        List<File> fileList = new ArrayList<>(v.size());
                        for (LocalMedia media : v) {
                            String path = media.getPath();
                            nameList.add(FileHelper.getFileName(BaseApplication.getInstance(), Uri.parse(path)));
                            path = FileHelper.getRealPathFromURI_API11_And_Above(BaseApplication.getInstance(), Uri.parse(media.getPath()));
                            fileList.add(new File(path));
                        }
                        // Both lists travel together in a raw array, which is why the next step
                        // reads them back without checked element types.
                        return new List[]{nameList, fileList};
                    })
                    .flatMap(arr -> {
                        List<String> nameList = arr[0];
                        List<File> fileList = arr[1];
                        return UploadUtils.uploadFileList(nameList, fileList)
                                .flatMap(map -> {
                                    // If the upload result has fewer or more entries than files
                                    // sent, the chain fails with a localized message and no
                                    // comment is posted.
                                    if (map.size() != fileList.size()) {
                                        throw new Exception(AssetsUtil.getString(R.string.m48892f3f96875d7e64845bd15bce018c));
                                    }
                                    // Each file name is looked up in the upload result to get its
                                    // objectKey, which becomes the image key sent with the
                                    // comment; the type is always "image".
                                    for (String fileName : nameList) {
                                        UploadFileSpaceInfo info = map.get(fileName);
                                        CommentBean.ImageInfoBean imageInfo = new CommentBean.ImageInfoBean();
                                        imageInfo.setPostscriptId(postscriptId);
                                        imageInfo.setName(fileName);
                                        imageInfo.setKey(info.objectKey);
                                        imageInfo.setType("image");
                                        imageInfoBeans.add(imageInfo);
                                    }
                                    param.put("filesDtoList", imageInfoBeans);

                                    return HttpManager.getInstance().create(V2BacklogApi.class)
                                            .replyComment(param);
                                });
                    });
        }
        // With no images, the parameter map is posted as it is.
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .replyComment(param);
    }

    /**
     * Fetches all flow operations and indexes them by code, and a request error yields an empty
     * map. When two operations share a code, the later one in the list replaces the earlier.
     */
    public Observable<Map<String, FlowCustomOperation>> getTaskOperationDict() {
        return HttpManager.getInstance().create(V2BacklogApi.class).getTaskOperationList(Collections.emptyList())
                .onErrorReturn(t -> Collections.emptyList())
                .map(l -> {
                    Map<String, FlowCustomOperation> map = new HashMap<>();
                    for (FlowCustomOperation operation : l) {
                        map.put(operation.code, operation);
                    }
                    return map;
                });
    }

    /**
     * Same indexing and fallback as the no-argument overload, but the request is scoped by id and
     * key.
     */
    public Observable<Map<String, FlowCustomOperation>> getTaskOperationDict(String id, String key) {
        return HttpManager.getInstance().create(V2BacklogApi.class).getTaskOperationList(id, key, Collections.emptyList())
                .onErrorReturn(t -> Collections.emptyList())
                .map(l -> {
                    Map<String, FlowCustomOperation> map = new HashMap<>();
                    for (FlowCustomOperation operation : l) {
                        map.put(operation.code, operation);
                    }
                    return map;
                });
    }
}
