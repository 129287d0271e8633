/*
 * Builds the network calls for the bind flow, each one creating the V2UserApi service through
 * HttpManager and passing its arguments through. Every call except the SMS code request also sends
 * the app's cloud token. Only getUserInfo changes the response, reducing it to the user data.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe.bind;

import com.gardevik.base.BaseModel;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.mvvm.entity.BaseEntity;
import com.gardevik.dormelor.mvvm.net.api.V2UserApi;
import com.gardevik.dormelor.mvvm.ui.my.info.UserInfoEntity;
import com.gardevik.http.HttpManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.Response;

public class V2BindPhoneEmailModel extends BaseModel {
    public Observable<BaseEntity> getSmsCode(String mobileNum, String regionCode) {
        return HttpManager.getInstance().create(V2UserApi.class).getSmsCode(mobileNum, regionCode);
    }

    public Observable<BaseEntity> bindPhone(String mobileNum, String psd, String code, String regionCode) {
        return HttpManager.getInstance().create(V2UserApi.class).bindPhone(mobileNum, psd, code, regionCode, DormeLorApplication.getCloudToken());
    }

    public Observable<BaseEntity> psdVerify(String psd) {
        return HttpManager.getInstance().create(V2UserApi.class).psdVerify(psd, DormeLorApplication.getCloudToken());
    }

    public Observable<BaseEntity> bindEmail(String email, String psd) {
        return HttpManager.getInstance().create(V2UserApi.class).bindEmail(email, psd, DormeLorApplication.getCloudToken());
    }

    /**
     * Yields the body's data only when the HTTP response succeeded and the body code is 0; any
     * other case maps to null, which the view model checks for.
     */
    public Observable<UserInfoEntity> getUserInfo() {
        return HttpManager.getInstance().create(V2UserApi.class).getUserInfo(DormeLorApplication.getCloudToken())
                .map(new Function<Response<BaseEntity<UserInfoEntity>>, UserInfoEntity>() {
                    @Override
                    public UserInfoEntity apply(Response<BaseEntity<UserInfoEntity>> entity) throws Exception {
                        if (entity.isSuccessful() && entity.body().code == 0)
                            return entity.body().data;
                        else
                            return null;
                    }
                });
    }
}
