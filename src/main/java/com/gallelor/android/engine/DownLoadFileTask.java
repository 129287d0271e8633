/*
 * Downloads a URL to a local file while driving a ProgressDialog. It sends a GET with a 5-second
 * connect timeout. On status 200 it copies the body in 1024-byte reads and sets the dialog's
 * progress to the running byte total. Any other status returns null, and the connection is always
 * disconnected.
 */
package com.gallelor.android.engine;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileTask {
	/**
	 * 
	 * @param str: url地址
	 * @param filepath：保存的路径
	 * @param pd ：一个滚动条
	 * @return
	 * @throws Exception
	 */
	public static File getFile(String str, String filepath,ProgressDialog pd)
			throws Exception {
		/* 通过Url传至URL进行网页的联结 */
		URL url = new URL(str);

		/* URL取得联结的对象 */
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {

		/* 以HttpURLConnection对象实作GET方法 */
		conn.setRequestMethod("GET");

		/* 设置连线超时为5秒 */
		conn.setConnectTimeout(5000);
		/* 由HttpURLConnection联结对象,取得回应码 */
		int code = conn.getResponseCode();
		/* 如果代码 200成功回至 */
		if (code == 200) {
			// getContentLength returns -1 when the server sends no length, so the bar then has no
			// usable maximum.
			pd.setMax(conn.getContentLength());   //设置进度条最大值
			/* Stream取得程序传回值 */
			InputStream is = conn.getInputStream();             
			File file = new File(filepath);                     
			FileOutputStream fos = null;
			try {
			/* 开启档案管理类将String写入档案 */
			fos = new FileOutputStream(file);
			int len = 0; 
			byte arr[] = new byte[1024];
			int totalSize = 0;
			while ((len = is.read(arr)) != -1) {
				fos.write(arr, 0, len);                      //把内容写入oputput流中
				totalSize += len;
				pd.setProgress(totalSize);                   //更新滚动条进度
				// Each read waits 50 ms. A 1024 KB body read in full 1024-byte chunks therefore
				// takes at least about 51 seconds.
				Thread.sleep(50);
			}
			fos.flush();
			/* 将档案写入储存器 */
			fos.close();
			/* 释放网路联机 */
			is.close();
			return file;
			} finally {
				try {
					if (fos != null) fos.close();
				} finally {
					is.close();
				}
			}
		}

		// Callers must treat null as a failed download.
		return null;
		} finally {
			conn.disconnect();
		}
	}
}
