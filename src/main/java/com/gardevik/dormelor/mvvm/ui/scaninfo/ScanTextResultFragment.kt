/*
 * Shows the text passed in the fragment's "data" argument and lets the user copy it. The top-level
 * copyData places a string on the clipboard as a plain-text clip through the application's
 * ClipboardManager, then shows a short toast from a string resource.
 */
package com.gardevik.dormelor.mvvm.ui.scaninfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import com.gardevik.base.BaseApplication
import com.gardevik.base.BaseViewModel
import com.gardevik.base.V2BaseFragment
import com.gardevik.dormelor.BR
import com.gardevik.dormelor.R
import com.gardevik.utils.AssetsUtil
import com.gardevik.utils.ToastUtils

class ScanTextResultFragment : V2BaseFragment<ViewDataBinding, BaseViewModel<*>>(){
    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.scan_text_fragment
    }

    override fun initData() {
        // Read once and captured by the click listener below, so later changes to the arguments
        // are not seen; with no arguments or no "data" key it is null.
        val data = arguments?.getString("data")
        requireView().findViewById<TextView>(R.id.tv_text).setText(data)
        requireView().findViewById<TextView>(R.id.tv_copy).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(v: View?) {
                // Null or empty text skips the copy, so the clipboard stays unchanged and no toast
                // appears.
                if(!data.isNullOrEmpty()){
                    copyData(data!!)
                }
            }

        })
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

}

// 复制文本到剪贴板
fun copyData(data: String) {
    // Uses the application instance rather than a view's context, so any caller can use it without
    // holding a fragment or activity.
    val clipboardManager = BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboardManager.setPrimaryClip(ClipData.newPlainText("text", data))
    ToastUtils.showShort(AssetsUtil.getString(R.string.mc1aec6ef55bb76c6663546c9895d9b4b))
}
