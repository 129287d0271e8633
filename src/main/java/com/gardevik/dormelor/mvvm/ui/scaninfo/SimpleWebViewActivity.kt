/*
 * Shows the page named by the "data" intent extra in a WebView, but only when that extra is an
 * http or https URL. The toolbar title follows the page title, and a bottom bar with back and
 * forward buttons follows the WebView history. initData sets up the toolbar, then runs
 * initWebView, then stores the extra in data and loads it; the WebViewClient callbacks then keep
 * the bottom bar current through updateBottomUI. The toolbar's right button opens a bottom list
 * dialog that can reload, copy the URL, open it in a browser or cancel. Copy and open act on the
 * stored extra, not on the page currently shown.
 */
package com.gardevik.dormelor.mvvm.ui.scaninfo

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.databinding.ViewDataBinding

import com.gardevik.base.BaseApplication
import com.gardevik.base.BaseViewModel
import com.gardevik.base.V2BaseActivity
import com.gardevik.dormelor.BR
import com.gardevik.dormelor.R
import com.gardevik.dialog.ListDialog
import com.gardevik.dialog.base.BaseAdapter
import com.gardevik.dialog.base.BindViewHolder
import com.gardevik.utils.AssetsUtil
import com.gardevik.utils.ToastUtils
import com.gardevik.widget.V2ToolBar

class SimpleWebViewActivity : V2BaseActivity<ViewDataBinding, BaseViewModel<*>>() {
    private val v2tb_toolbar by lazy { findViewById<V2ToolBar>(R.id.v2tb_toolbar) }
    private val webView by lazy { findViewById<WebView>(R.id.webView) }
    private val img_back by lazy { findViewById<ImageView>(R.id.img_back) }
    private val img_forward by lazy { findViewById<ImageView>(R.id.img_forward) }
    private val ll_bottom by lazy { findViewById<LinearLayout>(R.id.ll_bottom) }
    /**
     * The dialog's click handler picks actions by index (0 reload, 1 copy, 2 browser, 3 cancel),
     * so reordering these entries changes what each row does. Newlines are removed from the
     * browser label so it shows on one line.
     */
    val toolListHtml: List<String> = mutableListOf(
        AssetsUtil.getString(R.string.bimface_refresh),
        AssetsUtil.getString(R.string.copy_url),
        AssetsUtil.getString(R.string.open_in_browser).replace("\n",""),
        AssetsUtil.getString(R.string.cancel)
    )

    /**
     * Holds the raw extra even when it is not a web URL, so the tools menu still opens and can
     * copy or open it.
     */
    var data: String? = null

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.simple_webview_activity
    }

    override fun initData() {
        super.initData()
        v2tb_toolbar.setLeftDrawable(getDrawable(R.drawable.v2_svg_toolbar_close))
        v2tb_toolbar.setRightResource(R.drawable.v2_svg_toolbar_more)

        v2tb_toolbar.setOnRightClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showToolsDialog()
            }
        })

        // Runs before loadUrl so the settings and both clients are in place for the first page.
        initWebView()

        data = getIntent().getStringExtra("data")
        data?.let { if (isWebUrl(it)) webView.loadUrl(it) }

        img_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                webView.goBack()
            }

        })
        img_forward.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                webView.goForward()
            }

        })
    }

    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    private fun initWebView(){
        // JavaScript and DOM storage are on, and file access is off.
        webView.settings.javaScriptEnabled = true

        webView.settings.allowFileAccess = false

        webView.settings.domStorageEnabled = true // 设置是否启用了DOM存储API。

        webView.settings.setSupportZoom(false) //不支持缩放

        webView.settings.displayZoomControls = false // 隐藏缩放按钮
        // Remote debugging is turned on only when the manifest marks the app debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The title can be null here.
                v2tb_toolbar.setTitle(title)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            // History updates and page starts can each change canGoBack and canGoForward, so both
            // refresh the bar.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                updateBottomUI()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                updateBottomUI()
            }
        }
    }

    fun updateBottomUI(){
        img_back.setEnabled(webView.canGoBack())
        img_forward.setEnabled(webView.canGoForward())

        // On the first page both calls are false and the bar is GONE. After following one link
        // canGoBack is true, so the bar shows with only back enabled.
        if (webView.canGoBack() || webView.canGoForward()) {
            ll_bottom.visibility = View.VISIBLE
        } else {
            ll_bottom.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Back steps through web history first and closes the activity only when there is nothing
        // left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    fun showToolsDialog(){
        // With no extra, the more button does nothing.
        data?.let {
            ListDialog.Builder(supportFragmentManager)
                .setListLayoutRes(R.layout.dialog_list_common, 1) // 自定义列表布局
                .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle) // 动画
                .setScreenWidthAspect(1.0f)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(
                    object : BaseAdapter<String>(
                        R.layout.dialog_list_common_item,
                        toolListHtml
                    ) {
                        override fun onBind(holder: BindViewHolder, position: Int, t: String) {
                            holder.setText(R.id.tv_content, t)

                            // The cancel row is found by comparing its label with the cancel
                            // string, and it gets the default text color instead of the primary
                            // color.
                            if (t == AssetsUtil.getString(R.string.cancel)) {
                                holder.setTextColor(
                                    R.id.tv_content,
                                    AssetsUtil.getColor(R.color.v2_text_default_color)
                                )
                            } else {
                                holder.setTextColor(
                                    R.id.tv_content,
                                    AssetsUtil.getColor(R.color.v2_primary)
                                )
                            }
                        }
                    })
                .setOnAdapterItemClickListener(BaseAdapter.OnAdapterItemClickListener<Any> { holder, position, item, dialog ->
                    when(position) {
                        // The index must match the order of toolListHtml.
                        0 -> {
                            //刷新
                            webView.reload()
                        }
                        1 -> {
                            //复制链接
                            copyData(it)
                        }
                        2 -> {
                            //在浏览器打开
                            openInBrowser(it)
                        }
                        3 -> {
                        }
                    }
                    // Runs after every choice, including Cancel.
                    dialog.dismissAllowingStateLoss()
                })
                .create()
                .show()
        }
    }

    internal fun openInBrowser(url: String) {
        //在浏览器中打开
        try {
            // Uri.parse does not validate the string. If no app can handle the intent, the
            // exception is caught and only its stack trace is printed, so the user sees no
            // message.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does the same work as the top-level copyData; inside this class this member is the one
     * called.
     */
    fun copyData(data: String){
        val clipboardManager = BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData = ClipData.newPlainText("text", data)
        clipboardManager.setPrimaryClip(clipData)
        ToastUtils.showShort(AssetsUtil.getString(R.string.mc1aec6ef55bb76c6663546c9895d9b4b))
    }
}
