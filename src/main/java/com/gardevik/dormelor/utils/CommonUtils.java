/*
 * Static helpers shared across the app; no instance is ever made. Two groups work together. In the
 * update flow, getApkUpdateKind compares the installed version with the highest, lowest and
 * declined versions held by DormeLorApplication, and checkApkUpdate turns that kind into a dialog
 * and a status code. In the upload flow, uploadFile first asks the service for signed addresses
 * and then PUTs each file inside the same stream. Static state covers click throttling
 * (sLastClickTime) and one loading dialog per activity (LOAD_DIALOGS), which callers pair through
 * showLoadDialog and dismissLoadDialog.
 */
package com.gardevik.dormelor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.gardevik.base.BaseApplication;
import com.gardevik.dormelor.DormeLorConfig;
import com.gardevik.dormelor.models.database.AppTable;
import com.gardevik.dormelor.models.database.AppVersionTable;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.mvvm.manager.ApkManager;
import com.gardevik.dormelor.mvvm.net.api.V2BacklogApi;
import com.gardevik.dormelor.mvvm.ui.miniapp.ICTPMiniAppInfo;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.UploadUrlBean;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.cloudt.TenantDBHelper;
import com.gardevik.dormelor.utils.predownload.DownloadListener;
import com.gardevik.dormelor.utils.predownload.DownloadManager;
import com.gardevik.dormelor.utils.predownload.DownloadTask;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.FileUtils;
import com.gardevik.widget.DefaultLoadingDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's small helpers: null-safe text, network kind, device id, versions, urls, screens.
 */
public class CommonUtils {

    /**
     * Called either right away when no dialog is needed, or from one of the update dialog's two
     * buttons.
     */
    public interface updateVersionCallback {
        void onCommit(int statusCode);
    }

    /**
     * Asks about the update of the given kind and answers 0 to go on (no update, or an offered one
     * declined: that version is remembered as declined), 2 to download it, 1 to leave the app (a
     * forced one declined).
     */
    public static void checkApkUpdate(Activity activity, ApkManager.ApkUpdateKindEnum kind, final updateVersionCallback callback) {
        // Any other kind, including update_canceled and none, needs no dialog and goes on at once
        // with 0.
        if (kind != ApkManager.ApkUpdateKindEnum.update && kind != ApkManager.ApkUpdateKindEnum.mustUpdate) {
            callback.onCommit(0);
            return;
        }
        // Only an offered update may be declined; for mustUpdate the negative button becomes an
        // exit and reports 1.
        final boolean canCancel = kind == ApkManager.ApkUpdateKindEnum.update;
        BaseDialog dialog = BaseDialog.getDialog(activity, activity.getString(R.string.title_upversion),
                activity.getString(canCancel ? R.string.content_upversion : R.string.content_upversionnow),
                activity.getString(canCancel ? R.string.button_concle_upversion : R.string.btn_exit),
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    if (canCancel) {
                        // Storing the highest version as declined makes getApkUpdateKind report
                        // update_canceled for it next time, unless ignoreCanceled is set. So the
                        // dialog stays away until a higher version appears.
                        DormeLorApplication.setCancelHighVersion(DormeLorApplication.getApkVersionHighest());
                        callback.onCommit(0);
                    } else {
                        callback.onCommit(1);
                    }
                },
                activity.getString(R.string.title_upversion),
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    callback.onCommit(2);
                });
        // Not cancelable, so a back press or a touch outside can't close it without a code
        // reaching the callback.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The update the app needs by the versions the last version check stored: below the lowest a
     * forced one, below the highest an offered one (unless that version was declined before and
     * ignoreCanceled is false).
     */
    public static ApkManager.ApkUpdateKindEnum getApkUpdateKind(Activity activity, boolean ignoreCanceled) {
        String installVersion;
        try {
            installVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found, no update is asked for.
            return ApkManager.ApkUpdateKindEnum.none;
        }
        String highestVersion = DormeLorApplication.getApkVersionHighest();
        String lowestVersion = DormeLorApplication.getApkVersionLowest();
        // An empty stored version skips that check. The forced check comes first: installed 1.2,
        // lowest 1.3 and highest 2.0 give mustUpdate even if 2.0 was declined.
        if (!TextUtils.isEmpty(lowestVersion) && ApkManager.compareVersion(installVersion, lowestVersion) < 0) {
            return ApkManager.ApkUpdateKindEnum.mustUpdate;
        }
        if (!TextUtils.isEmpty(highestVersion) && ApkManager.compareVersion(installVersion, highestVersion) < 0) {
            String cancelVersion = DormeLorApplication.getCancelHighVersion();
            // A decline counts while the highest version is not above the declined one. With 2.0
            // declined, a highest of 2.0 gives update_canceled, and a highest of 2.1 gives update
            // again.
            if (!ignoreCanceled && !TextUtils.isEmpty(cancelVersion) && ApkManager.compareVersion(highestVersion, cancelVersion) <= 0) {
                return ApkManager.ApkUpdateKindEnum.update_canceled;
            }
            return ApkManager.ApkUpdateKindEnum.update;
        }
        return ApkManager.ApkUpdateKindEnum.none;
    }


    private static final String PACKAGE_NAME = "com.gardevik.dormelor";
    /**
     * The shortest gap in ms between two accepted clicks. It is shared by all callers through
     * sLastClickTime, so a click in one screen blocks another within 800 ms.
     */
    private static final long MIN_CLICK_INTERVAL = 800;
    private static long sLastClickTime;
    /**
     * Weak keys let a destroyed activity and its dialog be collected even if dismissLoadDialog is
     * never called.
     */
    private static final WeakHashMap<Activity, DefaultLoadingDialog> LOAD_DIALOGS = new WeakHashMap<>();

    public static boolean isNull(String s) {
        // The literal text "null", in any case and with spaces around it, counts as empty too.
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }

    public static String formatNull(String s) {
        return isNull(s) ? "" : s;
    }

    public static boolean isPhoneNumber(String s) {
        // Exactly 11 digits starting with 1, e.g. "13800000000"; spaces, dashes or a country code
        // fail the match.
        return s != null && Pattern.matches("^1\\d{10}$", s);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isAvailable(context);
    }

    /**
     * "WIFI", "WWAN" (mobile data) or "NONE".
     */
    public static String getNetworkType(Context context) {
        String name = NetworkUtils.getNetWorkTypeName(context);
        // Renames NetworkUtils' "MOBILE" to "WWAN"; "WIFI" and "NONE" pass through unchanged.
        return "MOBILE".equals(name) ? "WWAN" : name;
    }

    /**
     * The app runs under its own package name (a repackaged copy does not).
     */
    public static boolean isOwnApp() {
        return PACKAGE_NAME.equals(BaseApplication.getInstance().getPackageName());
    }

    /**
     * False for a click that follows the last one too closely.
     */
    public static boolean canClick() {
        long now = System.currentTimeMillis();
        // Only accepted clicks update the time, so rapid taps are measured from the last accepted
        // one. Taps at 0, 500 and 900 ms accept those at 0 and 900.
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    /**
     * Compares dotted versions part by part: below 0 when v1 is older than v2.
     */
    public static int compareVersion(String v1, String v2) {
        // Null reads as "", one part that parses to 0. Missing parts count as 0, so "1.2" equals
        // "1.2.0" and "1.10" is newer than "1.9".
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // Drops everything from the first non-digit, so "3-beta" gives 3 and "12rc3" gives 12.
            // A part with no leading digit, or one too large for an int, gives 0.
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String encodeStr(String s) {
        try {
            // Null is encoded as the empty string.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * "scheme://host[:port]" of the url ("" when it has none).
     */
    public static String getHostWithScheme(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return "";
            }
            return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uploads local files (paths, "file://" or not) for a page: asks the service for one signed PUT
     * address per file name (DormeLorConfig.get_put_url_signatures()), PUTs each file there, and
     * gives the signatures (key, savedKey, value) once all are stored.
     */
    public static Observable<UploadUrlBean> uploadFile(
            String productCode, String moduleName, boolean isPublic, List<String> paths) {
        List<File> files = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        // Files keep the order of paths and each file's name becomes its key, so signature i below
        // pairs with file i.
        for (String path : paths) {
            File file = new File(path.replace("file://", ""));
            files.add(file);
            keys.add(file.getName());
        }
        Map<String, Object> body = new HashMap<>();
        body.put("keys", keys);
        body.put("productType", productCode);
        body.put("moduleName", moduleName);
        body.put("isPublic", isPublic);
        body.put("containContentType", true);
        return HttpManager.getInstance().create(V2BacklogApi.class)
                .getUploadUrl(DormeLorConfig.get_put_url_signatures(), body)
                .map(entity -> {
                    // A failed or empty answer ends the stream with the service's errorMsg, or
                    // with its message when errorMsg is null.
                    if (!entity.success || entity.data == null || entity.data.getSignatures() == null) {
                        throw new Exception(entity.errorMsg != null ? entity.errorMsg : entity.message);
                    }
                    // The PUTs run synchronously inside map, on whatever scheduler the caller
                    // subscribes the stream on.
                    OkHttpClient client = new OkHttpClient();
                    List<Map<String, Object>> signatures = entity.data.getSignatures();
                    // Pairs signature i with file i and stops at the shorter of the two lists.
                    for (int i = 0; i < signatures.size() && i < files.size(); i++) {
                        // The signature's contentType, when present, becomes the upload's media
                        // type; otherwise application/octet-stream is used.
                        Object type = signatures.get(i).get("contentType");
                        RequestBody file = RequestBody.create(
                                MediaType.parse(type != null ? type.toString() : "application/octet-stream"), files.get(i));
                        // try-with-resources closes each response. A non-2xx code throws and ends
                        // the stream, and files already PUT before it stay uploaded.
                        try (Response response = client.newCall(new Request.Builder()
                                .url(String.valueOf(signatures.get(i).get("value"))).put(file).build()).execute()) {
                            if (!response.isSuccessful()) {
                                throw new IOException("upload of " + files.get(i).getName() + ": " + response.code());
                            }
                        }
                    }
                    // Reached only after every paired PUT has succeeded.
                    return entity.data;
                });
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the system dimension up by name; 0 when the platform defines none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // Returns the defined size whether or not the bar is currently shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPad(Context context) {
        // Large and xlarge screen layouts both count as pads.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Decodes a base64 image (with or without its "data:...;base64," head).
     */
    public static Bitmap stringToBitmap(String string) {
        try {
            // Everything up to the first comma is dropped, so "data:image/png;base64,<data>"
            // decodes only <data>. Bad base64, a null string or undecodable bytes all give null.
            String data = string.contains(",") ? string.substring(string.indexOf(',') + 1) : string;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A copy of a share thumbnail laid on white: transparent pixels would show black in the
     * receiving app. Null stays null.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Drawing over a white canvas replaces transparency, and the source bitmap is left
        // unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * Makes a list view (inside a scrolling parent) as tall as all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built afresh and measured with unspecified specs.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: 3 rows of 40 px with 2 px dividers give 120 + 4 = 124 px.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static boolean checkIsInstalledApk(Context context, String packageName) {
        try {
            // Finding the package means it is installed; only the not-found exception gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in an app store.
     */
    public static void jumpToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a non-activity context start the store page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no store app installed, the user sees a short toast with the platform's generic
            // unknown-name text.
            ToastUtils.showShort(Resources.getSystem().getString(android.R.string.unknownName));
        }
    }

    /**
     * Shares the newest debug log (LogUtils writes one a day under files/log in debug mode) through
     * the system's share sheet, by the app's FileProvider.
     */
    public static void shareDebugFile() {
        Context context = BaseApplication.getInstance();
        File[] logs = new File(context.getFilesDir(), "log").listFiles();
        File newest = null;
        // listFiles returns null when the folder is missing, which is handled as an empty folder.
        for (File log : logs == null ? new File[0] : logs) {
            // Picks the newest file by last-modified time; on a tie the first one listed is kept.
            if (newest == null || log.lastModified() > newest.lastModified()) {
                newest = log;
            }
        }
        if (newest == null) {
            ToastUtils.showShort(Resources.getSystem().getString(android.R.string.unknownName));
            return;
        }
        // The authority is the package name plus ".fileProvider", which has to match the provider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", newest);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the file name and needs NEW_TASK because the context is the
        // application.
        context.startActivity(Intent.createChooser(intent, newest.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void showLoadDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // One dialog per activity, reused by repeated calls.
        DefaultLoadingDialog dialog = LOAD_DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new DefaultLoadingDialog(activity);
            LOAD_DIALOGS.put(activity, dialog);
        }
        dialog.show();
    }

    public static void dismissLoadDialog(Activity activity) {
        // Removing the entry makes the next show create a fresh dialog. For an activity with no
        // dialog, this does nothing.
        DefaultLoadingDialog dialog = LOAD_DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Gives this installation an id of its own the first time, kept in CommonSp. */
    public static void initDeviceId() {
        // Later calls find the stored id and keep it.
        if (TextUtils.isEmpty(CommonSp.getDeviceId())) {
            CommonSp.setDeviceId(UUID.randomUUID().toString());
        }
    }

    /** Downloads each offline app of the user whose unpacked version differs from the listed one. */
    public static void preDownload() {
        // Unpacked versions are looked up by the lowercased site domain, while the download task
        // gets the domain as it is.
        String serverId = CloudTAddress.getSiteDomain().toLowerCase();
        for (AppTable app : TenantDBHelper.getInstance().getOfflineAppsByUserId()) {
            AppVersionTable unpacked = TenantDBHelper.getInstance().getAppVersionByAppidAndServerId(app.getAppId(), serverId);
            // A missing record, or any version difference, newer or older, starts a download with
            // no listener.
            if (unpacked == null || !TextUtils.equals(unpacked.getVersion(), app.getAppVersion())) {
                preDownload(app, null);
            }
        }
    }

    public static void preDownload(AppTable app, DownloadListener listener) {
        DownloadTask task = new DownloadTask(app, CloudTAddress.getSiteDomain(), CloudTAddress.getServiceURL());
        // Files are saved under the disk directory that FileUtils gives for the app, and
        // DownloadManager runs the task.
        task.setDesPathDir(FileUtils.getDiskFileDir(BaseApplication.getInstance()));
        DownloadManager.getInstance().download(task, listener);
    }

    /** An address a mini-app gave: as it is when absolute, else under the mini-app's service address. */
    public static String getRealUrl(String url, ICTPMiniAppInfo miniAppInfo) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = miniAppInfo != null ? miniAppInfo.getServiceURL() : CloudTAddress.getServiceURL();
        return base + (url.startsWith("/") ? url.substring(1) : url);
    }
}
