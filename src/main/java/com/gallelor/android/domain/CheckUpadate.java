/*
 * Checks a server for a newer build of this app and, if one exists, downloads and installs it.
 * check() posts message 1 to updateHandler, which runs isNeedUpdate on a worker thread; that
 * fetches UpdataInfo from the URL in the imm_server_update resource and stores it in the shared
 * info field. Message 2 then shows a dialog that reads info. Confirming it starts a
 * DownLoadFileThreadTask that fills the shared ProgressDialog while writing the APK. The APK is
 * installed only when its package name and signatures match the installed app.
 */
package com.gallelor.android.domain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.Toast;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.LOGUtils;

import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.engine.DownLoadFileTask;
import com.gallelor.android.engine.UpdataInfoService;

import java.io.File;
import java.util.Arrays;

public class CheckUpadate {

	private static final String TAG = "CheckUpdate";
	Context mContext;
	UpdataInfo info = null;
	String versionname = null;
	private ProgressDialog pd;
	long lastInstallTime = 0;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so
	 * construct it on the UI thread. Message 1 starts a check, 2 opens the upgrade dialog and 3
	 * shows a toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// isNeedUpdate fetches over the network, so it runs on a worker thread. It also
				// stores the fetched info, and code 2 opens the dialog only after info is filled.
				new Thread(new Runnable() {
					public void run() {
						if (isNeedUpdate(getVersionCode())) {
							updateHandler.sendEmptyMessage(2);
						}
					}
				}).start();
			} else if (msg.what == 2) {
				showUpdataDialog();
			}else if(msg.what==3){
				Toast.makeText(mContext.getApplicationContext(), "当前为最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The constructor builds one horizontal progress dialog, which touches outside it cannot
	 * dismiss and which every download reuses.
	 */
	public CheckUpadate(Context mContext) {
		this.mContext = mContext;
		pd = new ProgressDialog(mContext);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载,请稍等...");
	}

	public void check() {
		updateHandler.sendEmptyMessage(1);
	}

	public String getVersionName() {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			LOGUtils.i(TAG, "\u951f\u65a4\u62f7\u53d6\u951f\u82a5\u672c\u951f\u5c4a\u5e38");
			return null;
		}
	}

	
	public int getVersionCode() {
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			return packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			LOGUtils.i(TAG, "\u951f\u65a4\u62f7\u53d6\u951f\u82a5\u672c\u951f\u5c4a\u5e38");
			// If the app cannot read its own package, returning Integer.MAX_VALUE makes
			// isNeedUpdate's less-than test false for every server code, so no update is offered.
			return Integer.MAX_VALUE;
		}
	}
	public String getLastUpdateTime(){
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(//获得软件包信息（packageInfo）对象  
					 mContext.getPackageName(), 0);
			// The firstInstallTime and lastUpdateTime fields exist only from GINGERBREAD (API 9).
			// Older systems get a fixed string resource instead, and a lookup failure returns
			// null.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.GINGERBREAD){
				return DateFormat.format("yyyy.MM.dd",packInfo.lastUpdateTime).toString();
			}
			return mContext.getResources().getString(R.string.imm_about_version_generatedtime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getFirstInstallTime(){
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(//获得软件包信息（packageInfo）对象
					mContext.getPackageName(), 0);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.GINGERBREAD){
				return DateFormat.format("yyyy.MM.dd",packageInfo.firstInstallTime).toString(); // 首次安装时间
			}
			return mContext.getResources().getString(R.string.imm_about_version_generatedtime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads info, so it must run only after isNeedUpdate has stored it. The icon is the drawable
	 * named by a string resource, or imm_tv_icon when no drawable has that name.
	 */
	private void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(mContext);
		int resID = CommonUtil.getResourceID(mContext, mContext.getString(R.string.imm_call_contact_third_party), "drawable", 0);
		if(resID > 0){
			builer.setIcon(resID);
		}else{
			builer.setIcon(R.drawable.imm_tv_icon);
		}
		builer.setTitle("升级提醒");
		builer.setMessage(info.getDescription());
		builer.setCancelable(false);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LOGUtils.i(TAG, "下载apk文件" + info.getApkUrl());
				// The download starts only when external storage is mounted. The target path is
				// fixed, so each download overwrites the file left by the last one.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					DownLoadFileThreadTask runnable = new DownLoadFileThreadTask(
							info.getApkUrl(), "/sdcard/update.apk");
					pd.show();
					// 在子线程中下载
					new Thread(runnable).start();
				} else {
					Toast.makeText(mContext.getApplicationContext(),
							"sd卡不可用", Toast.LENGTH_LONG).show();
				}

			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LOGUtils.i(TAG, "用户取消进入程序主界面");
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	private class CheckRunnable implements Runnable {

		public void run() {
			if (isNeedUpdate(getVersionCode())) {
				updateHandler.sendEmptyMessage(2);
			} else {
				updateHandler.sendEmptyMessage(3);
			}
		}
	}
	/**
	 * 判断服务器上是否有更新的版本
	 */
	private boolean isNeedUpdate(int versioncode) {
		UpdataInfoService service = new UpdataInfoService(mContext);

		try {
			new String();
			info = service.getUpdataInfo(mContext.getResources().getString(R.string.imm_server_update));
			// The test is strictly less-than. With installed code 7, a server code of 8 returns
			// true, while a server code of 7 returns false and shows the up-to-date toast.
			if (versioncode < info.getVersionCode()) {
				LOGUtils.i(TAG, "\u951f\u82a5\u672c\u951f\u65a4\u62f7\u540c,\u951f\u65a4\u62f7\u8981\u951f\u65a4\u62f7");
				return true;
			} else {
				showToast("当前为最新版本,无需升级");
				LOGUtils.i(TAG, "\ufffd\u6c7e\ufffd\ufffd\u036c,\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("获取更新信息异常");
			LOGUtils.i(TAG, "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ucce3, \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return false;
		}
	}

	private void showToast(final String text) {
		// Posting to updateHandler makes the Toast on the handler's thread, because isNeedUpdate
		// calls this from a worker thread.
		updateHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(mContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 下载apk文件并在完成后安装
	 */
	private class DownLoadFileThreadTask implements Runnable {
		private String localFilePath;
		private String remotePath;

		public DownLoadFileThreadTask(String remotPath, String localFilePath) {
			this.remotePath = remotPath;
			this.localFilePath = localFilePath;
		}

		public void run() {
			try {
				File apkfile = DownLoadFileTask.getFile(remotePath,
						localFilePath, pd);
				LOGUtils.i(TAG, "锟斤拷锟截成癸拷");
				pd.dismiss();
				// getFile returns null on any status other than 200, and null fails this check
				// too, so nothing is installed. A file that fails the check is deleted.
				if (!isSignedAsThisApp(apkfile)) {
					LOGUtils.i(TAG, "apk package or signature does not match the installed app");
					if (apkfile != null) {
						apkfile.delete();
					}
					return;
				}
				install(apkfile);
			} catch (Exception e) {
				e.printStackTrace();
				pd.dismiss();
			}
		}
	}

	/**
	 * Accepts only an archive whose package name equals this app's and whose signature array
	 * equals the installed one element by element, in order. A missing or empty installed
	 * signature array and any exception all give false.
	 */
	private boolean isSignedAsThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] expected = installed.signatures;
			Signature[] actual = archive.signatures;
			return expected != null && actual != null && expected.length > 0
					&& Arrays.equals(expected, actual);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	private void install(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// mContext must be an Activity, or this cast throws before the installer starts. The
		// current activity is finished first, and then the installer is opened through ACTION_VIEW
		// with the package-archive MIME type.
		Activity activity = (Activity) mContext;
		activity.finish();
		mContext.startActivity(intent);
	}
}
