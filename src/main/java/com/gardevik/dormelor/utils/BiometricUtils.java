/*
 * Wraps androidx biometric checks and the authentication prompt. Both prompt variants build a
 * BiometricPrompt for an activity or a fragment with the same prompt settings. They deliver
 * callbacks through an executor that posts to a Handler created when the class loads, so the
 * callbacks run on that Handler's looper thread.
 */
package com.gardevik.dormelor.utils;

import android.content.Context;
import android.os.Handler;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.dormelor.R;
import com.gardevik.utils.AssetsUtil;

import java.util.concurrent.Executor;

public class BiometricUtils {

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, and it
     * throws if that thread has no looper.
     */
    private static Handler handler = new Handler();
    private static Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Returns the raw BiometricManager status code for callers that need to tell the cases apart.
     */
    public static int canAuthenticate(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        return biometricManager.canAuthenticate();
    }

    /**
     * A device with usable hardware but nothing enrolled still counts as available, so callers can
     * offer the option. Missing or unavailable hardware gives false.
     */
    public static boolean isAuthAvailable(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                return true;
            default:
                return false;
        }
    }

    public static void showBiometricPrompt(FragmentActivity activity, BiometricPrompt.AuthenticationCallback callback){
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity,
                executor, callback);
        //给每次验证的弹出框设置的属性，比如title和描述信息
        BiometricPrompt.PromptInfo promptInfo = getPromptInfo();
        biometricPrompt.authenticate(promptInfo);
    }

    public static void showBiometricPrompt(Fragment fragment, BiometricPrompt.AuthenticationCallback callback){
        BiometricPrompt biometricPrompt = new BiometricPrompt(fragment,
                executor, callback);
        //给每次验证的弹出框设置的属性，比如title和描述信息
        BiometricPrompt.PromptInfo promptInfo = getPromptInfo();
        biometricPrompt.authenticate(promptInfo);
    }

    private static BiometricPrompt.PromptInfo getPromptInfo(){
        // The negative button text is required by build because no device-credential fallback is
        // allowed. Confirmation required asks for an explicit confirm after passive biometrics
        // such as face.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(AssetsUtil.getString(R.string.finger_login)) //弹出框的标题
                .setSubtitle(AssetsUtil.getString(R.string.finger_info_current)) //弹出框的副标题，需要小一些
                .setNegativeButtonText(AssetsUtil.getString(R.string.cancel)) //取消按钮的名字
                .setConfirmationRequired(true)
                .build();
        return promptInfo;
    }
}
