/*
 * Turns any Throwable from a network call into a ResponseThrowable that carries a numeric category
 * from the nested ERROR constants and a user-facing message read with AssetsUtil.getString. A
 * Retrofit HttpException is split further by its status code. Gson, org.json and Android parse
 * failures share one category. Connection, SSL, timeout and unknown-host failures each get their
 * own message, and anything else falls back to UNKNOWN. The original throwable is always handed to
 * the ResponseThrowable constructor alongside the category.
 */
package com.gardevik.http;

import android.net.ParseException;

import com.gardevik.base.R;
import com.gardevik.utils.AssetsUtil;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    /**
     * HTTP status codes that get their own message; any other status falls to the generic
     * network-error string.
     */
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int UNAUTHORIZED = 401;

    /**
     * Tests the instanceof branches in order, so the first matching type decides the category.
     * Every branch builds a new ResponseThrowable and overwrites its message field before
     * returning, so the result is never null.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;

        if (e instanceof HttpException) {

            HttpException httpException = (HttpException) e;

            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);

            // Example: a 404 response yields category HTTP_ERROR with the not-found string, while
            // a 502 takes the default branch and gets the generic network-error string.
            switch (httpException.code()) {

                case UNAUTHORIZED:
                    ex.message = AssetsUtil.getString(R.string.base_error_no_authority);
                    break;

                case FORBIDDEN:
                    ex.message = AssetsUtil.getString(R.string.base_error_forbidden);
                    break;

                case NOT_FOUND:
                    ex.message = AssetsUtil.getString(R.string.base_error_not_found);
                    break;

                case REQUEST_TIMEOUT:
                    ex.message = AssetsUtil.getString(R.string.base_error_timeout);
                    break;

                case INTERNAL_SERVER_ERROR:
                    ex.message = AssetsUtil.getString(R.string.base_error_server_error);
                    break;

                case SERVICE_UNAVAILABLE:
                    ex.message = AssetsUtil.getString(R.string.base_error_service_unavailable);
                    break;

                default:
                    ex.message = AssetsUtil.getString(R.string.base_network_error);
                    break;
            }

            return ex;

        } else if (e instanceof MalformedJsonException
                || e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {

            // Covers parse failures from both JSON libraries and Android's ParseException, so the
            // caller sees one parse category whatever the converter was.
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);

            ex.message = AssetsUtil.getString(R.string.base_network_parse_error);

            return ex;

        } else if (e instanceof ConnectException) {

            ex = new ResponseThrowable(e, ERROR.NETWORD_ERROR);

            ex.message = AssetsUtil.getString(R.string.base_network_connect_error);

            return ex;

        } else if (e instanceof SSLException) {

            // SSL handshake and certificate failures surface as SSLException subclasses, so they
            // all land here.
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);

            ex.message = AssetsUtil.getString(R.string.base_ssl_error);

            return ex;

        } else if (e instanceof ConnectTimeoutException) {

            // Connect timeouts and socket read/write timeouts share the TIMEOUT_ERROR category and
            // the same message, which lets the caller treat them as one case.
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);

            ex.message = AssetsUtil.getString(R.string.base_timeout);

            return ex;

        } else if (e instanceof SocketTimeoutException) {

            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);

            ex.message = AssetsUtil.getString(R.string.base_timeout);

            return ex;

        } else if (e instanceof UnknownHostException) {

            // An unknown host is also tagged TIMEOUT_ERROR, but it keeps its own host-unknown
            // message, so only the text tells it apart from a real timeout.
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);

            ex.message = AssetsUtil.getString(R.string.base_host_unknown);

            return ex;

        } else {

            // Any other throwable, including runtime exceptions thrown by the caller's own code,
            // ends up here.
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);

            ex.message = AssetsUtil.getString(R.string.base_unkown_error);

            return ex;
        }
    }

    /**
     * 约定异常
     */
    class ERROR {

        /**
         * Category codes that are placed into each ResponseThrowable; callers compare against
         * these values rather than against exception types.
         */
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
        public static final int TIMEOUT_ERROR = 1006;

    }

}
