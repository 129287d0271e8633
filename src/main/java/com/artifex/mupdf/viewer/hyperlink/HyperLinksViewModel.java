/*
 * Backs the hyperlink PDF screen. It fetches link lists and hotspot data from the server, reports
 * link-monitoring events, and downloads the PDF to local storage. Results leave only through the
 * public LiveData fields, which the Rx callbacks set with postValue. resetUrl rewrites one query
 * parameter before each fetch. Fetch errors land in errorMsg, while download errors are shown as a
 * toast.
 */
package com.artifex.mupdf.viewer.hyperlink;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.hyperlink.bean.HyperLinkBean;
import com.artifex.mupdf.viewer.service.PDFService;
import com.gardevik.base.BaseModel;
import com.gardevik.base.BaseViewModel;
import com.gardevik.dormelor.utils.zip.ZipEntry;
import com.gardevik.dormelor.utils.zip.ZipFile;
import com.gardevik.http.HttpManager;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCDownloadUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class HyperLinksViewModel extends BaseViewModel<BaseModel> {

    /**
     * Written only with postValue, so a new value can come from any thread.
     */
    public MutableLiveData<File> pdfFile = new MutableLiveData<>();
    public MutableLiveData<List<HyperLinkBean>> searchHyperLinks = new MutableLiveData<>();
    public MutableLiveData<HyperLinkBean> fileHotHyperLink=new MutableLiveData<>();
    public MutableLiveData<String> errorMsg = new MutableLiveData<>();

    public HyperLinksViewModel(@NonNull Application application) {
        super(application);
    }

    //获取词条信息
    public void getSearchWordsInfo(String linkNo, String url, String fileId) {

        // link_no is set to linkNo, then file_id is appended after an ampersand. A null or empty
        // fileId still appends an empty file_id=.
        String new_url = resetUrl(linkNo, url, "link_no");
        if (TextUtils.isEmpty(fileId)) {
            fileId = "";
        }

        String fianlUrl = new_url + "&file_id=" + fileId;

        HttpManager.getInstance().create(PDFService.class)
                .getPdfInfo(fianlUrl)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response) throws Exception {

                        if (response.isSuccessful()) {
                            String body = response.body();

                            // The body is a JSON envelope with code, message and data. optInt
                            // gives 0 when code is absent, which counts as success.
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            String data = jsonObject.optString("data");
                            if (code == 0) {

                                Type type = new TypeToken<List<HyperLinkBean>>() {
                                }.getType();

                                // data is a JSON array here, and Gson turns it into the list
                                // posted to searchHyperLinks.
                                List<HyperLinkBean> hyperLinkBeanList = new Gson().fromJson(data, type);

                                searchHyperLinks.postValue(hyperLinkBeanList);
                            } else {
                                errorMsg.postValue(message);
                            }

                        } else {
                            // HTTP failures post the status message. Exceptions thrown above,
                            // including JSON parse errors, reach the error consumer below.
                            errorMsg.postValue(response.message());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        errorMsg.postValue(throwable.getMessage());
                    }
                });
    }

    // 获取热点信息
    public void getHotPointsInfo(String fileId, String url) {

        // Sets link_file_id to fileId. Unlike the link search, nothing is appended.
        String new_url = resetUrl(fileId, url, "link_file_id");

        HttpManager.getInstance().create(PDFService.class)
                .getPdfInfo(new_url)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<String>>() {
                    @Override
                    public void accept(Response<String> response) throws Exception {

                        if (response.isSuccessful()) {
                            String body = response.body();
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            String data = jsonObject.optString("data");
                            if (code == 0) {

                                // Here data is a single object, not an array.
                                HyperLinkBean hyperLinkBean = new Gson().fromJson(data, HyperLinkBean.class);
                                fileHotHyperLink.postValue(hyperLinkBean);
                            } else {
                                errorMsg.postValue(message);
                            }

                        } else {
                            errorMsg.postValue(response.message());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        errorMsg.postValue(throwable.getMessage());
                    }
                });
    }

    //获取词条信息 监测
    public void pdfLinkMonitor(String fileId,Map<String, Object> params,String url){

        // An empty url skips the call entirely. A null params map is replaced, while a map passed
        // in is changed in place by adding file_id.
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("file_id",fileId);

        // Runs on the io scheduler, and both the result and any error are dropped.
        HttpManager.getInstance().create(PDFService.class)
                .pdfInfoMonitor(url, params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Example with key link_no and parm 42: for api?link_no=&a=1 the value is empty, so link_no=
     * becomes link_no=42. For api?link_no=7, the text link_no=7 becomes link_no=42. If the key is
     * absent, the URL comes back unchanged. String.replace rewrites every match anywhere in the
     * URL.
     */
    public String resetUrl(String parm, String url, String key) {
        Uri uri = Uri.parse(url);
        String q_link_no = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(q_link_no)) {
            return url.replace(key + "=", key + "=" + parm);
        } else {
            return url.replace(key + "=" + q_link_no, key + "=" + parm);
        }
    }

    public void downloadPDFTask(String pdfUrl,String basePath,Map<String,String> headers) {


        Observable
                .just(pdfUrl)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        showDialog();
                    }
                })
                .map(new Function<String, File>() {//下载文件
                    @Override
                    public File apply(String pdfUrl) throws Exception {


                        // The local file name is derived from the URL by MD5Utils.MD5Purity.
                        File pdf = downloadPdf(pdfUrl, basePath,MD5Utils.MD5Purity(pdfUrl),headers);

                        // downloadPdf returns a File for the target path even when nothing was
                        // written there, so existence is checked here. The thrown message ends up
                        // in the toast.
                        if (!pdf.exists()){
                            throw new Exception(AssetsUtil.getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f));
                        }
                        return pdf;
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {

                        dismissDialog();
                        pdfFile.postValue(file);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        dismissDialog();
                        ToastUtils.showShort(throwable.getMessage());

                    }
                });
    }

    public File downloadPdf(final String downloadUrl,final String basePath,final String pdfName, Map<String,String> headers) throws Exception {

        // The download lands at basePath/pdfName with no extension. The returned File is always
        // basePath/pdfName.pdf.
        File tmpFile = new File(basePath + "/" + pdfName);
        String newFileName = basePath + "/" + pdfName + ".pdf";

        String path = tmpFile.getAbsolutePath();

        GLCDownloadUtils.downloadCallback(downloadUrl, path,headers);

        File pdfFile;
        String mimeType = FileUtils.getFileHeader(path);

        // A file header containing 504B0304 is handled as a zip archive. Anything else is taken as
        // the PDF itself and copied.
        if (mimeType.contains("504B0304")) {

            //解压
            ZipFile zipFile = new ZipFile(path, "GBK");
            try {
                Enumeration<ZipEntry> entries = zipFile.getEntries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory()) {
                        try (BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(newFileName));
                             BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry))) {
                            int read;
                            byte[] buffer = new byte[1024];
                            while ((read = bis.read(buffer)) != -1) {
                                bos.write(buffer, 0, read);
                            }
                        }
                    }
                }
            } finally {
                // Closed in finally so the archive is released even if extraction fails.
                zipFile.close();
            }

            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            pdfFile = new File(newFileName);

        } else{
            pdfFile = new File(newFileName);
            // Copies to the .pdf path, then deletes the temporary download.
            FileUtils.copy(tmpFile, pdfFile);
            FileUtils.deleteFiles(tmpFile);
        }

        return pdfFile;
    }

    public String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte item : data) {
            // %02x on a byte gives two digits, even for negative values. For example, -1 becomes
            // ff and 10 becomes 0a.
            sb.append(String.format("%02x", item));
        }
        return sb.toString();

    }
}
