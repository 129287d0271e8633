/*
 * Static helpers that read device facts (package version, IPv4 and MAC addresses, CPU count, a
 * persisted host id) and handle text (server string decoding, display width, splitting). Several
 * of them catch their own failures and return a fallback such as an empty string, null or 1
 * instead of throwing. getBoolLocalIpAddress writes ConfigInfo.m_ConfigisGetIpOK, and
 * LocalMacAddressToInt reads and writes the "hid" preference.
 */
package com.belrelor.android.Natives;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.com.lanrator.utils.SpUtil;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

public class ConfigMethod {
	
	public static String getVersionName1(Activity mActivity) {
		String versionName = "";
		PackageManager packageManager = mActivity.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					mActivity.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Also records the outcome in ConfigInfo.m_ConfigisGetIpOK, so code that reads that flag sees
	 * the result of the latest call.
	 */
	public static boolean getBoolLocalIpAddress() {
		
		if(null == getLocalIpAddress())	{
			ConfigInfo.m_ConfigisGetIpOK = false;
			return false;
		}
		else {
			ConfigInfo.m_ConfigisGetIpOK = true;
			return true;
		}

	}
	/**
	 * UTF-8 is used when ActiveMeeting7Activity.mbServerUtf8 is set. Otherwise Big5 is used for a
	 * TW locale and GBK for any other, and that path needs ConfigInfo.mContext set. Offset and
	 * length must lie inside lpData.
	 */
	public static String getStringFromeServerString(byte[] lpData, int iDataOffset, int nLength) throws UnsupportedEncodingException
	{
		String serverString = null; 
		if(ActiveMeeting7Activity.mbServerUtf8)
		{
			serverString = new String(lpData, iDataOffset, nLength, "UTF-8");
		}
		else
		{
			if("TW".equals(ConfigInfo.mContext.getResources().getConfiguration().locale.getCountry()))
			{
				serverString = new String(lpData,   iDataOffset, nLength,   "BIG-5");
			}
			else
			{
				serverString = new String(lpData,   iDataOffset, nLength,   "GBK");
			}
		}
		return serverString;
	}
	
	/**
	 * A null context gives the empty string. If the Wi-Fi lookup throws or returns no info, it
	 * falls back to getMacAddressold, which may return null. A non-empty MAC is upper-cased with
	 * Locale.ENGLISH so the result does not depend on the device locale.
	 */
	public static String getMacDefault(Context context) {
	    String mac = "";
	    if (context == null) {
	        return mac;
	    }
	 
	    WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo info = null;
	    try {
	        info = wifi.getConnectionInfo();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }

	    if (info == null) {
	        return getMacAddressold();
	    }
	    mac = info.getMacAddress();
	    if (!TextUtils.isEmpty(mac)) {
	        mac = mac.toUpperCase(Locale.ENGLISH);
	    }
	    return mac;
	}
	
	/**
	 * Reads with the platform default charset in 1024-char chunks, appending only the count read
	 * each time; open and read errors propagate as IOException.
	 */
	public static String loadFileAsString(String fileName) throws IOException
	{
		StringBuffer strContent = new StringBuffer(1000);  
		FileReader fileReader = new FileReader(fileName);
		BufferedReader bufferedReader = new BufferedReader(fileReader) ;  
		char[] buffer = new char[1024] ;  
		int  n = -1;  
		while((n=bufferedReader.read(buffer)) != -1)  
		{  
	        strContent.append(String.valueOf(buffer, 0,n));  
		}  
		bufferedReader.close() ; 
		return strContent.toString(); 
	}
	
	public static String getMacAddressold() {
		String s = new String();
		try {
			// 17 characters is six two-digit hex groups plus five colons, so the trailing newline
			// is cut; any failure, including a file shorter than that, yields null.
			s = loadFileAsString("/sys/class/net/eth0/address")
					.toUpperCase().substring(0, 17);
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	public static String getMacAddress()
	{
		String macSerial = null;
		String str = "";
		try
		{
			Process pp = Runtime.getRuntime().exec(
					"cat/sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp
					.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Only one readLine runs: a line is trimmed and breaks out, and null ends the loop, so
			// no output or an IOException returns null.
			for (; null != str;)
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial = str.trim();
					break;
				}
			}
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return macSerial;
	}
	
	// MAC address of the first network interface, as upper-case hex separated by ':'
	public static String getMacFromHardware() {
	    String macAddress = "";
	    try {
	        List<NetworkInterface> interfaces = Collections
	                .list(NetworkInterface.getNetworkInterfaces());
	        if (interfaces == null) {
	            return "";
	        }
	        // Only the first interface is examined: the loop breaks after formatting it, or
	        // returns "" when it has no hardware address, without trying the next.
	        for (NetworkInterface nif : interfaces) {
	            byte[] mac = nif.getHardwareAddress();
	            if (mac == null) {
	                return "";
	            }
	            StringBuilder builder = new StringBuilder();
	            for (byte b : mac) {
	                // %02X prints a byte unsigned, so -1 gives "FF:"; the trailing colon is
	                // deleted below, and any exception leaves the result empty.
	                builder.append(String.format("%02X:", b));
	            }
	            if (!TextUtils.isEmpty(builder)) {
	                builder.deleteCharAt(builder.length() - 1);
	            }
	            macAddress = builder.toString();
	            break;
	        }
	    } catch (Exception e) {
	    	
	    }
	    return macAddress;
	}

	
	
	/**
	 * Masking with 0xFF turns a negative byte unsigned, and single digits get a leading zero, so
	 * {0x0A, (byte)0xFF} gives "0a:ff"; an empty array gives "".
	 */
	public static String byte2hex(byte[] b)

	{

	    StringBuffer sb = new StringBuffer(b.length);

	    String tmp = "";

	    int n = b.length;
	    for(int i = 0; i < n;  i++)
	    {

	        tmp =   Integer.toHexString(0XFF & b[i]); 
	        if(tmp.length() == 1)
	        {
	            sb.append(   "0"); 

	            sb.append(tmp);

	        }

	        else
	            sb.append(tmp);

	        if(i < n - 1)
	            sb.append(":");
	    }

	    return String.valueOf(sb);

	}
	
	 
	/**
	 * Sizes the array at 4 bytes per pixel, so nWidth and nHeight must match bm; for example, 2 by
	 * 3 gives 24 bytes. If the copy throws, the error is printed and the array is returned as it
	 * stands.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm, int nWidth,int nHeight) {
		
		byte[] data = new byte[nWidth*nHeight*4];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		try{
			bm.copyPixelsToBuffer(buffer);	
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return buffer.array();
		
	}
	
	// returns a persisted host id, created from the current time on first use
	public static int LocalMacAddressToInt(Context context, String macString) {

		
		int iLocalmac = 0;

		SharedPreferences sp = SpUtil.getSharePerference(context);
		
		
		{
			iLocalmac	= sp.getInt("hid", 0);
			
			// 0 means no id is stored yet: the first call saves the low 32 bits of the current
			// time in milliseconds, possibly negative, and later calls return that stored value.
			if (0 == iLocalmac) {
				iLocalmac = (int)System.currentTimeMillis();
				
				SharedPreferences.Editor ed1 = sp.edit();
				ed1.putInt("hid", iLocalmac);
				ed1.commit();
			}

		}

		return iLocalmac;
	}
	
	 public static String getLocalMacAddressFromIp(Context context) {
	        String mac_s= "";
	            
	        return mac_s;
	    }
	 
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6;
	 * no match or a SocketException gives null.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() ) {
						if( inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress();
						}
					}
					
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}
	
	/**
	 * Chars below 0x80 count 1 and all others count 2, so two ASCII letters plus one CJK character
	 * give 4; null gives 0.
	 */
	public static int getStrlength(String userName) {
	
		if(userName == null)
			return 0;
		int strlength = 0;
		char cha[] = userName.toCharArray();
		for (int i = 0; i < cha.length; i++) {
			strlength++;
			if(!isLetter(cha[i])){
				strlength++;
			}
				
		}
		return strlength;
	}

	public  static boolean isLetter(char c) {
		int k = 0x80;
		// c/128 is 0 for any code from 0 to 127, so digits, spaces and punctuation also count as
		// letters here.
		return c / k == 0 ? true : false;
	}

	public static int getNumCores() {
	    try {
	    	class CpuFilter implements FileFilter {
	            @Override
	            public boolean accept(File pathname) {
	                //Check if filename is "cpu", followed by a single digit number
	                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                    return true;
	                }
	                return false;
	            }
	        }

	        // cpu0 to cpu9 match but cpu10 and above do not, so at most 10 are counted; any
	        // exception, including a null listFiles result, gives 1.
	        File dir = new File("/sys/devices/system/cpu/");
	        File[] files = dir.listFiles(new CpuFilter());
	        return files.length;
	    } catch(Exception e) {
	    	e.printStackTrace();
	        // Default to return 1 core
	        return 1;
	    }
	}
	
	private static String convertToMac(byte[] mac){
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if(mac[i] >= 0 && mac[i] <= 16) {
				s.append("0" + Integer.toHexString(mac[i]));
			} else if(mac[i]  > 16){
				s.append(Integer.toHexString(mac[i]));
			}  else {
				// Negative bytes are shifted by 256 to their unsigned value, so -1 becomes "ff".
				s.append(Integer.toHexString(256 + mac[i]));
			}

			if (i != mac.length - 1) {
				s.append(":");
			}
		}

		return s.toString();
	}
	
	/**
	 * Returns the Wi-Fi connection's MAC when present, otherwise macAddr unchanged.
	 */
	private static String getWifiMacAddr(Context context, String macAddr) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			String mac = info.getMacAddress();
			if (mac != null) {
				macAddr = mac;
			}

		}
		return macAddr;
	}
	
	/** 
	 * Splits strSource at every occurrence of ch.
	 */ 
	public static String[] getNode(String strSource,String ch){
		// Empty pieces between delimiters are kept, but a trailing delimiter adds none: "a,b,"
		// with "," ends with i=4, which is not below length 4, giving ["a","b"], while ",a" gives
		// ["","a"]; a null source gives null.
		int i=0,j=0,k=0;
		String strNode;
		if(strSource==null)
			return null;
		Vector vector=new Vector();
		j=ch.length();
		while(strSource.indexOf(ch,i)>=0){
			k=strSource.indexOf(ch,i);
			strNode=strSource.substring(i,k);
			vector.addElement(strNode);
			i=k+j;
		}
		if(i < strSource.length()){
			vector.addElement(strSource.substring(i));
		}
		String[] stringRet = new String[vector.size()];
		for(i=0;i<vector.size();i++){
			stringRet[i] = (String) vector.elementAt(i);
		}
		return stringRet;
	}

}
