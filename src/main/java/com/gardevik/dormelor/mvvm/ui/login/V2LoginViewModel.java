/*
 * Login view model holding observable flags for the login screen: private-cloud mode, bind login
 * and account validity, along with a language presenter.
 */
package com.gardevik.dormelor.mvvm.ui.login;

import android.app.Application;

import androidx.databinding.ObservableField;

import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.presenters.AppLanguagePresenter;

public class V2LoginViewModel extends BaseViewModel<V2LoginModel> {

    /**
     * The private-cloud flag is read once, when the view model is built.
     */
    public ObservableField<Boolean> mPrivateCloud = new ObservableField<>(DormeLorApplication.getEnabledPrivateCloud());
    public ObservableField<Boolean> mBindLogin = new ObservableField<>();
    /**
     * Account validity starts false until something sets it.
     */
    public ObservableField<Boolean> mValidAccount = new ObservableField<>(false);
    private AppLanguagePresenter mAppLanguagePresenter = new AppLanguagePresenter();

    public V2LoginViewModel(Application application) {
        super(application);
        // The model is created here rather than being passed in.
        model = new V2LoginModel();
    }

}
