/*
 * Backs the account-and-security screen with a plain BaseModel and one command that opens the
 * change-password fragment in the mine module through NavigatorUtils.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe;

import android.app.Application;

import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.binding.command.BindingAction;
import com.gardevik.binding.command.BindingCommand;
import com.gardevik.dormelor.mvvm.entity.PadModuleDetailEvent;
import com.gardevik.dormelor.mvvm.ui.my.changePassword.V2USChangePwdFragment;
import com.gardevik.dormelor.mvvm.utils.NavigatorUtils;

public class V2UserAndSafeViewModel extends BaseViewModel<BaseModel> {

    public V2UserAndSafeViewModel(Application application) {
        super(application);
        model = new BaseModel();
    }


    /**
     * Each invocation posts a navigation event for V2USChangePwdFragment; it sends no arguments
     * besides the false flag.
     */
    public BindingCommand modifyPsd = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            NavigatorUtils.navigate(V2UserAndSafeViewModel.this,
                    new PadModuleDetailEvent("mine",
                            V2USChangePwdFragment.class.getCanonicalName(), false));
        }
    });



}
