/*
 * Runs the bind flow's requests and reports the outcome through two LiveData fields the fragment
 * observes. Each request method applies the scheduler transformer and a lifecycle binding, then
 * posts its step constant to apiSuccessResult when the body code is 0. A nonzero code or a thrown
 * error goes to apiErrorResult as an entity whose code is that same step constant and whose
 * message is the server or exception message. A successful phone bind also triggers getUserInfo to
 * refresh the stored region code.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe.bind;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.utils.RxUtils;

import io.reactivex.functions.Consumer;

public class V2BindPhoneEmailViewModel extends BaseViewModel<V2BindPhoneEmailModel> {

    /**
     * Step ids shared by both LiveData fields: the success value and the error entity code name
     * the request that finished.
     */
    public static final int PSD_VERIFY = 0;
    public static final int GET_SMS_CODE = 1;
    public static final int SMS_CODE_VERIFY = 2;
    public static final int SEND_EMAIL = 3;

    /**
     * Success carries only the step id; the error entity lets the observer tell failing steps
     * apart by its code.
     */
    public MutableLiveData<Integer> apiSuccessResult = new MutableLiveData<>();
    public MutableLiveData<BaseErrorEntity> apiErrorResult = new MutableLiveData<>();

    public V2BindPhoneEmailViewModel(Application application) {
        super(application);
        model = new V2BindPhoneEmailModel();

    }

    /**
     * Puts a step constant, not a server error code, into the code field, so the fragment's checks
     * for 2 and 3 mean phone bind and email send.
     */
    private BaseErrorEntity createErrorEntity(int code, String msg) {
        BaseErrorEntity errorEntity = new BaseErrorEntity();

        errorEntity.code = code;
        errorEntity.message = msg;
        return errorEntity;
    }

    public void psdVerify(String psd) {
        // Two failure paths lead to the same error step: a reply with a nonzero code uses the
        // server message, and a network or parse error uses the exception message, which may be
        // null.
        model.psdVerify(psd).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<BaseEntity>() {
            @Override
            public void accept(BaseEntity baseEntity) throws Exception {
                if (baseEntity.code == 0) {
                    apiSuccessResult.setValue(PSD_VERIFY);
                } else {
                    apiErrorResult.setValue(createErrorEntity(PSD_VERIFY, baseEntity.message));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                apiErrorResult.setValue(createErrorEntity(PSD_VERIFY, throwable.getMessage()));
            }
        });
    }

    public void getSmsCode(String mobileNum, String regionCode) {
        model.getSmsCode(mobileNum, regionCode).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<BaseEntity>() {
            @Override
            public void accept(BaseEntity baseEntity) throws Exception {
                if (baseEntity.code == 0) {
                    apiSuccessResult.setValue(GET_SMS_CODE);
                } else {
                    apiErrorResult.setValue(createErrorEntity(GET_SMS_CODE, baseEntity.message));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                apiErrorResult.setValue(createErrorEntity(GET_SMS_CODE, throwable.getMessage()));
            }
        });
    }

    public void bindPhone(String mobileNum, String psd, String code, String regionCode) {
        model.bindPhone(mobileNum, psd, code, regionCode).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<BaseEntity>() {
            @Override
            public void accept(BaseEntity baseEntity) throws Exception {
                if (baseEntity.code == 0) {
                    // The success value is posted before the user info request starts, so the
                    // fragment shows the bind success without waiting for the refresh.
                    apiSuccessResult.setValue(SMS_CODE_VERIFY);
                    getUserInfo();
                } else {
                    apiErrorResult.setValue(createErrorEntity(SMS_CODE_VERIFY, baseEntity.message));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                apiErrorResult.setValue(createErrorEntity(SMS_CODE_VERIFY, throwable.getMessage()));
            }
        });
    }

    public void bindEmail(String email, String psd) {
        model.bindEmail(email, psd).compose(RxUtils.schedulersTransformer()).compose(RxUtils.bindToLifecycle(getLifecycleProvider())).subscribe(new Consumer<BaseEntity>() {
            @Override
            public void accept(BaseEntity baseEntity) throws Exception {
                if (baseEntity.code == 0) {
                    apiSuccessResult.setValue(SEND_EMAIL);
                } else {
                    apiErrorResult.setValue(createErrorEntity(SEND_EMAIL, baseEntity.message));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                apiErrorResult.setValue(createErrorEntity(SEND_EMAIL, throwable.getMessage()));
            }
        });
    }

    /**
     * Not bound to the lifecycle, unlike the other requests. A null result leaves the stored
     * region code unchanged, and errors are only logged.
     */
    public void getUserInfo() {
        model.getUserInfo().compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<UserInfoEntity>() {
            @Override
            public void accept(UserInfoEntity entity) throws Exception {
                if (entity != null) {
                    CommonSp.setUserRegionCode(entity.regionCode);
                }
            }
        }, error -> Log.d("getUserInfo", String.valueOf(error.getMessage())));
    }
}
