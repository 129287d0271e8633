/*
 * Keeps a temp folder under the app's external cache directory, or under the internal cache when
 * the external one is missing. It hands out File paths inside that folder with their parent
 * folders already created, and clears the folder through FileUtils.
 */
package com.gardevik.dormelor.utils;

import android.text.TextUtils;

import com.gardevik.dormelor.DormeLorApplication;

import java.io.File;

/**
 * <p>Description:临时文件处理类</p>
 */
public class TempFileUtil {
	private static String TEMP_FILE_ROOT_DIR;
	/**
	 * 静态代码块
	 */
	static {
		File file =DormeLorApplication.getContext().getExternalCacheDir();
		String string;
		if(file != null && file.exists()){
			string = file.getAbsolutePath();
		}else{
			//获取内存工作目录
			string = DormeLorApplication.getContext().getCacheDir().getAbsolutePath();
		}
		TEMP_FILE_ROOT_DIR = string + File.separator + "temp";
	}
	public static File getTempFile(String folder, String fileName) {
		if (!TextUtils.isEmpty(folder) && !folder.startsWith(File.separator)) {
			folder = File.separator + folder;
		}
		// A null folder puts the file directly under the temp root; e.g. folder "img" and name
		// "a.jpg" give <cache>/temp/img/a.jpg.
		File file = new File(TEMP_FILE_ROOT_DIR + (folder == null ? "" : folder), fileName);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}
	public static void clearAll() {
		FileUtils.delAllFile(TEMP_FILE_ROOT_DIR);
	}
}
