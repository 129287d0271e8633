/*
 * Sends the app's meeting-server API calls and hands back the JSON parsed by each Request's
 * jsonParser, either as a return value or by filling a Response's status and result. Most request
 * methods resolve the server host and port from the Request or from SharedPreferences into the
 * static MCU_Address and MCU_Port. They then build a dispatch URL carrying a method query
 * parameter and send the key-sorted request map as a form body or as a query string. The
 * Apache-client paths share one lazily built pooled HttpClient and run each call on a throwaway
 * executor so they can wait with their own deadline; the HttpURLConnection paths add an SM3 sign
 * header computed over the parameters plus a timestamp. Most request methods use the static
 * conn_out counter as the attempt number: a failure increments it and recurses, and the chain
 * stops once the counter passes 1. Because the counter and the host fields are static, every call
 * in the process reads and changes the same values.
 */
package cn.com.lanrator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.Response;

import com.gallelor.android.ActiveMeeting7.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.json.JSONException;

public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * Connect timeout of 3 s; getHttpClient multiplies it by conn_out+1 when it builds the client,
     * and onGetData and the void submitPostData use it directly.
     */
    private static final int CONNECTION_TIMEOUT = 3 * 1000;
    /**
     * Read timeout of 15 s for the HttpURLConnection paths; those methods set it after the 60 s
     * value, so 15 s is the one in effect.
     */
    private static final int READ_TIME_OUT = 15 * 1000;
	private static final int CONNECT_TIME_OUT = 15 * 1000;

	/**
	 * Base wait in ms for the executor future and for some connect timeouts; attempt n waits
	 * (n+1)*5000 ms, so 5000 ms on the first try and 10000 ms on the retry.
	 */
	private static final int TIMEOUT = 5000;

    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;


    /**
     * Socket read timeout of 10 s, applied to the shared HttpClient.
     */
    private static final int SO_TIMEOUT = 10 * 1000;
	/**
	 * Shared attempt counter: 0 is the first try and 1 the single retry. When it reaches 2, the
	 * next call gives up and resets it to 0. It also picks the alternate resource host for the
	 * fixed master address and scales the wait times.
	 */
	private static int conn_out = 0;

	/**保存客户端创建的会议时，mcu的地址 **/
	private static String MCU_Address = "";
	/**
	 * Port cached like the address; a blank value gives a URL with no colon in post, get and
	 * submitPostData, while the three-argument post always inserts the colon.
	 */
	private static String MCU_Port = "";

	/**
	 * Default maximum number of connections allowed per host
	 */
	private static final int DEFAULT_HOST_CONNECTIONS = 10;
	/**
	 * Default maximum number of connections allowed overall,
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 30;

	/**
	 * Pooled client built once by getHttpClient and reused by all Apache-client calls; the
	 * anonymous callables read it from this field, not from a local.
	 */
	private static HttpClient client;


    private static void trustAllHttpsCertificates() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] trustAllCerts = new TrustManager[1];
        TrustManager tm = new TrustAllManager() ;
        trustAllCerts[0] = tm;
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, trustAllCerts, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }


	public static final String LOGINUSER = "m_loginuser";
	public static final String CREATROOM = "m_creatroom";
	public static final String LEAVEEXIT = "m_leaveexit";
	public static final String UPDATEPASS = "m_updatepass";


	/**
	 * Forgets the cached host and port so that the next post or get reads them again from the
	 * Request or the preferences; those methods fill MCU_Address only while it is empty.
	 */
	public static void clearMcuParames(){
		MCU_Address = "";
		MCU_Port = "";
	}

	/**
	 * Posts the request map as a UTF-8 form body to the dispatch endpoint and reports through res:
	 * 200 with the parsed result, 400 on a protocol error or unparsable JSON, and 503 once the
	 * retries are used up.
	 */
	public static void post(Request request,Response res) {

		// Assigns the shared field from the singleton before the callable below dereferences it.
		client = HttpUtil.getHttpClient();

		SharedPreferences sp = SpUtil.getSharePerference(request.context);
		// requestUrl is a string resource id; its text is the API method name sent in the query.
		String method = request.context.getString(request.requestUrl);
		// The address is set only when none is cached, with the Request's IP preferred over the
		// saved join_et_server1 preference; once set, it stays until clearMcuParames runs.
		if (MCU_Address == null || MCU_Address.equals("")){
			if(request.mMcuIpStr!= null && !request.mMcuIpStr.equals("")){
				MCU_Address = request.mMcuIpStr;
			}else{
				MCU_Address = sp.getString("join_et_server1", "");
			}
		}
		// Unlike the address, the port is refreshed on every call whenever the Request or the
		// preferences supply a non-blank one; otherwise the previous value remains.
		if (!CommonUtil.isBlank(request.mMcuPortStr)){
			MCU_Port = request.mMcuPortStr;
		}else{
			String port = sp.getString("join_et_server1_port", "");
			if(!CommonUtil.isBlank(port)){
				MCU_Port = port;
			}
		}
		StringBuffer m_url = null;
		String dbcallUrl = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
		if (CommonUtil.isBlank(MCU_Port)){
			m_url = new StringBuffer(dbcallUrl+MCU_Address + "/meetapi/dispatch");
		}
		else{
			m_url = new StringBuffer(dbcallUrl+MCU_Address + ":" + MCU_Port
					+ "/meetapi/dispatch");
		}
		HttpPost httpPost = null;
			// Attempts 0 and 1 build the same URL; any higher count ends the chain with 503 and
			// resets the counter for the next caller.
			if(conn_out==0){
				httpPost = new HttpPost(m_url.toString().concat("?method=" + method));
			}else if(conn_out==1){
				httpPost = new HttpPost(m_url.toString().concat("?method=" + method));
			}else{
				conn_out = 0;
				res.status = 503;
				return;
			}
		// Returns the Request's own map, or an empty one, so the body may be empty; TreeMap order
		// sends the fields sorted by key.
		TreeMap<String, String> requestParams = HttpUtil.getRequestParams1(request);

		try {
			List<NameValuePair> nvps=new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : requestParams.entrySet()) {
				nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			// Form body encoded as UTF-8, e.g. a=1 and b="x y" become a=1&b=x+y.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));

			HttpResponse response = null;
			final HttpPost httpPost2 =  httpPost;
			// A one-thread executor per call lets this thread wait with a deadline that is
			// independent of the client's socket timeouts.
			ExecutorService exec =  Executors.newFixedThreadPool(1);
			Callable<HttpResponse> call = new Callable<HttpResponse>() {
				public HttpResponse call() throws Exception {
					return client.execute(httpPost2);
				}
			};
			Future<HttpResponse> future = exec.submit(call);
			try {
				// Waits 5000 ms on the first try and 10000 ms on the retry; a timeout, or any
				// exception thrown inside execute, is swallowed and leaves response null.
				response = future.get((conn_out+1)*TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
			}
			// shutdown does not stop a call that is still running; in the timeout case the abort
			// below does that.
			exec.shutdown();

			if(response!=null){
				if (response.getStatusLine().getStatusCode() == 200) {
					String res_data = EntityUtils.toString(response.getEntity(), "UTF-8");

					Object parsed = null;
					try{
						parsed = request.jsonParser.parseJSON(res_data);
					}catch(JSONException e){
						res.status = 400;
						return;
					}

					res.status = 200;
					res.result = parsed;
					return;
				}else{
					// Draining the body of a non-200 reply frees its pooled connection before the
					// retry reuses the client.
					if (response.getEntity() != null) response.getEntity().consumeContent();
					// The retry recurses with the counter raised, so the second attempt waits
					// twice as long and a third call returns 503.
					conn_out++;
					post(request,res);
					return;
				}
			}else{
				// A null response means a timeout or an execute failure; abort releases the
				// blocked request before the retry.
				httpPost.abort();
				conn_out++;
				post(request,res);
				return;
			}
		} catch (ClientProtocolException e) {
			res.status = 400;
			return;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// An I/O error while reading retries once more and stops with 503 once the counter is
			// above 1.
			if(HttpUtil.conn_out>1){
				HttpUtil.conn_out = 0;
				res.status = 503;
				return;
			}else{
				conn_out++;
				post(request,res);
				return;
			}
		}
	}

	/**
	 * Same host resolution, deadline and retry flow as post(Request, Response), but returns the
	 * parsed object, or null when the retries run out or parsing fails.
	 */
	public static Object post(Request request) {
		client = HttpUtil.getHttpClient();
		String method = request.context.getString(request.requestUrl);

		SharedPreferences sp = SpUtil.getSharePerference(request.context);
		if (MCU_Address == null || MCU_Address.equals("")){
			if(request.mMcuIpStr!= null && !request.mMcuIpStr.equals("")){
				MCU_Address = request.mMcuIpStr;
			}else{
				MCU_Address = sp.getString("join_et_server1", "");
			}
		}
		if (!CommonUtil.isBlank(request.mMcuPortStr)){
			MCU_Port = request.mMcuPortStr;
		}else{
			String port = sp.getString("join_et_server1_port", "");
			if(!CommonUtil.isBlank(port)){
				MCU_Port = port;
			}
		}
		StringBuffer m_url = null;
		String dbcallUrl = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
		if (CommonUtil.isBlank(MCU_Port)){
			m_url = new StringBuffer(dbcallUrl+MCU_Address + "/meetapi/dispatch");
		}
		else{
			m_url = new StringBuffer(dbcallUrl+MCU_Address + ":" + MCU_Port
					+ "/meetapi/dispatch");
		}
		HttpPost httpPost = null;
			if(conn_out==0){
				httpPost = new HttpPost(m_url.toString().concat("?method=" + method));
			}else if(conn_out==1){
				httpPost = new HttpPost(m_url.toString().concat("?method=" + method));
			}else{
				conn_out = 0;
				return null;
			}
		Object parsed = null;
		TreeMap<String, String> requestParams = HttpUtil.getRequestParams1(request);

		try {
			List<NameValuePair> nvps=new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : requestParams.entrySet()) {
				nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));

			HttpResponse response = null;
			final HttpPost httpPost2 =  httpPost;
			ExecutorService exec =  Executors.newFixedThreadPool(1);
			Callable<HttpResponse> call = new Callable<HttpResponse>() {
				public HttpResponse call() throws Exception {
					return client.execute(httpPost2);
				}
			};
			Future<HttpResponse> future = exec.submit(call);
			try {
				response = future.get((conn_out+1)*TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
			}
			exec.shutdown();

			if(response!=null){
				if (response.getStatusLine().getStatusCode() == 200) {
					String res_data = EntityUtils.toString(response.getEntity(), "UTF-8");

					try{
						// A JSONException is ignored, so the method returns null in that case.
						parsed = request.jsonParser.parseJSON(res_data);
					}catch(JSONException e){
					}

					return parsed;
				}else{
					if (response.getEntity() != null) response.getEntity().consumeContent();
					conn_out++;
					// Returns whatever the recursive attempt produced, so a success on the retry
					// reaches the caller.
					return post(request);
				}
			}else{
				httpPost.abort();
				conn_out++;
				return post(request);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if(HttpUtil.conn_out>1){
				e.printStackTrace();
				return null;
			}else{
				conn_out++;
				return post(request);
			}
		}
		return parsed;
	}

	/**
     * 向指定URL发送GET方法的请求
     */
	public static Object get(Request request) {
        // Sends the request map as a query string on a GET, with the same host resolution,
        // deadline and retry rules as post.
        client = HttpUtil.getHttpClient();
		String method = request.context.getString(request.requestUrl);
		SharedPreferences sp = SpUtil.getSharePerference(request.context);

		if (MCU_Address == null || MCU_Address.equals("")){
			if(request.mMcuIpStr!= null && !request.mMcuIpStr.equals("")){
				MCU_Address = request.mMcuIpStr;
			}else{
				MCU_Address = sp.getString("join_et_server1", "");
			}
		}
		if (!CommonUtil.isBlank(request.mMcuPortStr)){
			MCU_Port = request.mMcuPortStr;
		}else{
			String port = sp.getString("join_et_server1_port", "");
			if(!CommonUtil.isBlank(port)){
				MCU_Port = port;
			}
		}
		String url = "";
		// For this fixed address the URL comes from string resources: the first attempt uses
		// imm_app_host and the retry uses imm_app_host1, each followed by ?method=.
		if(MCU_Address.equals("master.meetserver.example")){
			if(conn_out==0){
				url = request.context.getString(R.string.imm_app_host).concat("?method=" + method);
			}else if(conn_out==1){
				url = request.context.getString(R.string.imm_app_host1).concat("?method=" + method);
			}else{
				conn_out = 0;
				return null;
			}
		}else{
			// For any other host, both attempts build the same dispatch URL; the port is added
			// only when it is non-blank.
			String dbcallUrl = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
			if(conn_out==0){
				if (CommonUtil.isBlank(MCU_Port)){
					url = dbcallUrl +MCU_Address + "/meetapi/dispatch";
				}
				else{
					url = dbcallUrl +MCU_Address + ":" + MCU_Port
							+ "/meetapi/dispatch";
				}
			}else if(conn_out==1){
					if (CommonUtil.isBlank(MCU_Port)){
						url = dbcallUrl +MCU_Address + "/meetapi/dispatch";
					}
					else{
						url = dbcallUrl +MCU_Address + ":" + MCU_Port
								+ "/meetapi/dispatch";
					}
			}else{
				conn_out = 0;
				return null;
			}
		}

		TreeMap<String, String> requestParams = HttpUtil.getRequestParams1(request);
		// Turns the sorted map into the query text that is appended after the method parameter.
		String paramStr = ApiUtil.getRequestParams(requestParams);
        // Joins with & when the URL already has ?method=..., otherwise starts the query with ?;
        // e.g. host/api?method=m plus a=1 gives host/api?method=m&a=1.
        HttpGet httpGet = new HttpGet(url.concat(url.contains("?") ? "&" : "?").concat(paramStr));

        try {
			HttpResponse response = null;
			final HttpGet httpGet2 = httpGet;
			ExecutorService exec =  Executors.newFixedThreadPool(1);
			Callable<HttpResponse> call = new Callable<HttpResponse>() {
				public HttpResponse call() throws Exception {
					return client.execute(httpGet2);
				}
			};
			Future<HttpResponse> future = exec.submit(call);
			try {
				response = future.get((conn_out+1)*TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
			}
			exec.shutdown();
			if(response!=null){
				if (response.getStatusLine().getStatusCode() == 200) {
		            String res_data = EntityUtils.toString(response.getEntity(),
							"UTF-8");
		            LOGUtils.e(HttpUtil.class.getSimpleName(),res_data);
					Object parsed = null;
					try{
						parsed = request.jsonParser.parseJSON(res_data);
					}catch(JSONException e){
					}
					return parsed;
				}else{
					if (response.getEntity() != null) response.getEntity().consumeContent();
					conn_out++;
					return get(request);
				}
			}else{
				httpGet.abort();
				conn_out++;
				return get(request);
			}
        } catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if(HttpUtil.conn_out>1){
				e.printStackTrace();
				return null;
			}else{
				conn_out++;
				return  get(request);
			}

		}
        return null;
    }

	/**
	 * Returns the Request's own map rather than a new one, so callers that add keys change the
	 * Request; a null map yields a fresh empty TreeMap.
	 */
	public static TreeMap<String, String> getRequestParams1(Request request)
	{
		TreeMap<String, String> requestDataMap = request.requestDataMap;
		return requestDataMap == null? new TreeMap<String, String>(): requestDataMap;
	}

	/**
	 * Builds key=value pairs joined by & in key order, after adding method from requestUrl when
	 * that resource id is nonzero. With encode true, each value goes through URLEncoder as UTF-8;
	 * e.g. {a="x y", b="2"} with method m gives a=x+y&b=2&method=m.
	 */
	public static String getRequestParams(Request request, boolean encode) {

		TreeMap<String, String> requestDataMap = getRequestParams1(request);
		if(request.requestUrl!=0){
			// This put lands in the Request's map itself, so any later body or query built from
			// that map also carries method.
			requestDataMap.put("method", request.context.getString(request.requestUrl));
		}

		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : requestDataMap.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				if(encode){
					sb.append(URLEncoder.encode(entry.getValue(),"utf-8"));
				}else{
					sb.append(entry.getValue());
				}

				sb.append("&");
			}
		} catch (Exception e) {
		}
		// Drops the trailing &; an empty map returns an empty string.
		if (sb.length() > 0) sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}

    /**
     * Check the internet connection.
     */
    public static boolean hasNetwork(Context context) {

        // True only when an active network exists and reports itself available;
        // getActiveNetworkInfo returns null when no network is active.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable())
            return true;
        return false;
    }

    /**
     * Check the wifi connection.
     */
    public static boolean isWifiConnected(Context context) {
        // A null context gives false; otherwise the result reflects whether the Wi-Fi NetworkInfo
        // is available, which is not the same as connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Builds the shared client once under the class lock and returns the cached one afterwards.
     * Values read at build time, such as conn_out in the connect timeout, stay fixed for later
     * calls; e.g. a client built during a first attempt keeps (0+1)*3000 = 3000 ms.
     */
    private static synchronized HttpClient getHttpClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            // Waiting for a free pooled connection is capped at 2000 ms.
            ConnManagerParams.setTimeout(params, 2000);
            HttpConnectionParams.setConnectionTimeout(params, (conn_out+1)*CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
            // The pool allows 10 connections per route and 30 in total.
            ConnManagerParams.setMaxConnectionsPerRoute(params,
                    new ConnPerRouteBean(DEFAULT_HOST_CONNECTIONS));

            ConnManagerParams.setMaxTotalConnections(params,
                    DEFAULT_MAX_CONNECTIONS);

            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

			// Redirects are not followed, so a 3xx reply counts as non-200 and the callers retry
			// it.
			HttpClientParams.setRedirecting(params, false);
            HttpProtocolParams
                    .setUserAgent(
                            params,
                            "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            /*
             * Sets whether Nagle's algorithm should be enabled (Nagle's
             * algorithm tries to minimize the number of segments that are sent
             * over the wire).
             */
            HttpConnectionParams.setTcpNoDelay(params, true);
            /** * Default size of the socket buffer (SO_SNDBUF and SO_RCVBUF). * */
            HttpConnectionParams.setSocketBufferSize(params,
                    DEFAULT_SOCKET_BUFFER_SIZE);

            // Register standard protocols.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https",
                    SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager lets the executor threads of concurrent calls share one
            // client.
            final ClientConnectionManager manager = new ThreadSafeClientConnManager(
                    params, schemeRegistry);

            client = new DefaultHttpClient(manager, params);
        }
        return client;
	}





	/**
	 * Room-id request: works like post(Request, Response), but the query always carries the method
	 * name imm.get.roomid, and the counter is reset on each final outcome this method reaches
	 * itself. Failed attempts retry through the two-argument post, not through this method, so the
	 * retries use the Request's own method name.
	 */
	public static void post(Request request, Response res, String serverUrl) {
        client = HttpUtil.getHttpClient();



		request.context.getString(request.requestUrl);
		SharedPreferences sp = SpUtil.getSharePerference(request.context);
		if (MCU_Address == null || MCU_Address.equals("")){
			if(request.mMcuIpStr!= null && !request.mMcuIpStr.equals("")){
				MCU_Address = request.mMcuIpStr;
			}else{
				MCU_Address = sp.getString("join_et_server1", "");
			}
		}
		String dbcallUrl = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
		// The port is joined with a colon even when it is blank.
		StringBuffer m_url = new StringBuffer(dbcallUrl+MCU_Address + ":" + MCU_Port+ "/meetapi/dispatch");
		HttpPost httpPost = null;

		if(conn_out == 0){
			httpPost = new HttpPost(m_url.toString().concat("?method=imm.get.roomid"));
		}else if(conn_out == 1){
			httpPost = new HttpPost(m_url.toString().concat("?method=imm.get.roomid"));
		}else{
			res.status = 503;
			conn_out = 0;
			return;
		}

		TreeMap<String, String> requestParams = HttpUtil.getRequestParams1(request);
		try {
			List<NameValuePair> nvps=new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : requestParams.entrySet()) {
				nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
			
			HttpResponse response = null;
			final HttpPost httpPost2 = httpPost;
			ExecutorService exec =  Executors.newFixedThreadPool(1);
			Callable<HttpResponse> call = new Callable<HttpResponse>() {
				public HttpResponse call() throws Exception {
					return client.execute(httpPost2);
				}
			};
			Future<HttpResponse> future = exec.submit(call);
			try {
				response = future.get((conn_out+1)*TIMEOUT, TimeUnit.MILLISECONDS);
			} catch (Exception e) {
			}//超时
			exec.shutdown();

			if(response!=null){
				if (response.getStatusLine().getStatusCode() == 200) {
					String res_data = EntityUtils.toString(response.getEntity(), "UTF-8");

					Object parsed = null;
					try{
						parsed = request.jsonParser.parseJSON(res_data);
					}catch(JSONException e){
						conn_out = 0;
						res.status = 400;
						return;
					}

					// Clears the counter so that the next call starts with the short first-attempt
					// wait.
					conn_out = 0;
					res.status = 200;
					res.result = parsed;
				}else{
					if (response.getEntity() != null) response.getEntity().consumeContent();
					conn_out++;
					post(request, res);
				}
			}else{
				httpPost.abort();
				conn_out++;
				post(request, res);
			}

		} catch (ClientProtocolException e) {
			res.status = 400;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			if(HttpUtil.conn_out>1){
				HttpUtil.conn_out = 0;
				res.status = 503; 
			}else{
				conn_out++;
				post(request, res);
			}
		}
	}
	
	
	/**
	 * Plain GET of request.mStrRequestUrl with no added parameters; on success it resets the
	 * counter, and on a non-200 reply it retries once. Any exception, including a parse failure,
	 * ends in null.
	 */
	public static Object onGetReqData(Request request, String m_encode) {
		String strresp = "";
		try 
		{
			URL u=new URL(request.mStrRequestUrl);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			// 设置超时时间
			conn.setReadTimeout(60000 /*milliseconds*/);
			// Connect timeout is the 5 s base; of the two read timeouts, the later 15 s value is
			// the one used.
			conn.setConnectTimeout(TIMEOUT /* milliseconds */);
			conn.setReadTimeout(READ_TIME_OUT /*milliseconds*/);
			conn.setDoInput(true);
			conn.setDoOutput(false);
		
			// 设置请求的方法
			conn.setRequestMethod("GET");
			// 获取相应的状态码
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) 
			{
				InputStream inptStream = conn.getInputStream();
				LOGUtils.i("info", "Request Success ！！!");
				if(inptStream==null)
					LOGUtils.i("info", "response is null ! ! !");
				strresp = dealResponseResult(inptStream); // 处理返回的响应结果
				Object oRet = request.jsonParser.parseJSON(strresp);
				conn_out = 0;
				return oRet;
			}else{
				conn_out++;
				// The first failure raises the counter to 1 and recurses; the second raises it to
				// 2, resets it and returns null.
				if(conn_out > 1)
				{
					conn_out = 0;
					return null;
				}
				return onGetReqData(request, m_encode);
			}
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		catch (IOException e) {
			LOGUtils.i("info", "Exception");
			e.printStackTrace();
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return null;
	}


	//写入sign ,时间戳数据
	public static Object onGetData(Request request, String m_encode) {
		String strresp = "";
		try
		{
			// The sign covers the unencoded, sorted parameters plus &timeStamp=now, while the URL
			// carries the encoded parameters; the same timestamp also goes out as the timeStamp
			// header.
			long now = System.currentTimeMillis();
			String currTime = String.valueOf(now);
			request.mCurrTime = currTime;//时间戳
			// This call adds method to the Request's map, so the encoded query built below
			// includes it too.
			String requestData = getRequestParams(request, false) + "&timeStamp=" + currTime;

			// Writes # as %23 in the stored URL so it is not read as a fragment marker; the change
			// stays on the Request.
			request.mStrRequestUrl = request.mStrRequestUrl.replace("#", "%23");

			URL u=new URL(request.mStrRequestUrl + "?" + getRequestParams(request, true));
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			// 设置超时时间
			conn.setReadTimeout(60000 /*milliseconds*/);
			conn.setConnectTimeout(CONNECTION_TIMEOUT /* milliseconds */);
			conn.setReadTimeout(READ_TIME_OUT /*milliseconds*/);
			conn.setDoInput(true);
			// The request is marked for output and POST, but no body is written; every parameter
			// travels in the query string.
			conn.setDoOutput(true);

			// 设置请求的方法
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			conn.setRequestProperty("Accept-Charset", m_encode);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + m_encode);

			conn.setRequestProperty("sign", sm3(requestData));
			conn.setRequestProperty("timeStamp", request.mCurrTime);

			// 获取相应的状态码
			int responseCode = conn.getResponseCode();
			// Any non-200 reply returns null, with no retry and no change to the counter.
			if (responseCode == 200)
			{
				InputStream inptStream = conn.getInputStream();
				LOGUtils.i("info", "Request Success ！！!");
				if(inptStream==null) {
					LOGUtils.i("info", "response is null ! ! !");
				}

				strresp = dealResponseResult(inptStream); // 处理返回的响应结果

				return request.jsonParser.parseJSON(strresp);
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e) {
			LOGUtils.i("info", "Exception");
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Signed POST to the resolved dispatch URL that returns the parsed object; unlike post and
	 * get, it reads the host again on every call and overwrites the cached address.
	 */
	public static Object submitPostData(Request request, String m_encode) {
		try
		{
			long now = System.currentTimeMillis();
			String currTime = String.valueOf(now);
			request.mCurrTime = currTime;//时间戳
			String requestData = getRequestParams(request, false) + "&timeStamp=" + currTime;//sign要加时间戳

			SharedPreferences sp = SpUtil.getSharePerference(request.context);
			String method = request.context.getString(request.requestUrl);
			if (request.mMcuIpStr != null && !request.mMcuIpStr.equals("")) {
				MCU_Address = request.mMcuIpStr;
			} else {
				MCU_Address = sp.getString("join_et_server1", "");
			}
			if (!CommonUtil.isBlank(request.mMcuPortStr)) {
				MCU_Port = request.mMcuPortStr;
			} else {
				String port = sp.getString("join_et_server1_port", "");
				if (!CommonUtil.isBlank(port)) {
					MCU_Port = port;
				}
			}
			String url = "";
			// The fixed master address uses imm_app_host on the first attempt and imm_app_host1 on
			// the retry; other hosts get the same dispatch URL on both attempts.
			if (MCU_Address.equals("master.meetserver.example")) {
				if (conn_out == 0) {
					url = request.context.getString(R.string.imm_app_host).concat("?method=" + method);
				} else if (conn_out == 1) {
					url = request.context.getString(R.string.imm_app_host1).concat("?method=" + method);
				} else {
					conn_out = 0;
					return null;
				}
			} else {
				String dbcallUrl = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
				if (CommonUtil.isBlank(MCU_Port)) {
					url = dbcallUrl + MCU_Address + "/meetapi/dispatch";
				} else {
					url = dbcallUrl + MCU_Address + ":" + MCU_Port
							+ "/meetapi/dispatch";
				}
			}
			// For the resource URL, the encoded parameter list follows after &, so method appears
			// both there and in ?method=; a dispatch URL gets a fresh query starting with ?.
			url += (url.contains("?") ? "&" : "?") + getRequestParams(request, true);

			URL m_url =new URL(url);
			// Masks the password value in the logged URL, e.g. a=1&password=abc&b=2 is logged as
			// a=1&password=***&b=2.
			Log.i(TAG,"submitPostData1m_url: " + url.replaceAll("password=[^&]*", "password=***"));
			HttpURLConnection conn = (HttpURLConnection) m_url.openConnection();
			conn.setConnectTimeout(TIMEOUT /* milliseconds */); // 设置超时时间
			conn.setReadTimeout(READ_TIME_OUT /*milliseconds*/);

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST"); // 设置请求的方法
			conn.setUseCaches(false);

			conn.setRequestProperty("Accept-Charset", m_encode);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + m_encode);

			conn.setRequestProperty("sign", sm3(requestData));
			conn.setRequestProperty("timeStamp", request.mCurrTime);
			Log.i(TAG,"submitPostData1m_url: " + sm3(requestData));
			Log.i(TAG,"submitPostData1timeStamp: " + request.mCurrTime);

			int responseCode = conn.getResponseCode(); // 获取相应的状态码
			if (responseCode == 200) {
				InputStream inptStream = conn.getInputStream();
				LOGUtils.i("info", "Request Success ！！!");
				if (inptStream == null) {
					LOGUtils.i("info", "response is null ! ! !");
				}
				String strresp = dealResponseResult(inptStream); // 处理返回的响应结果
				Object oRet = request.jsonParser.parseJSON(strresp);
				conn_out = 0;
				return oRet;
			} else {
				// The same single retry as onGetReqData: the second non-200 reply resets the
				// counter and returns null.
				conn_out++;
				if(conn_out > 1)
				{
					conn_out = 0;
					return null;
				}
				return submitPostData(request, m_encode);
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e) {
			// I/O errors retry only for the fixed master address; for other hosts they fall
			// through to null with the counter unchanged.
			if (MCU_Address.equals("master.meetserver.example")) {
				if (HttpUtil.conn_out > 1) {
					HttpUtil.conn_out = 0;
				} else {
					conn_out++;
					return submitPostData(request, m_encode);
				}
			}
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/*********************************************Post*****************************************************************/
	public static Object reuqestPostData(Request request, String m_encode) {
		// Form-posts the map as a body in m_encode to request.mIMHttpRequestUrl, with no dispatch
		// URL, signature or URL encoding; a non-200 reply is retried once.
		try {
			byte[] data = null;
			if (request.requestDataMap != null) {
				// getRequestData joins the pairs without encoding, so a value containing & or =
				// changes how the fields split.
				StringBuffer params = getRequestData(request.requestDataMap);
				data = params.toString().getBytes(m_encode);
			}

			URL url = new URL(request.mIMHttpRequestUrl);
			Log.d(TAG, "url: " + request.mIMHttpRequestUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(60000); /* milliseconds */
			conn.setConnectTimeout(5000); /* milliseconds */
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setRequestMethod("POST"); // 请求方式
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestProperty("Accept-Charset", m_encode);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + m_encode);
			// With no map, nothing is written and no Content-Length is set.
			if (data != null) {
				conn.setRequestProperty("Content-Length", String.valueOf(data.length));
				OutputStream outStream = conn.getOutputStream();
				outStream.write(data);
			}

			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				InputStream inptStream = conn.getInputStream();
				Log.d("info", "Request Success ！！!");
				if (inptStream == null)
					Log.d("info", "response is null ! ! !");
				String strresp = dealResponseResult(inptStream); // 处理返回的响应结果
				Object oRet = request.jsonParser.parseJSON(strresp);
				conn_out = 0;
				return oRet;
			} else {
				Log.d("info", "time out, reconnect. response=" + responseCode);
				conn_out++;
				if(conn_out > 1)
				{
					conn_out = 0;
					return null;
				}
				return reuqestPostData(request, m_encode);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Installs, for every later HttpsURLConnection in the process, a default TLS socket factory
	 * with the platform's default trust managers, because null is passed for them. It then runs
	 * the signed submitPostData.
	 */
	public static Object httpsRequest(Request request, String m_encode) {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			return submitPostData(request, m_encode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public void checkClientTrusted(
				java.security.cert.X509Certificate[] certs, String authType) {
		}

		public void checkServerTrusted(
				java.security.cert.X509Certificate[] certs, String authType) {
		}
	} };

	private static final HostnameVerifier NOT_VERYFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	/**
	 * Response-filling twin of the signed submitPostData: 200 with the result, 503 when the
	 * retries run out, and 400 on unparsable JSON. Other failures, including I/O errors for hosts
	 * other than the fixed master address, leave the status as the caller set it.
	 */
	public static void submitPostData(Request request, Response response,
			String m_encode) {
		try
		{
			long now = System.currentTimeMillis();
			String currTime = String.valueOf(now);
			request.mCurrTime = currTime;//时间戳
			String requestData = getRequestParams(request, false) + "&timeStamp=" + currTime;//sign要加时间戳

			String method = request.context.getString(request.requestUrl);
			SharedPreferences sp = SpUtil.getSharePerference(request.context);

			if (request.mMcuIpStr != null && !request.mMcuIpStr.equals("")) {
				MCU_Address = request.mMcuIpStr;
			} else {
				MCU_Address = sp.getString("join_et_server1", "");
			}
			if (!CommonUtil.isBlank(request.mMcuPortStr)) {
				MCU_Port = request.mMcuPortStr;
			} else {
				String port = sp.getString("join_et_server1_port", "");
				if (!CommonUtil.isBlank(port)) {
					MCU_Port = port;
				}
			}
			String url = "";
			if (MCU_Address.equals("master.meetserver.example")) {
				if (conn_out == 0) {
					url = request.context.getString(R.string.imm_app_host).concat("?method=" + method);
				} else if (conn_out == 1) {
					url = request.context.getString(R.string.imm_app_host1).concat("?method=" + method);
				} else {
					conn_out = 0;
					response.status = 503;
					return;
				}
			} else {
				String dbcallUrl = SpUtil.getStringSharedPreferencesValue(sp, "imm_dbcall_host");
				if (CommonUtil.isBlank(MCU_Port)) {
					url = dbcallUrl + MCU_Address + "/meetapi/dispatch";
				} else {
					url = dbcallUrl + MCU_Address + ":" + MCU_Port
							+ "/meetapi/dispatch";
				}
			}
			// The encoded parameters, including method, go after & on the resource URL or start a
			// new query on the dispatch URL.
			url += (url.contains("?") ? "&" : "?") + getRequestParams(request, true);

			Log.i(TAG,"submitPostData m_url: " + url);
			URL m_url =new URL(url);
			Log.d("GETROOM", "URL: " + url);

			HttpURLConnection conn = (HttpURLConnection) m_url.openConnection();
			// 设置超时时间
			conn.setReadTimeout(60000 /*milliseconds*/);
			conn.setConnectTimeout(CONNECTION_TIMEOUT /* milliseconds */);
			conn.setReadTimeout(READ_TIME_OUT /*milliseconds*/);
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// 设置请求的方法
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			conn.setRequestProperty("Accept-Charset", m_encode);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + m_encode);

			conn.setRequestProperty("sign", sm3(requestData));
			conn.setRequestProperty("timeStamp", request.mCurrTime);

			// 获取相应的状态码
			int responseCode = conn.getResponseCode();
			if (responseCode == 200)
			{
				Log.d("GETROOM", "接口响应");

				InputStream inptStream = conn.getInputStream();
				LOGUtils.i("info", "Request Success ！！!");
				if(inptStream==null) {
					LOGUtils.i("info", "response is null ! ! !");
				}

				String strresp = dealResponseResult(inptStream); // 处理返回的响应结果

				Object oRet = request.jsonParser.parseJSON(strresp);

				conn_out = 0;
				response.status  = 200;
				response.result = oRet;
				return;
			}else{
				// A non-200 reply retries once through recursion, and the recursive call sets the
				// status itself.
				conn_out++;
				if(conn_out > 1)
				{
					conn_out = 0;
					response.status = 503;
					return;
				}
				submitPostData(request, response, m_encode);
			}
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		catch (IOException e) {
			LOGUtils.i("info", "Exception");
			if (MCU_Address.equals("master.meetserver.example")) {
				if (HttpUtil.conn_out > 1) {
					HttpUtil.conn_out = 0;
					response.status = 503;
					return;
				} else {
					conn_out++;
					submitPostData(request, response, m_encode);
				}
			}
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			response.status = 400;
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins the map as key=value pairs separated by & in key order, without encoding. An empty map
	 * makes deleteCharAt(-1) throw; that is caught and logged, and an empty buffer is returned. A
	 * null map likewise fails inside the try and yields an empty buffer.
	 */
	public static StringBuffer getRequestData(TreeMap<String, String> params) {
		StringBuffer stringBuffer = new StringBuffer();			//存储封装好的请求体信息  
	        try {     
	            for(Map.Entry<String, String> entry : params.entrySet()) {     
	                stringBuffer.append(entry.getKey())  
	                            .append("=")  
	                            .append(entry.getValue())  
	                            .append("&");
	            }     
	            stringBuffer.deleteCharAt(stringBuffer.length() - 1);			//删除最后的一个"&"
	        } catch (Exception e) {  
	            e.printStackTrace();
	        }  
	        Log.d(TAG, "request params: " + stringBuffer.toString());
	        return stringBuffer;     
		
	}
	
	
	/**
	 * 处理服务器的响应结果（将输入流转化成字符串）
	 * 
	 * @param inputStream
	 *            服务器的响应输入流
	 */
	public static String dealResponseResult(InputStream inputStream) {
		// Copies the stream into memory in 4096-byte chunks and decodes the whole body with the
		// platform default charset, not the caller's m_encode. An I/O error during the read
		// returns null; a non-null stream is closed in the finally block.
		String resultData = null; // 存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
			resultData = new String(byteArrayOutputStream.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				byteArrayOutputStream.flush();
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultData;
	}

	/**
	 * 计算SM3摘要并转换为16进制字符串
	 */
	public static final String sm3(String param) {

		final char[]hexDigits={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		try {

			// getBytes uses the platform default charset, so non-ASCII parameters are hashed as
			// that charset's bytes.
			byte in[] = param.getBytes();
			SM3Digest digest = new SM3Digest();
			digest.update(in, 0, in.length);
			// SM3 yields a 32-byte digest, so the returned string is 64 lowercase hex characters.
			byte[] out = new byte[digest.getDigestSize()];
			digest.doFinal(out, 0);

			int k = 0;

			char str[] = new char[out.length * 2];

			for (int i = 0; i < out.length; i++) {
				byte byte0 = out[i];

				// >>> works on the sign-extended int and & 0xf keeps only the high nibble; e.g.
				// byte 0xA7 (-89) gives 'a', then the next line gives '7'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];

				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while hashing returns null instead of a hex string.
			return null;
		}
	}

    private static  class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
