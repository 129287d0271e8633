/*
 * Guides the user through turning on biometric login: the confirm button checks device support
 * and, when supported, shows a biometric prompt, and a successful prompt stores the current login
 * account as the biometric binding and switches the biometric status on. After success the confirm
 * button changes role from starting authentication to closing the activity, and a countdown on its
 * label closes the activity by itself. The isOpenSuccess flag and the leftTime counter are shared
 * between the click handler, the prompt callback and the timer, all of which end by finishing the
 * host activity.
 */
package com.gardevik.dormelor.mvvm.ui.my.safe.biometric;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseFragment;
import com.gardevik.dormelor.BR;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.BiometricGuideFragmentBinding;
import com.gardevik.dormelor.utils.BiometricUtils;
import com.gardevik.dormelor.utils.CommonSp;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BiometricIntroFragment extends V2BaseFragment<BiometricGuideFragmentBinding, BaseViewModel> {

    /**
     * Seconds shown on the confirm button; reset to 3 when each countdown starts and decremented
     * once per tick.
     */
    private int leftTime = 3;
    /**
     * Set only after authentication succeeds; it decides whether the confirm button prompts again
     * or closes the activity.
     */
    private boolean isOpenSuccess;

    @Override
    public void initData() {
        // Recorded as soon as the screen initializes, so the notice counts as seen even if the
        // user closes without enabling biometrics.
        CommonSp.setBiometricNoticed(true);
        binding.btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOpenSuccess) {
                    initBiometric();
                } else {
                    getActivity().finish();
                }
            }
        });
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initBiometric() {
        int resultCode = BiometricUtils.canAuthenticate(getContext());
        // A result code other than the four listed cases matches nothing, so the screen stays open
        // and nothing is shown.
        switch (resultCode) {
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(getActivity(), AssetsUtil.getString(R.string.finger_login_not_support),
                        Toast.LENGTH_SHORT).show();
                getActivity().finish();
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(getActivity(), AssetsUtil.getString(R.string.finger_login_disable), 
                        Toast.LENGTH_SHORT).show();
                getActivity().finish();
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                ToastUtils.showShort(AssetsUtil.getString(R.string.finger_info_empty));
                getActivity().finish();
                break;
            case BiometricManager.BIOMETRIC_SUCCESS:
                bindAuthInfo();
                break;
        }
    }

    private void bindAuthInfo() {
        BiometricUtils.showBiometricPrompt(getActivity(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                // Hiding the close link leaves the confirm button and the countdown as the only
                // ways out after binding.
                binding.tvClose.setVisibility(View.GONE);
                CommonSp.setBiometricBindInfo(CommonSp.getLoginAccount());
                CommonSp.setBiometricStatus(true);
                binding.btConfirm.setText(AssetsUtil.getString(R.string.finger_login_bind_success));
                binding.tvContent.setText(AssetsUtil.getString(R.string.finger_login_bind_notice));
                // Replaces the success text set two lines above, so the button shows the finish
                // label with "(3s)" when the countdown starts.
                binding.btConfirm.setText(String.format(AssetsUtil.getString(R.string.finish) + "(%ds)", leftTime));
                countDownload();
                isOpenSuccess = true;
            }
        });
    }

    private void countDownload() {
        leftTime = 3;
        // The first tick comes after one second: ticks one to three show 2, 1 and 0, and the
        // fourth drops leftTime to -1 and finishes the activity, about four seconds after success.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(getContext()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        leftTime--;
                        if (leftTime >= 0) {
                            String text = String.format(AssetsUtil.getString(R.string.finish) + "(%ds)", leftTime);
                            binding.btConfirm.setText(text);
                        } else {
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.biometric_guide_fragment;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

}
