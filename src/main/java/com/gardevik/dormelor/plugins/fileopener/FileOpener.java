package com.gardevik.dormelor.plugins.fileopener;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.FileManager;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.lib_miniapp.miniapp.BaseCordovaPlugin;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.StringUtils;
import com.lordelin.recordlib.WavePlayActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class FileOpener extends BaseCordovaPlugin {

    private static final String TAG = "FileOpener";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        try {
            if ("openFile".equals(action)) {
                String path = args.getString(0);
                String name = args.optString(1);
                boolean openSys = args.optBoolean(2);
                if (!path.startsWith("file://")) {
                    while (path.startsWith("/") || path.startsWith("\\")) {
                        path = path.substring(1);
                    }
                    if (path.startsWith("Android/data/com.gardevik")) {
                        path = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path;
                    } else {
                        path = "file://" + getRootFilePath() + "/" + path;
                    }
                }

                // createTempFile returns null when it makes no copy, and then the original path is
                // kept.
                String newPath = createTempFile(path, name);
                if (!TextUtils.isEmpty(newPath)) {
                    path = newPath;
                }
                // Parsed before any extension is added below, so this Uri, which openFile and the
                // audio player receive, may point at the file without the appended extension.
                Uri fileToOpen = Uri.parse(path);

                // The extension is tried from the display name first, then from the file header,
                // then from the path itself.
                String format = "";
                if (!TextUtils.isEmpty(name)) {
                    format = FileUtils.getFileFormat(name);
                }
                if (TextUtils.isEmpty(format)) {
                    format = FileUtils.getFormatByHeader(path, "");
                }
                if (TextUtils.isEmpty(format)) {
                    format = FileUtils.getFileFormat(path);
                }
                // Forces a leading dot, so "pdf" becomes ".pdf". If all three lookups come back
                // empty, format becomes ".", which most paths already contain, so no renamed copy
                // is made.
                if (!format.startsWith(".")) {
                    format = "." + format;
                }
                //修改文件命名
                if (!TextUtils.isEmpty(format) && !path.contains(format)) {
                    // For example, ".../abc" with format ".docx" is copied to ".../abc.docx". path
                    // gains the extension only when the source file exists. The contains test
                    // matches anywhere in the path, not just at its end.
                    File oldFile = new File(path.replace("file://", ""));
                    String path2 = oldFile.getPath() + format;
                    File newFile = new File(path2);
                    if (oldFile.exists()) {
                        FileUtils.copyFile(oldFile, newFile);
                        path += format;
                    }
                }
                // openSys sends every format, mp3 and drawings included, to the system chooser.
                if (openSys) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        openFileForCodeN(path, format);
                    } else {
                        openFile(path, fileToOpen, format);
                    }
                } else {
                    // Only .dwg or .dxf on API 29 (Q) or lower go to the external drawing app.
                    // Every other format, and any format above API 29, takes the generic route.
                    if (!(format.toLowerCase().contains(".dwg") || format.toLowerCase().contains(".dxf")) || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                        if (format.contains(".mp3")) {
                            //音频文件使用专用播放器播放
                            Intent intent = new Intent(cordova.getActivity(), WavePlayActivity.class);
                            // The player is given a plain filesystem path with the scheme removed.
                            intent.putExtra("uri", fileToOpen.toString().replace("file://", ""));
                            intent.putExtra("titleName", DormeLorApplication.getContext().getResources().getString(R.string.meb7dc8fd1fdc2b894faafc0ffdc1445f));
                            cordova.getActivity().startActivity(intent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                openFileForCodeN(path, format);

                            } else {
                                openFile(path, fileToOpen, format);
                            }
                        }
                    } else {
                        //打开图纸
                        if (!CommonUtils.checkIsInstalledApk(cordova.getActivity(), "com.gardevik.drawingexplorer")) {
                            // Returning true here marks the call as handled even though it
                            // reported an error.
                            callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m36a1613408ca0f20aedb7a9943940afb));
                            return true;
                        }
                        // The drawing app is reached by this action string and receives the path
                        // without its scheme.
                        Intent intent = new Intent("com.gardevik.drawingexplorer.ExternalOpen");
                        intent.putExtra("filepath", path.replace("file://", ""));
                        cordova.getActivity().startActivity(intent);
                    }
                }
                // Success is reported once the viewer activity has been started, not once the file
                // has been viewed.
                callbackContext.success();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        } catch (RuntimeException e) {
            //异常的正常提示
            if (e.getMessage() != null && e.getMessage().indexOf("com.gardevik.drawingexplorer") > 0) {
                callbackContext.error(DormeLorApplication.getContext().getResources().getString(R.string.m36a1613408ca0f20aedb7a9943940afb));
            } else {
                callbackContext.error(e.getMessage());
            }
        }
        // Reached for any action other than "openFile" and after every caught exception.
        return false;
    }

    /**
     * 打开文件
     *
     * @param path             文件路径
     * @param fileUriToOpen    文件uri
     * @param originalFileType 文件类型
     * @throws IOException
     */
    private void openFile(String path, Uri fileUriToOpen, String originalFileType) throws IOException {
        //调用系统方式进行打开
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Needed because the intent may be started from a context outside the current task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Check what kind of file you are trying to open, by comparing the url with extensions.
        // When the if condition is matched, plugin sets the correct intent (mime) type,
        // so Android knew what application to use to open the file
        if (!setDataType(fileUriToOpen, originalFileType, intent)) {
            //根据文件头去判断

            String headType = FileUtils.getFormatByHeader(path, "");
            // If the header type also maps to nothing, guessContentTypeFromName picks the MIME
            // type from the path's suffix, and may return null.
            if (!setDataType(fileUriToOpen, headType, intent)) {
                //由系统去根据文件后缀获得mime

                intent.setDataAndType(fileUriToOpen, URLConnection.guessContentTypeFromName(path));

            }
        }

        // The chooser is shown even when only one app can handle the type.
        Intent chooser = Intent.createChooser(intent, DormeLorApplication.getContext().getResources().getString(R.string.maec086a05189d65e262e80274468cbe7));
        cordova.getActivity().startActivity(chooser);
    }

    //7.0以上的以file uri去打开文件将会抛出异常
    private void openFileForCodeN(String path, String originalFileType) throws IOException {
        //调用系统方式进行打开
        File fileToOpen;
        // A path carrying the scheme is used as an absolute file. Any other path is resolved
        // against getRootFilePath().
        if (path.startsWith("file://")) {
            fileToOpen = new File(path.replace("file://", ""));
        } else {
            fileToOpen = new File(getRootFilePath(), path);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The authority must match the provider declared for the app. getUriForFile throws
        // IllegalArgumentException for a file outside that provider's roots, and execute reports
        // that as the exception message.
        Uri fileUriToOpen = FileProvider.getUriForFile(cordova.getActivity(), "com.gardevik.dormelor.fileProvider", fileToOpen);

        // Check what kind of file you are trying to open, by comparing the url with extensions.
        // When the if condition is matched, plugin sets the correct intent (mime) type,
        // so Android knew what application to use to open the file
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!setDataType(fileUriToOpen, originalFileType, intent)) {
            //由头部二进制信息获得文件类型

            String headType = FileUtils.getFormatByHeader(path, "");
            if (!setDataType(fileUriToOpen, headType, intent)) {
                //由系统去根据文件后缀获得mime
                try {
                    // The path variable is reused to hold the guessed MIME type. A null result
                    // leaves the intent with a null type.
                    path = URLConnection.guessContentTypeFromName(path);
                } catch (Exception e) {
                    path = null;
                }
                intent.setDataAndType(fileUriToOpen, path);
            }
        }

        Intent chooser = Intent.createChooser(intent, DormeLorApplication.getContext().getResources().getString(R.string.maec086a05189d65e262e80274468cbe7));
        cordova.getActivity().startActivity(chooser);
    }

    /**
     * 设置打开文件的mime
     *
     * @param fileUriToOpen     文件uri
     * @param originalFileType  文件类型
     * @param intent            Intent
     * @return 是否设置成功 true：支持；false：不支持
     */
    private boolean setDataType(Uri fileUriToOpen, String originalFileType, Intent intent) {
        // When the if condition is matched, plugin sets the correct intent (mime) type,
        // so Android knew what application to use to open the file
        if (originalFileType.contains(".doc") || originalFileType.contains(".docx")) {
            // Word document
            intent.setDataAndType(fileUriToOpen, "application/msword");
        } else if (originalFileType.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(fileUriToOpen, "application/pdf");
        } else if (originalFileType.contains(".ppt") || originalFileType.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(fileUriToOpen, "application/vnd.ms-powerpoint");
        } else if (originalFileType.contains(".xls") || originalFileType.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(fileUriToOpen, "application/vnd.ms-excel");
        } else if (originalFileType.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(fileUriToOpen, "application/rtf");
        } else if (originalFileType.contains(".wav")) {
            // WAV audio file
            intent.setDataAndType(fileUriToOpen, "audio/x-wav");
        } else if (originalFileType.contains(".gif")) {
            // GIF file
            intent.setDataAndType(fileUriToOpen, "image/gif");
        } else if (originalFileType.contains(".jpg") || originalFileType.contains(".jpeg")) {
            // JPG file
            intent.setDataAndType(fileUriToOpen, "image/jpeg");
        } else if (originalFileType.contains(".png")) {
            // PNG file
            intent.setDataAndType(fileUriToOpen, "image/png");
        } else if (originalFileType.contains(".txt")) {
            // Text file
            intent.setDataAndType(fileUriToOpen, "text/plain");
        } else if (originalFileType.contains(".mp3")) {
            // MP3 audio file
            intent.setDataAndType(fileUriToOpen, "audio/mpeg");
        } else if (originalFileType.contains(".mpg") ||
                originalFileType.contains(".mpeg") || originalFileType.contains(".mpe") || originalFileType.contains(".mp4") ||
                originalFileType.contains(".avi")) {
            // Video files
            intent.setDataAndType(fileUriToOpen, "video/*");
        } else {
            // An unrecognised type leaves the intent untouched and returns false, so callers try
            // the header type and then a name-based guess. Matching is by substring in branch
            // order, so ".docx" hits the ".doc" branch and ".xlsx" the ".xls" one.
            return false;
        }
        return true;
    }

    /**
     * 创建临时文件
     *
     * @param filePath 文件路径
     * @param fileName 文件名称
     */
    private String createTempFile(String filePath, String fileName) {

        // Copies the file into the "FileOpener" temp area under the display name, so the opening
        // app sees that name. Returns null, and makes no copy, when the name or path is empty, the
        // file is missing, larger than 50 MB (52,428,800 bytes), or already has the same base
        // name.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
            return null;
        }
        //获取file
        File file = new File(filePath.replace("file://", ""));
        if (!file.exists()) {
            return null;
        }

        //文件不能大于50M
        if (file.length() > 50 * 1024 * 1024) {
            return null;
        }

        //同名跳过
        if (FileUtils.getFileNameNoFormat(filePath).equals(FileUtils.getFileNameNoFormat(fileName))) {
            return null;
        }

        String oldFormat = FileUtils.getFileFormat(filePath);

        //使用文件名称缓存文件
        File newFile = FileManager.getTempFile("FileOpener", TextUtils.isEmpty(FileUtils.getFileFormat(fileName)) && !TextUtils.isEmpty(oldFormat) ? fileName + "." + oldFormat : fileName);
        // Removing any earlier copy means the copy below always writes fresh content.
        if (newFile.exists()) {
            newFile.delete();
        }

        try {
            FileUtils.copyFile(new File(filePath.replace("file://", "")), newFile);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return "file://" + newFile.getAbsolutePath();
    }

    /**
     * 获取替换文件夹路径
     * E.g. testfile.txt
     * ==> testfile_cache/testfile.txt
     *
     * @param filePath 被复制的文件路径
     * @param name     文件名称
     */
    private String getClonePath(String filePath, String name) {
        // A blank path yields "". For example, "/a/b/test.txt" with name "n.txt" gives
        // "/a/b/test_cache/n.txt". Without any separator it gives "test_cache/n.txt".
        if (StringUtils.isBlank(filePath)) {
            return "";
        }
        String noFormatName = FileUtils.getFileNameNoFormat(filePath);
        String basePath = "";
        int index = filePath.lastIndexOf(File.separator);
        if (index > -1) {
            basePath = filePath.substring(0, index + 1) + noFormatName + "_cache";
        } else {
            basePath = noFormatName + "_cache";
        }
        return basePath + File.separator + name;
    }


    private String getRootFilePath() {
        // API 29 and up uses the directory from FileUtils.getDiskFileDir, and earlier releases use
        // the external storage root. Both execute and openFileForCodeN resolve relative paths
        // against this value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return FileUtils.getDiskFileDir(DormeLorApplication.getContext());
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }
}
