/*
 * Lets the user draw a signature and hands the result back to the caller as a saved image. The
 * cancel button closes with no result set, reset clears the pad, and confirm saves a non-empty
 * drawing as a PNG in the disk cache directory. On confirm the stored path is returned to the
 * starting activity under the "filePath" extra before the screen closes.
 */
package com.gardevik.dormelor.utils.signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.gardevik.base.BaseViewModel;
import com.gardevik.base.V2BaseActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.databinding.SignatureFragmentBinding;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.ToastUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class SignatureActivity extends V2BaseActivity<SignatureFragmentBinding, BaseViewModel> implements View.OnClickListener {

    @Override
    public void initData() {
        // Hides the status bar for a full-screen drawing area and gives the navigation bar a white
        // background with dark icons.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).navigationBarDarkIcon(true).navigationBarColor(R.color.white).init();

        binding.tvCancel.setOnClickListener(this);
        binding.tvReset.setOnClickListener(this);
        binding.tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_reset) {
            binding.signView.clear();
        } else if (id == R.id.tv_confirm) {
            // A blank pad is never saved; the user gets a toast and the screen stays open.
            if (!binding.signView.isEmpty()) {
                saveBitmap();
            } else {
                //提示签名不能为空
                ToastUtils.showShort(R.string.v2_signature_tip);
            }
        }
    }

    private void saveBitmap() {
        Bitmap bitmap = binding.signView.getSignatureBitmap();
        // 将 bitmap 存储，并返回存储的路径
        String cacheDir = FileUtils.getDiskCacheDir(getApplicationContext());
        // The same file name is built on every confirm, so each signature targets one fixed cache
        // path.
        String path = cacheDir + "/signature.png";
        String finalPath = FileUtils.saveBitmap(bitmap, path);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("filePath", finalPath);
        // RESULT_OK is set only on this path; cancelling finishes without a result.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.signature_fragment;
    }

    @Override
    public int initVariableId() {
        return 10;
    }
}
