/*
 * Builds URL query strings for HTTP calls from key/value maps.
 */
package cn.com.lanrator.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Query strings of the meeting's HTTP calls.
 */
public class ApiUtil {

    /** "k1=v1&k2=v2", values URL-encoded (UTF-8), in the map's order. */
    public static String getRequestParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty query string.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are URL-encoded, and keys are appended as they are; a null value is
                // sent as empty, e.g. {a=1, b=null, c="x y"} gives "a=1&b=&c=x+y".
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is a charset every Java platform must support, so this branch does not run
                // in practice.
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
