/*
 * Builds and launches an email compose intent from the JSON options of a Cordova call. The
 * constructor stores the arguments and only a weak reference to the context. send() reads the
 * first argument object and fills recipients, subject, body and attachment URIs into an
 * ACTION_SEND_MULTIPLE intent. It starts the intent only when some activity resolves it, and
 * reports the outcome as a RESULT value. Attachment paths become content URIs through a
 * FileProvider authority built from the application's package name.
 */
package com.gardevik.dormelor.plugins.email;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.gardevik.dormelor.DormeLorApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSender {

    private JSONArray args;
    private CallbackContext mCallbackContext;
    /**
     * Held weakly so this sender does not keep the context alive. If the context has been
     * collected by the time send() runs, send() returns FAIL_UNKNOWN and starts nothing.
     */
    private WeakReference<Context> mContextWeakReference;

    public EmailSender(JSONArray args, CallbackContext callbackContext, Context context) {
        this.args = args;
        this.mCallbackContext = callbackContext;
        this.mContextWeakReference = new WeakReference<>(context);
    }

    /**
     * Throws JSONException only when args has no object at index 0. Every other field is optional
     * and falls back to "", false or null. Each branch assigns result, so the returned value is
     * never null.
     */
    public RESULT send() throws JSONException{
        RESULT result = null;

        JSONObject jsonObject = args.getJSONObject(0);
        String subject = jsonObject.optString("subject");
        // A null array means the matching extra is left off the intent. For example,
        // "toRecipients": ["", ""] yields null, so no EXTRA_EMAIL is set.
        String[] toRecipients = getStringsFromJson(jsonObject.optJSONArray("toRecipients"));
        String[] CcRecipients = getStringsFromJson(jsonObject.optJSONArray("ccRecipients"));
        String[] BccRecipients = getStringsFromJson(jsonObject.optJSONArray("bccRecipients"));
        String messageBody = jsonObject.optString("messageBody");
        // Starts as the raw body and becomes a Spanned only when isHtml still holds and the body
        // is non-empty.
        CharSequence html_msg = messageBody;
        boolean isHtml = jsonObject.optBoolean("isHtml");

        // Huawei devices always get the body as plain text
        String MANUFACTURER = Build.MANUFACTURER.toLowerCase();
        if (!TextUtils.isEmpty(MANUFACTURER) && MANUFACTURER.contains("huawei")) {
            isHtml = false;
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        if (toRecipients != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, toRecipients);
        }
        if (CcRecipients != null) {
            intent.putExtra(Intent.EXTRA_CC, CcRecipients);
        }
        if (BccRecipients != null) {
            intent.putExtra(Intent.EXTRA_BCC, BccRecipients);
        }
        if (!TextUtils.isEmpty(html_msg)) {
            if (isHtml) {
                // On API 24 and up, this flag separates paragraph-level blocks with a single line
                // break. Older releases only offer the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    html_msg = Html.fromHtml(messageBody, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
                } else {
                    html_msg = Html.fromHtml(messageBody);
                }
            }
        }
        // An empty body is still sent, as "", rather than being left out.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(html_msg) ? "" : html_msg);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        final Context context = mContextWeakReference.get();
        if (null != context) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                                               getFileUris(context, jsonObject.optJSONArray("attachments")));
            // The type is text/html whatever isHtml says, so the query below matches apps that
            // accept that MIME type for ACTION_SEND_MULTIPLE.
            intent.setType("text/html");

            final PackageManager pm = context.getPackageManager();
            // Resolving first avoids the ActivityNotFoundException that startActivity would throw
            // when no app handles the intent.
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

            if (matches.size() > 0) {
                context.startActivity(intent);
                result = RESULT.SUCCESS;
            } else {
                //No Email Activity found!
                result = RESULT.HAS_NO_ACTIVITY;
            }
        } else {
            result = RESULT.FAIL_UNKNOWN;
        }
        return result;
    }

    /**
     * Drops empty entries. Returns null rather than an empty array when nothing is left, so send()
     * can skip the extra.
     */
    private String[] getStringsFromJson(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String str = jsonArray.optString(i);
            if (!TextUtils.isEmpty(str)) {
                temp.add(str);
            }
        }
        if (temp.size() > 0) {
            return temp.toArray(new String[temp.size()]);
        }
        return null;
    }

    private ArrayList<Uri> getFileUris(Context context, JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.optJSONObject(i);
            if (jobj == null) {
                continue;
            }
            String url = jobj.optString("url");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            uris.add(FileProvider.getUriForFile(context,
                                                DormeLorApplication.getContext().getPackageName() + ".fileProvider",
                                                new File(url.replace("file://", ""))));
        }
        return uris.size() > 0 ? uris : null;
    }

    /**
     * SUCCESS only means the compose activity was started, not that mail was sent. HAS_NO_ACTIVITY
     * means nothing resolved the intent. FAIL_UNKNOWN means the context was gone.
     */
    public enum RESULT {
        SUCCESS,
        FAIL_UNKNOWN,
        HAS_NO_ACTIVITY
    }
}
