/*
 * Drives the read screen. ReadFragment fills mBacklogDetailEntity, flowTaskId and opinion, and the
 * layout binds mSuggestion and the two click handlers. Confirm checks the suggestion rule, then
 * read() posts the text against the item's circulation id. On success the screen finishes with a
 * true result; otherwise an error toast is shown.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.read;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.BacklogDetailEntity;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.FlowOperateViewModel;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public class ReadViewModel extends FlowOperateViewModel<ReadModel> {
    /**
     * Null until the fragment prefills it or the bound input sets it; its current value is read
     * when the request is built.
     */
    public ObservableField<String> mSuggestion = new ObservableField<>();


    //取消按钮点击事件
    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    //确定按钮点击事件
    public View.OnClickListener mConfirmHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops the request only when an opinion is required and the text is null or empty; an
            // optional opinion may be sent empty.
            if (mBacklogDetailEntity.isNeedOpinion() && TextUtils.isEmpty(mSuggestion.get())) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_tip_input_suggestion));
                return;
            }

            read();

        }
    };
    /**
     * Set by ReadFragment from its arguments; it must be non-null before confirm is tapped,
     * because both the check above and read() dereference it.
     */
    public BacklogDetailEntity mBacklogDetailEntity;

    public ReadViewModel(Application application) {
        super(application);
        model = new ReadModel();
    }


    //阅读请求
    private void read() {
        ReadParam param = new ReadParam(mSuggestion.get());

        // Composed with the RxUtils lifecycle and scheduler transformers before subscribing.
        model.read(mBacklogDetailEntity.circulationId, param)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<Void>>() {
                    @Override
                    public void accept(Response<Void> voidResponse) throws Exception {
                        // Retrofit delivers a non-2xx reply here as a Response, not to the error
                        // consumer; only transport or conversion failures reach the Throwable
                        // branch.
                        if (voidResponse.isSuccessful()) {
                            ToastUtils.showShort(R.string.v2_tip_commit_success);
                            finish(true);
                        } else {
                            ToastUtils.showShort(NetErrorUtil.getErrorMessage(voidResponse));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

}
