/*
 * Shows the detail of one backlog item inside an embedded web container, with a bar of operation
 * buttons and a draggable comment button. initData reads the brief info, detail type and "from"
 * tag from the arguments, asks the view model to fetch data, and wires the toolbar and comment
 * button. initViewObservable turns view model events into UI changes: operation lists become
 * buttons, a mini-app config opens the container, and comment lists and results open, refresh or
 * dismiss dialogs. An operation message is posted to the container under a loading dialog. The
 * container's reply arrives through callBack, which either jumps to the next operation or shows a
 * toast.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.V2FragmentBacklogDetailBinding;
import com.gardevik.dormelor.mvvm.ui.miniapp.MiniAppConfig;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.OperateReceiveMsgEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.flowcomment.CommentDialog;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.flowcomment.CommentListDialog;
import com.gardevik.dormelor.mvvm.widget.GCordovaView;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class BacklogDetailFragment extends V2BaseFragment<V2FragmentBacklogDetailBinding, BacklogDetailViewModel> {
    private final static String INTENT_KEY_INFO = "intent_key_info";
    private final static String INTENT_KEY_DETAIL_TYPE = "intent_key_detail_type";

    /**
     * Writes the two keys that initData reads back. The type is stored as a Serializable String,
     * so getString can still read it. The "from" key is not set here, so viewModel.from stays null
     * unless the caller adds it.
     */
    public static Bundle getParamBundle(BacklogDetailEntity info, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_KEY_INFO, info);
        bundle.putSerializable(INTENT_KEY_DETAIL_TYPE, type);
        return bundle;
    }

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.v2_fragment_backlog_detail;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Created in initData and given a click listener in initViewObservable, so initData must run
     * first.
     */
    private OperationListAdapter mOperationListAdapter;
    private Dialog commentListDialog;
    private Dialog commentDialog;
    /**
     * Holds the latest list from the commentList observer. It stays null until the first emission,
     * so a click before then opens the new-comment dialog instead of the list.
     */
    private List<CommentBean> commentBeans;

    @Override
    public void initData() {
        super.initData();
        // Without arguments the brief info is never set, but fetchData still runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            viewModel.setBacklogBriefInfo((BacklogDetailEntity) arguments.getSerializable(INTENT_KEY_INFO), arguments.getString(INTENT_KEY_DETAIL_TYPE), arguments.getString("from"));
        }
        viewModel.fetchData();
        binding.v2tbToolbar.setRightResource(R.drawable.v2_svg_close);
        binding.v2tbToolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        });
        mOperationListAdapter = new OperationListAdapter(null);
        binding.ivOperations.setAdapter(mOperationListAdapter);
        binding.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a drag of the floating button is ignored, so moving the button
                // doesn't open a dialog.
                if (binding.llComment.isDrag()) {
                    return;
                }
                // With no comments yet, the input dialog opens and sends a top-level reply with an
                // empty target id. Otherwise the list dialog opens with the cached comments.
                if (ObjectUtils.isEmpty(commentBeans)) {
                    commentDialog = new CommentDialog
                            .Builder(getActivity().getSupportFragmentManager(),
                            (content, images, attachment) -> viewModel.replyComment("", content, images, attachment),
                            "")
                            .create().show();
                } else {
                    commentListDialog = new CommentListDialog.Builder(getActivity().getSupportFragmentManager(), commentBeans, viewModel).create().show();
                }
            }
        });
        // Runs once after the first layout: the listener removes itself first. It reapplies
        // AutoSize density and then limits dragging to the content view's height, which is only
        // known after layout.
        binding.rootContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.rootContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (getActivity() != null) {

                    AutoSize.autoConvertDensityOfGlobal(getActivity());
                }
                binding.llComment.setDragHeight(binding.cvContent.getHeight());
            }
        });
    }

    /**
     * 设置评论按钮位置
     */
    private void initCommentLocation() {
        // The stored location is JSON for a Point whose x and y become left and top margins. An
        // empty value leaves the layout params untouched.
        String locationStr = CommonSp.getCommentButtonLocation();
        if (!TextUtils.isEmpty(locationStr)) {
            Point point = JSON.parseObject(locationStr, Point.class);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(point.x, point.y, 0, 0);
            binding.llComment.setLayoutParams(params);
        }
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();

        // Lets the web container react to this fragment's lifecycle events.
        getLifecycle().addObserver(binding.cvContent);

        viewModel.mOperationsChangeEvent.observe(this, new Observer<List<BacklogDetailEntity.OperationSet>>() {
            @Override
            public void onChanged(List<BacklogDetailEntity.OperationSet> operationSets) {
                // Duplicates are removed first. A delete operation is then appended only when the
                // page was opened from "back_log_list" with type "my_start_backlog" and either the
                // brief or the detail state is terminated. isEmpty also covers a null list.
                List<BacklogDetailEntity.OperationSet> finalList = viewModel.filterDuplicateOperation(operationSets);
                if ("back_log_list".equals(viewModel.from) && "my_start_backlog".equals(viewModel.mType)
                        && ("terminated".equals(viewModel.mBriefInfo.state)
                        || (viewModel.mDetailInfo != null && "terminated".equals(viewModel.mDetailInfo.state)))) {
                    BacklogDetailEntity.OperationSet set = new BacklogDetailEntity.OperationSet("operate_delete");
                    if (ObjectUtils.isEmpty(finalList)) {
                        finalList = new ArrayList<>();
                    }
                    finalList.add(set);
                }
                if (finalList != null && finalList.size() > 0) {
                    binding.llTrack.setOrientation(LinearLayout.VERTICAL);
                    // The list is reversed in place. Up to three items get one grid column each.
                    // With more, only the last two of the reversed list are shown and the "more"
                    // entry appears. For example, A B C D E becomes E D C B A, and the buttons
                    // show B and A in two columns.
                    Collections.reverse(finalList);
                    binding.ivOperations.setVisibility(View.VISIBLE);
                    if (finalList.size() <= 3) {
                        binding.llMore.setVisibility(View.GONE);
                        binding.ivOperations.setLayoutManager(new GridLayoutManager(getContext(), finalList.size()));
                        mOperationListAdapter.setNewData(finalList);
                    } else {
                        binding.llMore.setVisibility(View.VISIBLE);
                        List<BacklogDetailEntity.OperationSet> subList = finalList.subList(finalList.size() - 2, finalList.size());
                        binding.ivOperations.setLayoutManager(new GridLayoutManager(getContext(), 2));
                        mOperationListAdapter.setNewData(subList);
                    }
                } else {
                    // With no operations the button grid and "more" entry are hidden and the track
                    // row switches to horizontal.
                    binding.llMore.setVisibility(View.GONE);
                    binding.ivOperations.setVisibility(View.GONE);
                    mOperationListAdapter.setNewData(null);
                    binding.llTrack.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
        });
        viewModel.mUrlEvent.observe(this, new Observer<MiniAppConfig>() {
            @Override
            public void onChanged(MiniAppConfig appConfig) {
                // Only a non-null full-screen config hides the toolbar. openApp is called in every
                // case.
                if (appConfig != null && appConfig.isFullScreen()) {
                    binding.v2tbToolbar.setVisibility(View.GONE);
                }
                binding.cvContent.openApp(appConfig);
            }
        });
        mOperationListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BacklogDetailEntity.OperationSet item = (BacklogDetailEntity.OperationSet) adapter.getItem(position);
                viewModel.jumpToOperation(item);
            }
        });
        binding.v2tbToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the web container's history first and only finishes the
                // activity when there is no history left.
                if (binding.cvContent.canGoBack()) {
                    binding.cvContent.goBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        //评论列表监听
        viewModel.commentList.observe(this, new Observer<List<CommentBean>>() {
            @Override
            public void onChanged(List<CommentBean> commentBeans) {
                // The list is cached before the isShowList check, so the comment button click sees
                // the newest list even when no dialog is shown here.
                BacklogDetailFragment.this.commentBeans = commentBeans;
                if (!viewModel.isShowList) {
                    return;
                }
                if (!ObjectUtils.isEmpty(commentBeans)) {
                    // A visible list dialog is refreshed in place rather than stacked. An empty
                    // list dismisses it.
                    if (commentListDialog != null && commentListDialog.isVisible()) {
                        ((CommentListDialog) commentListDialog).refresh(commentBeans);
                    } else {
                        commentListDialog = new CommentListDialog.Builder(getActivity().getSupportFragmentManager(), commentBeans, viewModel).create().show();
                    }
                } else {
                    if (commentListDialog != null && commentListDialog.isVisible()) {
                        commentListDialog.dismissAllowingStateLoss();
                    }
                }
            }
        });
        //评论结果监听
        viewModel.commentResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // After a reply the input dialog is closed and the comment list is requested
                // again, which comes back through the commentList observer.
                if (commentDialog != null && commentDialog.isVisible()) {
                    commentDialog.dismissAllowingStateLoss();
                }
                viewModel.getCommentList(true);
            }
        });
        //重新分配dialog
        viewModel.dialogEvent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The Boolean value is ignored, so any emission opens the reassign dialog.
                viewModel.showReassignDialog(getActivity());
            }
        });
        viewModel.operatePostMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The loading dialog stays up until callBack calls dismissDialog, after the
                // container replies.
                showDialog("");
                binding.cvContent.postMessage(s);
                viewModel.countDown();
            }
        });
        // Registers callBack as the receiver for the container's replies to postMessage.
        binding.cvContent.initSetting(callBack);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only INTENT_OPERATION_REQUEST_CODE returning RESULT_OK reloads the detail.
        if (requestCode == BacklogDetailViewModel.INTENT_OPERATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.fetchData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public GCordovaView.PostMessageCallBack callBack = new GCordovaView.PostMessageCallBack() {
        @Override
        public void callBack(String msg) {
            // The loading dialog and the view model's pending work are cleared before parsing, so
            // even an empty or unparseable reply ends the wait.
            dismissDialog();
            viewModel.dispose();
            if (!TextUtils.isEmpty(msg)) {
                OperateReceiveMsgEntity msgEntity = JSON.parseObject(msg, OperateReceiveMsgEntity.class);
                // A reply without data is dropped silently. Status "success" moves on to
                // currentOperate. Any other status shows the reply's message, or a generic error
                // text when it is empty.
                if (msgEntity == null || msgEntity.data == null) return;
                if ("success".equals(msgEntity.data.status)) {
                    viewModel.jumpToOperation(msgEntity.data.currentOperate);
                } else {
                    if (TextUtils.isEmpty(msgEntity.data.msg)) {
                        ToastUtils.showShort(AssetsUtil.getString(R.string.status_error_msg));
                    } else {
                        ToastUtils.showShort(msgEntity.data.msg);
                    }
                }
            }
        }
    };
}
