/*
 * Makes sure a tflite model file exists on external storage before a caller goes on. update checks
 * for the file under the install path: if it is there, the listener finishes at once; otherwise a
 * confirm dialog is shown on the UI thread. Confirming creates any missing parent directories,
 * then a background thread copies the counttflite assets under MODULE_ROOT_PATH, XORs two model
 * files in place and reports back on the UI thread. Declining finishes or fails, depending on
 * whether an old file exists.
 */
package com.gardevik.dormelor.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.general.view.BaseDialog;
import com.gardevik.dormelor.general.view.MyProgressDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class TensflowModuleCopyPresenter {

    private static final String TAG = "ModuleUpdatePresenter";
    private static final String MODULE_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CloudtAI/";//模型安装根路径
    private static final String SERVER = "https://vi.model-service.example/api/algorithm/model-info";//云服务器获取下载路径

    /**
     * getModulePath lowercases these codes into folder names, so COUNT_TFLITE maps to the
     * counttflite folder that the assets are copied into.
     */
    public static class ModuleType {
        public static final String LPR = "LPR";
        public static final String COUNT_BARS = "CountBars";
        public static final String COUNT_PIPES = "CountPipes";
        public static final String COUNT_TFLITE = "CountTflite";
    }

    public static class ModuleInfo {
        public static final String RebarFile = "RebarDetection.weights";
        public static final String RebarConfigFile = "RebarDetection.config";
        public static final String PipeFile = "SteelpipeDetection.weights";
        public static final String PipeConfigFile = "SteelpipeDetection.config";
        public static final String TfliteConfigFile = "count_thing_v1.0.tflite";
    }

    /**
     * onUpdateFail receives a key string and whether a model file was already present.
     */
    public interface OnModuleUpdateListener {
        void onUpdateFinish();

        void onUpdateFail(String error, boolean hasOldVersion);
    }

    /**
     * Builds a query URL from the algorithm code and derives the install folder from it, e.g.
     * CountTflite becomes MODULE_ROOT_PATH + counttflite, then delegates.
     */
    public static void update(final Activity activity, String moduleType, String moduleFileName, final OnModuleUpdateListener onModuleUpdateListener) {
        String url = SERVER + "?algorithm_code=" + moduleType;
        String installPath = getModulePath(moduleType);
        update(activity, url, installPath, moduleFileName, onModuleUpdateListener);
    }

    public static void update(final Activity activity, String url, String installPath, String moduleFileName, final OnModuleUpdateListener onModuleUpdateListener) {
        final String path = installPath;
        // Joins folder and file name with exactly one slash, so both /x/ and /x give /x/name.
        if (installPath.endsWith("/")) {
            installPath += moduleFileName;
        } else {
            installPath += "/" + moduleFileName;
        }
        // An existing file leaves the message empty, so the listener finishes without any dialog.
        final boolean hasOldVersion = hasOldVersion(installPath);
        String message = "";
        //  本地没有模型时,返回需要更新的提示信息
        if (!hasOldVersion) {
            message = DormeLorApplication.getContext().getResources().getString(R.string.m16877c30fb282570b0a33cb08c837fb8);
        }
        final String messageCache = message;
        // 不需要更新
        if (TextUtils.isEmpty(messageCache)) {
            onModuleUpdateListener.onUpdateFinish();
        } else {
            // 需要更新
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BaseDialog baseDialog = DialogUtils.showConfirmDialog(activity, DormeLorApplication.getContext().getResources().getString(R.string.m6c37e9152483265e5df5ba4fad150794), messageCache, null, null);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            baseDialog.dismiss();
                            //更新
                            String state = DormeLorApplication.getContext().getResources().getString(R.string.downloading_progress);
                            Log.e(TAG, state);
                            final MyProgressDialog progressDialog = DialogUtils.showProgressDialog(activity, String.format(state, 0));
                            progressDialog.setCanceledOnTouchOutside(false);
                            //为了首次下载模型，需要先做主机的目录结构, 然后直接往下层拷贝
                            File installDirFile = new File(path).getParentFile();
                            // path is the install folder, so this walks up from its parent,
                            // collecting each ancestor that does not exist until it reaches one
                            // that does, or the root.
                            List<File> todo = new ArrayList<>(); //储存需要创建的目录
                            while (installDirFile != null && !installDirFile.exists()) {
                                todo.add(installDirFile);
                                installDirFile = installDirFile.getParentFile();
                            }
                            // If the first existing ancestor is a plain file, nothing can be
                            // created under it, so the progress dialog closes and the failure is
                            // reported.
                            if (installDirFile != null && !installDirFile.isDirectory()) {
                                progressDialog.dismiss();
                                onModuleUpdateListener.onUpdateFail("state_download_path_error", hasOldVersion);
                                return;
                            }
                            if (todo.size() > 0) {
                                for (int i = todo.size(); i > 0; i--) {
                                    todo.get(i - 1).mkdir();
                                }
                            }
                            // Copying and rewriting the files runs off the UI thread; only the
                            // dialog dismissal and the callback are posted back.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The assets are copied to MODULE_ROOT_PATH/counttflite
                                    // whatever installPath was passed.
                                    ZipUtils.CopyAssets(activity, "counttflite", MODULE_ROOT_PATH + "counttflite/");
                                    String rebarModelPath = MODULE_ROOT_PATH + "counttflite/rebar-detection-v2.0.0.tflite";
                                    String countModelPath = MODULE_ROOT_PATH + "counttflite/count_thing_v1.0.tflite";
                                    // Each file is XORed once with key 1 after the copy; a second
                                    // pass would bring back the copied bytes, so this runs exactly
                                    // once per copy.
                                    decryptFile(rebarModelPath, 1);
                                    decryptFile(countModelPath, 1);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            onModuleUpdateListener.onUpdateFinish();
                                        }
                                    });
                                }
                            }).start();
                        }
                    };
                    // The decline path finishes only when an old file exists; otherwise it reports
                    // the update as canceled.
                    DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            baseDialog.dismiss();
                            // 使用旧版本
                            if (hasOldVersion) {
                                onModuleUpdateListener.onUpdateFinish();
                            } else {
                                onModuleUpdateListener.onUpdateFail("state_update_canceled", hasOldVersion);
                            }
                        }
                    };
                    baseDialog.setButton1(DormeLorApplication.getContext().getResources().getString(R.string.m38ac7c431846ed1d19fae23088bcb742),onClickListener);
                    baseDialog.setButton2(DormeLorApplication.getContext().getResources().getString(R.string.mf0fee11bb4e3fe5b490eabbac3c683d8),onClickListener2);
                }
            });
        }
    }

    // 按字节与 key 异或，原地改写文件
    private static void decryptFile(String path, int key) {
        // Maps the whole file read-write and XORs each byte with key in place; e.g. 0x41 ^ 1 =
        // 0x40, and applying the same key twice restores the original bytes. Any exception is
        // printed and swallowed, so the caller is not told when a pass fails.
        try {
            File f = new File(path);
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            int len = (int) raf.length();
            FileChannel fc = raf.getChannel();
            MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_WRITE, 0, len);
            for (int i = 0; i < len; i++) {
                byte b = mbb.get(i);
                b = (byte) (b ^ key);
                mbb.put(i, b);
            }
            // force writes the mapped changes to the file before the channel and the file are
            // closed.
            mbb.force();
            ((Buffer) mbb).clear();
            fc.close();
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowercases the algorithm code to form the folder name; a null code throws
     * NullPointerException.
     */
    public static String getModulePath(String algorithmCode) {
        return MODULE_ROOT_PATH + algorithmCode.toLowerCase();
    }

    /**
     * True when a file or directory exists at the path; neither its contents nor its version is
     * checked.
     */
    private static boolean hasOldVersion(String path) {
        // 安装路径是否存在文件
        File file = new File(path);
        return file.exists();
    }
}
