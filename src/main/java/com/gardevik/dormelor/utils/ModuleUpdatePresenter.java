/*
 * Checks a server for the latest version of an on-device recognition model (vehicle plates, rebar
 * counting or steel tube counting). It compares that version with the version stored in shared
 * preferences and the model files on disk, and asks the user whether to download and unpack a
 * fresh zip when needed. ModuleInfo.generate builds the version-query URL, the file names and the
 * preferences key for a model type. update uses them: it queries synchronously with OkHttp, so it
 * must run off the main thread, and it posts every dialog through runOnUiThread. Outcomes go to
 * OnModuleUpdateListener, and the stored version is written only after a download finishes.
 */
package com.gardevik.dormelor.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.models.response.YolovInfoResult;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.playlib.util.ToolKits;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.LogUtils;
import com.gardevik.utils.constant.PackConstants;
import com.gardevik.widget.DefaultLoadingDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ModuleUpdatePresenter {
    private static final String TAG = "ModuleUpdatePresenter";

    /**
     * Computed once when the class loads, so the application context must already be available;
     * every model folder sits under this root.
     */
    private static final String MODULE_ROOT_PATH = FileUtils.getDiskFileDir(DormeLorApplication.getContext()) + "/CloudtAI/";

    /**
     * Algorithm codes appended to the old-format download URL; generate uses only COUNT_BARS and
     * COUNT_PIPES.
     */
    public static class ModuleType {
        public static final String LPR = "LPR";
        public static final String COUNT_BARS = "CountBars"; // 识别钢筋
        public static final String COUNT_PIPES = "CountPipes"; // 识别钢管
        public static final String COUNT_TFLITE = "CountTflite";
        public static final String TF_PIPES = "TF_CountBars"; // 识别钢筋新格式
        public static final String TF_REBARS = "TF_CountPipes"; // 识别钢管新格式

    }

    /**
     * Describes one model: where to ask for its version, which files make it up, where it is
     * stored and which preferences key holds its installed version.
     */
    public static class ModuleInfo {
        public static final String MODULE_TYPE_PLATE = "VehiclePlateRec";

        public static final String PipeFile = "SteelpipeDetection.weights";
        public static final String RebarFile = "RebarDetection.weights";
        public static final String PipeConfigFile = "SteelpipeDetection.config";
        public static final String RebarConfigFile = "RebarDetection.config";
        public static final String TfliteConfigFile = "count_thing_v1.0.tflite";

        public String url;
        public String type;
        public String[] moduleFile;
        public String sharePreferencesKey;
        public String[] checkFile; // 存在这些文件的时候才提示是否更新使用旧版本

        /**
         * Selects the newer service path, a separate "new/" subfolder and a "_new" key suffix, so
         * old-format and new-format models are kept apart.
         */
        private boolean isNew = false;

        /**
         * Recognises only MODULE_TYPE_PLATE, "REBAR" and "STEELTUBE"; for any other type, url,
         * moduleFile and checkFile stay null.
         */
        public static ModuleInfo generate(String type, boolean isNew) {
            // For new models the test flag comes from isTestServer(); for old ones any cloud that
            // is not the official one counts as test. The flag only chooses modelHost and the key
            // suffix.
            boolean isTestServer = isNew ? CloudTAddress.isTestServer() : !CloudTAddress.isOfficialCloud();
            // a private cloud serves the models itself; the public clouds from their model hosts
            String baseUrl = (CloudTAddress.isPublicCloud() ? (CloudTAddress.isOfficialCloud() ? "https://ai.example/" : "https://ai-test.example/") : CloudTAddress.getServiceURL()) +
                    "ai/aiConvert2Tflite/pass-auth/v2/downloadTfliteModel?algorithmCode=";
            String modelHost = CloudTAddress.isPublicCloud() ? (isTestServer ? "https://cloud-test.example/" : "https://project.example/") : CloudTAddress.getServiceURL();
            ModuleInfo info = new ModuleInfo();
            info.type = type;
            info.isNew = isNew;
            // Example: type "REBAR" on a test server with isNew true gives
            // "REBAR_test_version_code_key_v5_new", so versions for test and official servers
            // never overwrite each other.
            info.sharePreferencesKey = getModuleKey(type + (isTestServer ? "_test" : ""), isNew);
            switch (type) {
                case MODULE_TYPE_PLATE:
                    info.url = baseUrl + type;
                    if (isNew) {
                        info.url = modelHost + "gys/pubbiz/fs/get-model-url?productCode=vehicleplateRecognition";
                    }
                    // moduleFile and checkFile share one array, so the files checked for an
                    // existing install are exactly the files the model consists of.
                    info.moduleFile = info.checkFile = new String[]{"det_encrypt.tflite", "rec_encrypt.tflite"};
                    break;
                case "REBAR":
                    info.url = baseUrl + ModuleType.COUNT_BARS;
                    if (isNew) {
                        info.url = modelHost + "gys/pubbiz/fs/get-model-url?productCode=rebarCount";
                    }
                    info.moduleFile = info.checkFile = new String[]{"rebar-detection.tflite"};
                    break;
                case "STEELTUBE":
                    info.url = baseUrl + ModuleType.COUNT_PIPES;
                    info.moduleFile = info.checkFile = new String[]{"countthing.tflite"};
                    // The new steel tube model also changes the expected file name, not just the
                    // URL.
                    if (isNew) {
                        info.url = modelHost + "gys/pubbiz/fs/get-model-url?productCode=pipeCount";
                        info.moduleFile = info.checkFile = new String[]{"pipe-detection.tflite"};
                    }
                    break;
            }

            return info;
        }

        /**
         * Example: type "REBAR" with isNew true gives MODULE_ROOT_PATH + "new/rebar", with no
         * trailing slash.
         */
        public String getModelFolder() {
            return MODULE_ROOT_PATH + (isNew ? "new/" : "") + type.toLowerCase();
        }

        /**
         * Joins each module file name onto the model folder, or returns null when moduleFile is
         * null.
         */
        public String[] getModuleFilePaths() {
            String[] path = null;
            if (moduleFile != null) {
                path = new String[moduleFile.length];
                for (int i = 0; i < moduleFile.length; i++) {
                    path[i] = getModelFolder() + "/" + moduleFile[i];
                }
            }
            return path;
        }

        /**
         * Returns bare file names rather than paths; update joins them onto the model folder
         * itself.
         */
        public String[] getCheckFilePaths() {
            return this.checkFile;
        }
    }


    public static void update(final Activity activity, String type, boolean isNew, final OnModuleUpdateListener onModuleUpdateListener) {
        ModuleInfo info = ModuleInfo.generate(type, isNew);
        update(activity, info, onModuleUpdateListener);
    }

    /**
     * Blocks the calling thread on the HTTP request, then either prompts the user or reports
     * straight to the listener.
     */
    public static void update(final Activity activity, final ModuleInfo moduleInfo, final OnModuleUpdateListener onModuleUpdateListener) {
        String url = moduleInfo.url;
        final String modelPath = moduleInfo.getModelFolder();
        final String[] checkFilePaths = moduleInfo.getCheckFilePaths();
        String sharepreferencesKey = moduleInfo.sharePreferencesKey;

        // One-element array so the Runnables can share a dialog created later on the UI thread;
        // the dismiss Runnables are posted after it, so they run once it is set.
        final DefaultLoadingDialog[] progressDialog = new DefaultLoadingDialog[1];
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog[0] = DialogUtils.showProgressDialog(activity, "");
            }
        });

        // An empty stored version means no model was ever recorded. Without a network there is
        // nothing to check, so this shows a message and returns without calling the listener.
        String sharedPreferencesValue = DormeLorApplication.getSharedPreferencesValue(sharepreferencesKey);
        if (TextUtils.isEmpty(sharedPreferencesValue) && !CommonUtils.isNetworkConnected(activity)) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog[0].dismiss();
                }
            });

            ToolKits.showMessage(activity, DormeLorApplication.getContext().getResources().getString(R.string.m4b97c6a27cdf340215ec2009a08f9055));

            return;
        }

        String body = null;
        // Short timeouts (2 s connect, 1 s write, 2 s read) make an unreachable server fall back
        // quickly to any installed model.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(1, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        // Any request or read failure leaves body null, which is treated below as having no
        // version info.
        try {
            Response response = client.newCall(request).execute();
            body = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.eTag(TAG, e.getMessage());
        }

        YolovInfoResult yolovInfoResult = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                // A body that does not parse as YolovInfoResult leaves yolovInfoResult null, same
                // as no response.
                yolovInfoResult = new Gson().fromJson(body, YolovInfoResult.class);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.eTag(TAG, e.getMessage());
            }
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog[0].dismiss();
            }
        });

        // Counts check files present on disk; the helper also requires a non-empty stored version,
        // so with none recorded count stays 0.
        int count = 0;
        for (String name : checkFilePaths) {


            // getModelFolder returns no trailing slash, so the separator is added here.
            if (hasOldVersion(sharedPreferencesValue, modelPath.endsWith("/") ? (modelPath + name) : (modelPath + "/" + name))) {
                count++;
            }
        }

        // True only when every check file exists and a version is recorded. Example: a plate model
        // with only det_encrypt.tflite present counts 1 of 2, so false.
        boolean hasOldVersion = count == checkFilePaths.length;

        // The response is unusable unless it succeeds and carries both a version and a model URL.
        if (yolovInfoResult == null || !yolovInfoResult.isSuccess() || yolovInfoResult.content == null || TextUtils.isEmpty(yolovInfoResult.content.version) || TextUtils.isEmpty(yolovInfoResult.content.modelUrl)) {

            // 获取整体信息出错 无旧版本则提示更新失败
            if (!hasOldVersion) {
                onModuleUpdateListener.onUpdateFail(PackConstants.replaceCompanyName(AssetsUtil.getString(R.string.m7771ec001f21c99368a9bea9b53dd02e)), hasOldVersion);
                return;
            }
            // 否则更新结束
            onModuleUpdateListener.onUpdateFinish();
            return;
        }

        // A non-null message means the user is prompted. Example: stored "3", server "5", files
        // present leads to a prompt; server "3" leaves message null and goes to onUpdateFinish.
        String message = null;
        try {
            int newVersion = Integer.parseInt(yolovInfoResult.content.version);
            int oldVersion = Integer.parseInt(sharedPreferencesValue);
            if (!hasOldVersion) {
                message = DormeLorApplication.getContext().getResources().getString(R.string.m16877c30fb282570b0a33cb08c837fb8);
            } else if (newVersion > oldVersion) {
                message = DormeLorApplication.getContext().getResources().getString(R.string.m746ea2a1cd2c8194313fb55405a454e8);
            }
        } catch (Exception e) {
            if (!hasOldVersion) {
                message = DormeLorApplication.getContext().getResources().getString(R.string.m16877c30fb282570b0a33cb08c837fb8);
            }
        }

        if (!TextUtils.isEmpty(message)) {
            // Effectively final copies so the anonymous listeners below can capture them.
            String messageCache = message;
            YolovInfoResult finalYolovInfoResult = yolovInfoResult;
            boolean finalHasOldVersion = hasOldVersion;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Created without button handlers; setButton1 and setButton2 attach the
                    // confirm and cancel listeners afterwards.
                    final BaseDialog baseDialog = DialogUtils.showConfirmDialog(activity, DormeLorApplication.getContext().getResources().getString(R.string.m6c37e9152483265e5df5ba4fad150794), messageCache, null, null);
                    final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            baseDialog.dismiss();
                            String downloadingStr = DormeLorApplication.getContext().getResources().getString(R.string.downloading_progress);
                            Log.e(TAG, downloadingStr);
                            // The downloading string is a format taking an integer percent,
                            // starting at 0.
                            final DefaultLoadingDialog downloadProgress = DialogUtils.showProgressDialog(activity, String.format(downloadingStr, 0));
                            downloadProgress.setCanceledOnTouchOutside(false);
                            // A new downloader per confirm click; cancelling the progress dialog
                            // cancels that download.
                            final ZipDownloader zipDownloader = new ZipDownloader();
                            downloadProgress.setCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    zipDownloader.cancel();
                                }
                            });

                            // Names the archive after the last path segment of modelUrl without
                            // ".zip", defaulting to the model type. Example:
                            // ".../models/rebar_v5.zip" gives "rebar_v5"; a URL with no ".zip"
                            // after its last slash keeps the whole segment.
                            String filename = moduleInfo.type;
                            int index = finalYolovInfoResult.content.modelUrl.lastIndexOf("/");
                            if (index < 0) {
                                // Falls back to the last backslash when the URL has no forward
                                // slash.
                                index = Math.max(0, finalYolovInfoResult.content.modelUrl.lastIndexOf("\\"));
                            }
                            if (index > -1) {
                                int index2 = finalYolovInfoResult.content.modelUrl.indexOf(".zip");
                                if (index2 > -1 && index2 > index) {
                                    filename = finalYolovInfoResult.content.modelUrl.substring(index + 1, index2);
                                } else {
                                    filename = finalYolovInfoResult.content.modelUrl.substring(index + 1);
                                }
                            }

                            // The archive is saved inside the model folder as filename.zip, and
                            // the folder and check file names go to the downloader with it.
                            zipDownloader.download(finalYolovInfoResult.content.modelUrl, modelPath + "/" + filename + ".zip", true, modelPath, checkFilePaths, new ZipDownloader.OnDownLoadListener() {
                                @Override
                                public void onStart() {
                                    downloadProgress.setMessage(String.format(downloadingStr, 0));
                                }

                                @Override
                                public void onProgress(float progress) {
                                    // Progress is a fraction, so 0.42 shows 42; a negative value
                                    // shows 0.
                                    if (progress >= 0) {
                                        downloadProgress.setMessage(String.format(downloadingStr, (int) (progress * 100)));
                                    } else {
                                        downloadProgress.setMessage(String.format(downloadingStr, 0));
                                    }
                                }

                                @Override
                                public void onFinish(String path) {
                                    downloadProgress.dismiss();
                                    // Records the version only after a finished download, so an
                                    // interrupted download leaves the old version and prompts
                                    // again next time.
                                    DormeLorApplication.setSharedPreferencesValue(sharepreferencesKey, finalYolovInfoResult.content.version);
                                    try {
                                        onModuleUpdateListener.onUpdateFinish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(ZipDownloader.ZipDownLoadError error) {
                                    downloadProgress.dismiss();
                                    String msg = DormeLorApplication.getContext().getResources().getString(R.string.mf4068ec8fbbc1c7a2e21e4437335287b);
                                    // Error codes 0, 1 and 2 pick specific messages; any other
                                    // code keeps the generic text set above. Code 0's text depends
                                    // on whether an old model exists.
                                    switch (error.getErrorCode()) {
                                        case 0:
                                            msg = DormeLorApplication.getContext().getResources().getString(finalHasOldVersion ? R.string.m7fa02eb210fd61490363733484898895 : R.string.m6e3509e0b02ab00140593367ec94ff27);
                                            break;
                                        case 1:
                                            msg = DormeLorApplication.getContext().getResources().getString(R.string.m2e85a33de82cc0308de08addbc2c644e);
                                            break;
                                        case 2:
                                            msg = DormeLorApplication.getContext().getResources().getString(R.string.mb2f957124731f895e314ce4400efaf49);
                                            break;
                                    }
                                    onModuleUpdateListener.onUpdateFail(PackConstants.replaceCompanyName(msg), finalHasOldVersion);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    };
                    // Declining the update finishes when a usable old model exists, otherwise
                    // fails, since there is no model to run.
                    final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            baseDialog.dismiss();
                            if (finalHasOldVersion) {
                                onModuleUpdateListener.onUpdateFinish();
                            } else {
                                onModuleUpdateListener.onUpdateFail(PackConstants.replaceCompanyName(DormeLorApplication.getContext().getResources().getString(R.string.mf4068ec8fbbc1c7a2e21e4437335287b)), finalHasOldVersion);
                            }
                        }
                    };

                    baseDialog.setButton1(DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742), confirmListener);
                    baseDialog.setButton2(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8), cancelListener);
                }
            });
            return;
        }

        // Reached when the response was valid and no prompt was needed, such as when the installed
        // version is current.
        onModuleUpdateListener.onUpdateFinish();
    }

    /**
     * Callbacks may arrive on the calling thread or, after a dialog button, on the UI thread, so
     * implementations should not assume either.
     */
    public interface OnModuleUpdateListener {
        void onUpdateFail(String msg, boolean hasOldVersion);

        void onUpdateFinish();
    }


    /**
     * Unlike getModelFolder, this never includes the "new/" subfolder.
     */
    public static String getModulePath(String type) {
        return MODULE_ROOT_PATH + type.toLowerCase();
    }

    /**
     * Rebuilds the same key that update writes, so it returns the version recorded by the last
     * finished download.
     */
    public static String getModuleVersion(String type, boolean isNew) {
        return DormeLorApplication.getSharedPreferencesValue(ModuleInfo.generate(type, isNew).sharePreferencesKey);
    }

    private static String getModuleKey(String type, boolean isNew) {
        return type + "_version_code_key_v5" + (isNew ? "_new" : "");
    }

    /**
     * Requires both the file on disk and a recorded version; either alone does not count as
     * installed.
     */
    private static boolean hasOldVersion(String curVersion, String file) {
        return new File(file).exists() && !TextUtils.isEmpty(curVersion);
    }
}
