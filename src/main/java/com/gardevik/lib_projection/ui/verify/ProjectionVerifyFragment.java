/*
 * Watches the verification code in the view model and, once it is eight characters long, shows a
 * progress dialog and asks ProjectionManager to discover and connect the device for that code. On
 * success it hides the soft keyboard, opens the share page and finishes the hosting activity. On
 * failure it shows a connection-error toast. The toolbar's right button opens the help page.
 */
package com.gardevik.lib_projection.ui.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.gardevik.lib_projection.BR;
import com.gardevik.lib_projection.R;
import com.gardevik.lib_projection.databinding.ProjectionFargmentVerifyBinding;
import com.gardevik.lib_projection.ui.base.IProjectionFragment;
import com.gardevik.lib_projection.ui.base.ProjectionBaseFragment;
import com.gardevik.lib_projection.ui.help.ProjectionHelpFragment;
import com.gardevik.lib_projection.ui.share.ProjectionShareFragment;
import com.gardevik.lib_projection.utils.ProjectionManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GLCSoftInputUtils;
import com.gardevik.utils.ToastUtils;
import com.huawei.idea.ideasharesdk.object.ConnectResult;
import com.huawei.idea.ideasharesdk.sdk.Callback;

public class ProjectionVerifyFragment extends ProjectionBaseFragment<ProjectionFargmentVerifyBinding, ProjectionVerifyViewModel>
        implements IProjectionFragment {

    @Override
    public int initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.projection_fargment_verify;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.mVerifyCode.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The observer fires on every edit, so only an exactly eight-character value
                // starts a connection; a seven- or nine-character value does nothing, and each new
                // eight-character value starts a new attempt.
                if (s.length() == 8) {
                    showDialog("");
                    // Both callbacks below dismiss the dialog shown just above, so the spinner
                    // ends whether discovery, connection or the device-name check fails.
                    ProjectionManager.getInstance().findAndConnectDevice(s, new Callback<ConnectResult>() {
                        @Override
                        public void onSuccess(ConnectResult connectResult) {
                            dismissDialog();
                            // The callback can arrive after the fragment has left its activity, so
                            // the context and activity are checked before use.
                            if (getContext() != null) {
                                GLCSoftInputUtils.toggleSoftInput(getContext());
                            }
                            // The share page is started before this activity finishes, so the
                            // verify page does not stay in the back stack under it.
                            ProjectionShareFragment.startFragment(ProjectionShareFragment.class, AssetsUtil.getColor(R.color.projection_theme), false);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                            dismissDialog();
                            ToastUtils.showShortSafe(R.string.projection_error_connect);
                        }
                    });
                }
            }
        });
        binding.vtbToolbar.setOnRightClickListener(view -> ProjectionHelpFragment.startFragment(ProjectionHelpFragment.class, AssetsUtil.getColor(R.color.projection_theme), false));
    }
}
