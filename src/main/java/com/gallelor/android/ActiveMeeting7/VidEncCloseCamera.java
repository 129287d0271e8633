/*
 * Converts a bitmap to NV21 bytes, downloads an image over HTTPS, and posts a JSON request keyed
 * by a peer user id to each configured server in turn. fetchNV21 is a pure conversion. The two
 * AsyncTask classes do their network work in doInBackground, and their onPostExecute does nothing
 * beyond the base class, so results reach callers only through get() or an override.
 * GetCloseCameraImgTask reads its preferences, server list and address suffix from the shared
 * ActiveMeeting7Activity instance, so that activity must be set up before the task is built or
 * run.
 */
package com.gallelor.android.ActiveMeeting7;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.math.MathUtils;

import cn.com.lanrator.parser.CloseCameraImgParser;
import cn.com.lanrator.utils.HttpUtil;
import cn.com.lanrator.utils.MD5;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.vo.CloseManagerVo;
import cn.com.lanrator.vo.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class VidEncCloseCamera {
	
	/**
	 * Converts ARGB pixels to NV21: a full-resolution Y plane of width*height bytes, followed by
	 * interleaved V and U bytes at half resolution in each direction, width*height*3/2 bytes in
	 * all. It uses the integer BT.601 studio-range formulas: white (255,255,255) gives Y =
	 * ((220*255+128)>>8)+16 = 235 and U = V = 128.
	 */
	public static byte[] fetchNV21(Bitmap bitmap) {
		final int inputWidth = bitmap.getWidth();
		final int inputHeight = bitmap.getHeight();
		int[] argb = new int[inputWidth * inputHeight];

		bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);
		int yuvSize = inputWidth * inputHeight * 3 / 2;
		byte[] yuv = new byte[yuvSize];
		// The loop bounds are the dimensions rounded down to even, so every 2x2 block is complete.
		int width = inputWidth & ~1;
		int height = inputHeight & ~1;
		int i = 0;
		int index = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int R = (argb[index] >> 16) & 0xff;
				int G = (argb[index] >> 8) & 0xff;
				int B = argb[index] & 0xff;

				int Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				yuv[i] = (byte) MathUtils.clamp(Y, 16, 255);
				// Chroma is taken from the top-left pixel of each 2x2 block and stored V before U,
				// the order NV21 uses.
				if (y % 2 == 0 && x % 2 == 0) {
					int U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
					U = MathUtils.clamp(U, 0, 255);
					int V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
					V = MathUtils.clamp(V, 0, 255);
					yuv[inputWidth * inputHeight + (y / 2 * width + x)] = (byte) V;
					yuv[inputWidth * inputHeight + (y / 2 * width + x) + 1] = (byte) U;
				}
				i++;
				index++;
			}
		}
		return yuv;
	}

	public static class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String spec = params[0];
			Log.e("ImageDownloader", "ImageDownloader=" + spec);
			try {
				URL url = new URL(spec);
				Log.e("ImageDownloader", "ImageDownloader=111");
				HttpsURLConnection connection = (HttpsURLConnection) url
						.openConnection();
				
				Log.e("ImageDownloader", "ImageDownloader=222");
				connection.setDoInput(true);
				Log.e("ImageDownloader", "ImageDownloader=333");
				connection.connect();
				Log.e("ImageDownloader", "ImageDownloader=444");
				int responseCode = connection.getResponseCode();
				Log.e("ImageDownloader", "ImageDownloader responseCode="
						+ responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connection.getInputStream();
					try {
						return BitmapFactory.decodeStream(inputStream);
					} finally {
						// The stream and the connection are closed after decoding, whether or not
						// decoding succeeded.
						inputStream.close();
						connection.disconnect();
					}
				}
				Log.e("ImageDownloader", "ImageDownloader EEEEEEEEEEEEEEE");
				throw new IOException("Error loading image from " + spec);
			} catch (Exception e) {
				Log.e("ImageDownloader", "ImageDownloader EEEEEEEEEEEEEEE111111");
				e.printStackTrace();
				Log.e("ImageDownloader", "ImageDownloader EEEEEEEEEEEEEEE222222");
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
		}

	}

	static class GetCloseCameraImgTask extends
			AsyncTask<Void, Void, CloseManagerVo> {
		private String m_username;
		private String m_userpass;
		private int muserid;// 对端用户ID
		private String host;
		private String path;
		SharedPreferences msp;

		public GetCloseCameraImgTask(String strUserName, String strPassWord,
				int userid) {
			m_username = strUserName;
			m_userpass = strPassWord;
			muserid = userid;
			// Preferences come from the shared activity instance, so that instance must exist when
			// the task is constructed.
			msp = SpUtil
					.getSharePerference(ActiveMeeting7Activity.m_ActiveMeeting7Activity);
			host = SpUtil.getStringSharedPreferencesValue(msp,
					"imm_dbcall_host");
			path = SpUtil.getStringSharedPreferencesValue(msp,
					"imm_dbcall_path");
		}

		@Override
		protected CloseManagerVo doInBackground(Void... params) {
			Request request = new Request();
			request.context = ActiveMeeting7Activity.m_ActiveMeeting7Activity;
			request.jsonParser = new CloseCameraImgParser();
			JSONObject head = new JSONObject();
			try {
				// The request envelope holds a method code, the user name, the upper-case MD5 of
				// the password, and a body with the peer user id. A JSON failure is only logged,
				// and whatever was built is still sent.
				head.put("method", 900158);
				head.put("AUTH_UID", m_username);
				head.put("AUTH_PASS",
						MD5.getStringMD5(m_userpass).toUpperCase());
				JSONObject b = new JSONObject();
				b.put("userid", muserid);
				head.put("body", b);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			TreeMap<String, String> data = new TreeMap<String, String>();
			// The whole envelope travels as a single form field named data.
			data.put("data", head.toString());
			request.requestDataMap = data;
			CloseManagerVo mmvo = null;

			// try each configured server until one returns a complete answer
			for (int i = 0; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_dbcallarr
					.size(); i++) {
				request.mStrRequestUrl = "http://"
						+ ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_dbcallarr
								.get(i).serverip
						+ ":"
						+ ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_dbcallarr
								.get(i).serverport
						+ ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_strDBCALLAddressparameter;

				mmvo = (CloseManagerVo) HttpUtil.onGetData(request, "utf-8");

				// A reply counts as complete only with code "200" and a non-null data.body;
				// otherwise the loop moves on. If no server qualifies, the last server's reply is
				// returned, or null when the list is empty.
				if (mmvo == null || mmvo.code == null || !mmvo.code.equals("200")) {

				} else if (mmvo.data == null || mmvo.data.body == null) {

				} else {
					break;
				}
			}
			return mmvo;
		}

		@Override
		protected void onPostExecute(CloseManagerVo mmvo) {
			super.onPostExecute(mmvo);

		}

	}
}
