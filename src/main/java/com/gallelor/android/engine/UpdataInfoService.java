/*
 * Fetches the update descriptor with a GET that has a 2-second connect timeout and returns what
 * UpdataInfoParser builds from the response stream. Network and parse errors reach the caller as
 * exceptions.
 */
package com.gallelor.android.engine;

import android.content.Context;

import com.gallelor.android.domain.UpdataInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataInfoService {
	
	private Context context;
	
	public UpdataInfoService(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * @param path
	 * @return 描述文件对象
	 * @throws Exception
	 */
	public UpdataInfo getUpdataInfo(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(2000);
		conn.setRequestMethod("GET");
		InputStream is = conn.getInputStream();
		return UpdataInfoParser.getUpdataInfo(is);
	}
}
