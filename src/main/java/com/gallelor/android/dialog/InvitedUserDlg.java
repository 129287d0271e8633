/*
 * Hosts a web page in a dialog whose content is created only by InitFindWebView, so that method
 * must run before show. dismiss tears the WebView down completely, so InitFindWebView is needed
 * again before the dialog is shown once more.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.lanrator.utils.IMMAppVersionMng;

import com.gallelor.android.ActiveMeeting7.R;

public class InvitedUserDlg extends Dialog {
	Context mContext=null;
	private WebView imm_invate_user_webview;

	public InvitedUserDlg(Context context, int theme) {
		super(context,theme);
		mContext=context;
	}
	public void InitFindWebView() {
		setContentView(R.layout.imm_invate_user_dlg);
		IMMAppVersionMng.isCommIACVersion();
		String url="http://www.invite.example";
		imm_invate_user_webview=(WebView)  this.findViewById(R.id.imm_invate_user_webview);
		imm_invate_user_webview.loadUrl(url);//链接网页

		//js 禁用
		imm_invate_user_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Script, file access and the three named JavaScript bridges are switched off on this
		// WebView, while overview mode, wide viewport and built-in zoom let the page fit the
		// screen and be scaled.
		imm_invate_user_webview.getSettings().setJavaScriptEnabled(false);//禁用js支持webview
		imm_invate_user_webview.getSettings().setAllowFileAccess(false);
		imm_invate_user_webview.removeJavascriptInterface("searchBoxJavaBridge_");
		imm_invate_user_webview.removeJavascriptInterface("accessibility");
		imm_invate_user_webview.removeJavascriptInterface("accessibilityTraversal");
		imm_invate_user_webview.getSettings().setLoadWithOverviewMode(true);//全屏显示
		imm_invate_user_webview.getSettings().setSupportZoom(true);//条件是页面可以进行缩放
		imm_invate_user_webview.getSettings().setUseWideViewPort(true);
		imm_invate_user_webview.getSettings().setBuiltInZoomControls(true);
	}
	@Override
	public void dismiss(){
		//释放webview资源
		super.dismiss();
		// The dialog is hidden first; the WebView is then cleared, paused, detached from its
		// parent and destroyed, and the field is nulled so a second dismiss skips this block.
		if(imm_invate_user_webview != null) {
			imm_invate_user_webview.clearHistory();
			imm_invate_user_webview.clearCache(true);
			imm_invate_user_webview.freeMemory();
			imm_invate_user_webview.onPause();
			imm_invate_user_webview.getSettings().setJavaScriptEnabled(false);
			ViewGroup parent = (ViewGroup) imm_invate_user_webview.getParent();
			if (parent != null) {
				parent.removeView(imm_invate_user_webview);
			}
			imm_invate_user_webview.removeAllViews();
			imm_invate_user_webview.destroy();
			imm_invate_user_webview = null;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
