/*
 * Static helpers with no shared state: blank-string checks, formatting and parsing of date-time
 * strings, MD5 hex digests, lookup of resources by name, view measuring, stack traces as text, and
 * one-line dialogs and toasts. Each date method builds its own SimpleDateFormat, so no formatter
 * instance is shared between threads. The parse methods return 0 instead of throwing when the text
 * does not match the pattern.
 */
package cn.com.lanrator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers of the meeting module: blank checks, dates of the meeting server (GMT+8), MD5, toasts.
 */
public class CommonUtil {

    public static boolean isBlank(String str) {
        // Whitespace-only strings count as blank, e.g. "  " is blank and " a " is not.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String getCurrentTime() {
        // The result uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getFormatTime(long time, String fmt) {
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(new Date(time));
    }

    /** Date string "yyyy-MM-dd HH:mm:ss" in local time to milliseconds; 0 when it does not parse. */
    public static long dateTimeString3LongNotss(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long dateTimeString2Long(String dateTime) {
        return dateTimeString2Long(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /** The meeting server sends its times in GMT+8. */
    public static long dateTimeString2Long(String dateTime, String fmt) {
        SimpleDateFormat formatter = new SimpleDateFormat(fmt, Locale.getDefault());
        // "Etc/GMT-8" follows the POSIX sign convention, so it means eight hours ahead of UTC; the
        // same text therefore parses to a value eight hours earlier than it would in UTC.
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/GMT-8"));
        try {
            return formatter.parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getExceptionAllinformation(Exception e) {
        StringWriter sw = new StringWriter();
        // The trace is printed into an in-memory writer, so the full stack can be logged or sent
        // as one string.
        e.printStackTrace(new PrintWriter(sw, true));
        return sw.toString();
    }

    /** Id of the resource with that name in the app's package, or defValue when there is none. */
    public static int getResourceID(Context context, String name, String type, int defValue) {
        if (isBlank(name)) {
            return defValue;
        }
        // getIdentifier returns 0 when no such resource exists, and 0 is never a valid resource
        // id, so 0 maps to defValue.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? defValue : id;
    }

    public static String getString32MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask b & 0xff turns the signed byte into 0..255 so that %02x yields exactly
                // two digits, e.g. byte -1 becomes "ff" rather than "ffffffff"; the 16 digest
                // bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, gives the empty string instead of an exception.
            return "";
        }
    }

    public static void measureWidthAndHeight(View view) {
        // A size of 0 with UNSPECIFIED lets the view take its natural size, which getMeasuredWidth
        // and getMeasuredHeight then report even before layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public static void showInfoDialog(Context context, String message, String title, String okText,
                                      DialogInterface.OnClickListener onOk, String cancelText,
                                      DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, onOk).setNegativeButton(cancelText, onCancel).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
