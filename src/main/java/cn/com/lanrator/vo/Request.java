package cn.com.lanrator.vo;

import android.content.Context;

import cn.com.lanrator.parser.BaseParser;

import java.util.TreeMap;

/**
 * 请求地址
 */
public class Request {
	/** 上下文 */
	public Context context;
	/** 当前请求地址 */
	public int requestUrl;
	/** 当前请求地址，用于个性化地址请求(eg: 高拍仪返回数据) */
	public String mStrRequestUrl;
	/** 附带上传的参数 */
	public TreeMap<String, String> requestDataMap = null;
	/** Json解析器 */
	public BaseParser<?> jsonParser;
	/** 本地服务器IP地址 */
	public String mMcuIpStr = "";
	/** 本地服务器端口 */
	public String mMcuPortStr = "";
	/** IM图片发送和接收的http地址 */
	public String mIMHttpRequestUrl = "";
	/** IMfile图片发送和接收的http地址 */
	public String[] mIMFileHttpUrl = null;
	/** 文件长传 */
	public String mCurrTime;
	/** 来源0：相册， 1：相机, 2: chat拍照 */
	public int m_imgtype = 2;
	
	public String is_Encode = "";
}
