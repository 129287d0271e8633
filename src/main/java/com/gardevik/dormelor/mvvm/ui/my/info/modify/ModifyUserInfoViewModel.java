/*
 * Holds one editable profile value and sends it to the server. setInfoParam stores the param and
 * copies its value into mValue, which the layout binds to; onCloseClick clears it. modify() uses
 * reflection to set the ModifyUserInfoEntity field named by the param key to the current value. It
 * then calls MyInfoModel.modifyUserInfo and shows a dialog while the request runs. A response with
 * code 0 fires mCompleteEvent with true; any other outcome shows a toast. setInfoParam must run
 * before modify, because modify reads the key.
 */
package com.gardevik.dormelor.mvvm.ui.my.info.modify;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.ModifyUserInfoEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.MyInfoModel;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

import retrofit2.Response;

public class ModifyUserInfoViewModel extends BaseViewModel<MyInfoModel> {

    /**
     * Edit value shared with the layout; it is seeded from the param and read when saving.
     */
    public ObservableField<String> mValue = new ObservableField<>();
    /**
     * Signals a successful save to the fragment, which then posts its event and closes.
     */
    public SingleLiveEvent<Boolean> mCompleteEvent = new SingleLiveEvent<>();
    /**
     * Set by setInfoParam; modify reads its key to choose the entity field.
     */
    private ModifyUserInfoParam mInfoParam;
    /**
     * Clear button action: empties the shared value.
     */
    public BindingCommand onCloseClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            mValue.set("");
        }
    });

    public ModifyUserInfoViewModel(@NonNull Application application) {
        super(application);
        // Model that supplies the modifyUserInfo request.
        model = new MyInfoModel();
    }

    public void setInfoParam(ModifyUserInfoParam infoParam) {
        mInfoParam = infoParam;
        // A null param leaves mValue unchanged.
        if (infoParam != null) {
            mValue.set(infoParam.value);
        }
    }

    public void modify() {

        ModifyUserInfoEntity entity;
        // Example: a key that names a declared field gets mValue's text in a fresh entity, and its
        // other fields keep their defaults. A key with no such field, or a field that cannot be
        // set, prints a stack trace and returns before any request is sent.
        try {

            // The param key names the entity field to fill with the edited value
            final Field field = ModifyUserInfoEntity.class.getDeclaredField(mInfoParam.key);

            entity = new ModifyUserInfoEntity();

            field.set(entity, mValue.get());

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // The progress dialog opens on subscribe. The request runs through RxUtils' scheduler
        // transformer and is tied to the view model's lifecycle provider.
        model.modifyUserInfo(entity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .subscribe(new Consumer<Response<BaseEntity<String>>>() {
                    @Override
                    public void accept(Response<BaseEntity<String>> baseEntityResponse) throws Exception {
                        // Dismissed first, so every response outcome closes the dialog.
                        dismissDialog();

                        // There are three outcomes. HTTP success with body code 0 completes the
                        // edit. HTTP success with any other code toasts the server's message. An
                        // HTTP failure toasts the text NetErrorUtil derives from the response.
                        if (baseEntityResponse.isSuccessful() && baseEntityResponse.body().code == 0) {
                            mCompleteEvent.setValue(true);
                            return;
                        } else if (baseEntityResponse.isSuccessful()) {
                            ToastUtils.showShort(baseEntityResponse.body().message);
                            return;
                        }

                        ToastUtils.showShort(NetErrorUtil.getErrorMessage(baseEntityResponse));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors that reach here also close the dialog, then toast the throwable's
                        // message.
                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });
    }

}
