/*
 * Dialog that reassigns a backlog item to one chosen contact and reports the outcome as an
 * Observable. The Builder copies id, type and opinion settings into the dialog. bindView wires the
 * handler picker, which opens ContactFragment in ContainerActivity capped at one selection, and
 * also wires the cancel and confirm buttons. rxShow shows the dialog and returns a stream whose
 * emitter those buttons drive. Confirm emits the chosen contact, which flatMaps into
 * ReassignModel.reassign with the remark text, and the HTTP result maps to a Boolean.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.operation.reassign;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.utils.DialogUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.ToastUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class ReassignDialog extends Dialog {

    private TextView mTvHandler;

    private String id;
    private String type;
    private boolean isNeedOpinion;
    private String opinion;

    /**
     * Set when the stream from rxShow is subscribed; the button handlers call it without a null
     * check, so the subscription must exist before the user can tap them.
     */
    private Emitter<ContactEntity> mEmitter;

    /**
     * Kept across picker launches, so a previous selection travels back into the picker when it
     * reopens; selectContact is also what confirm checks.
     */
    private ContactFragmentParam mParam = new ContactFragmentParam();
    private EditText mEvRemark;
    private TextView tvNeed;
    private ReassignModel mModel = new ReassignModel();

    @Override
    protected void bindView(View v) {
        mTvHandler = v.findViewById(R.id.tv_handler);
        mEvRemark = v.findViewById(R.id.et_remark);

        // A preset opinion is shown only when an opinion is not required, the same rule
        // ReadFragment uses.
        if (!isNeedOpinion && !TextUtils.isEmpty(opinion)) {
            mEvRemark.setText(opinion);
        }

        tvNeed = v.findViewById(R.id.tv_need);

        tvNeed.setVisibility(isNeedOpinion ? View.VISIBLE : View.GONE);

        LinearLayout llHandler = v.findViewById(R.id.ll_handler);

        llHandler.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            intent.putExtra("fragment", ContactFragment.class.getCanonicalName());
            Bundle bundle = new Bundle();
            mParam.title = AssetsUtil.getString(R.string.reassign_next_node_handler);
            // The picker is capped at one contact; only the first returned entry is ever used.
            mParam.maxSize = 1;
            bundle.putSerializable("intent_info_key", mParam);
            intent.putExtra("bundle", bundle);
            ActivityResultHelper.init(getActivity())
                    .startActivityForResult(intent, (resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            String dataJson = data.getStringExtra("intent_info_key");
                            // The result is a JSON list of ContactEntity under the same key; an
                            // empty list leaves the previous handler text and selection unchanged.
                            List<ContactEntity> contactEntities = new Gson().fromJson(dataJson, new TypeToken<List<ContactEntity>>() {
                            }.getType());
                            if (contactEntities.size() > 0) {
                                mTvHandler.setText(contactEntities.get(0).name);
                                mParam.selectContact = contactEntities;
                            }
                        }
                    });
        });

        v.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            // RxJava 2 turns a null onNext into a NullPointerException error, so cancel reaches
            // the subscriber through onErrorReturn as false.
            mEmitter.onNext(null);
            dismiss();

        });

        v.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            // The required remark is checked before the handler, so a click shows at most one
            // toast.
            if (isNeedOpinion && TextUtils.isEmpty(mEvRemark.getText())) {
                ToastUtils.showShort(AssetsUtil.getString(R.string.v2_backlog_operation_turn_message_tip));
            } else if (mParam.selectContact == null || mParam.selectContact.size() <= 0) {
                ToastUtils.showShort(R.string.tip_select_next_handler);

            } else {
                // Emits the single selected contact and completes, so the flatMap in rxShow makes
                // exactly one reassign request.
                mEmitter.onNext(mParam.selectContact.get(0));
                mEmitter.onComplete();
                dismiss();
            }
        });


        super.bindView(v);
    }

    /**
     * show() runs before any subscription. The Boolean is true only for a successful HTTP
     * response; any error, including a cancel, yields false.
     */
    public Observable<Boolean> rxShow() {
        show();
        return Observable.create((ObservableOnSubscribe<ContactEntity>) emitter -> {
            mEmitter = emitter;
            // Disposing the subscription dismisses the dialog.
            emitter.setCancellable(ReassignDialog.this::dismiss);
        })
                .flatMap((Function<ContactEntity, ObservableSource<Response<Void>>>) entity -> {
                    // The remark is read when the contact is emitted, so it holds the text at
                    // confirm time. The request runs on the io scheduler. Loading shows when this
                    // inner call is subscribed and is hidden in doFinally once the outer stream
                    // ends or is disposed.
                    return mModel.reassign(id, type, mEvRemark.getText().toString(), entity).subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    DialogUtils.showDefaultLoading(getActivity(), "");
                                }
                            });
                })
                .map(response -> response.isSuccessful())
                .onErrorReturn(throwable -> false)
                .doFinally(DialogUtils::hideDefaultLoading);

    }

    /**
     * A back press or outside tap ends the stream with the same null emission as the cancel
     * button; the null check covers a cancel with no live subscription.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != mEmitter) {
            mEmitter.onNext(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped on destroy so the dialog keeps no reference to the subscriber; the null check in
        // onCancel relies on this.
        mEmitter = null;
    }

    /**
     * Collects the arguments before the dialog exists. The constructor sets the reassign layout
     * and a 0.84 screen-width aspect. create() copies the fields into a new dialog and hands it to
     * the base builder's apply.
     */
    public static class Builder extends Dialog.Builder {

        private String id;
        private String type;
        private boolean isNeed;
        private String opinion;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            setLayoutRes(R.layout.app_dialog_backlog_operation_reassign)
                    .setScreenWidthAspect(0.84f);
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setOpinionInfo(boolean isNeed, String opinion) {
            this.isNeed = isNeed;
            this.opinion = opinion;
            return this;
        }

        @Override
        public ReassignDialog create() {

            ReassignDialog dialog = new ReassignDialog();
            dialog.id = id;
            dialog.type = type;
            dialog.isNeedOpinion = isNeed;
            dialog.opinion = opinion;
            return apply(dialog);
        }
    }
}
