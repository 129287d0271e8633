/*
 * Uploads a chat file on a shared worker pool and reports the outcome to a Handler. onPostFile
 * fills a request with the candidate host URLs and form fields for room id, current user id, image
 * type and file name. It runs the upload through ACIMFileUploadHttpUtils1 with
 * ACIMFileApiPublicResultParser1. It then posts message 9002 carrying the upload record, with the
 * result code in arg1.
 */
package cn.com.lanrator.uploadImg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.req.ACIMPublicResultVo1;
import cn.com.lanrator.vo.req.IMChatUploadFileVo1;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.File;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ACIMChatUtils1 {
    public static final String TAG = "ACIMChatUtils";
    /**
     * The pool holds twice the available processors, for example 8 threads on a 4-core device. It
     * is static, so every upload shares it.
     */
    public static Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    public static void getFileTransUrl(final Context mContext, final int userId) {
    }

    public static void checkServerHasFile(final int userId, final String[] fileHostArr,
                                          final Context mContext, final boolean isImageFile, final String filepath, final Handler serverHandler) {
    }

    public static void checkMeetMngSrvHasFile(final Context mContext, final boolean isImageFile, final int userId,
                                              final String filepath, final Handler serverHandler) {
    }

    public static void onPostFile(final ACIMFileUploadHttpUtils1.OnHttpProgressUtilListener m_onHttpProgressUtilListener,
                                  final Context mContext, final int userId, final File file, final String[] fileHostArr,
                                  final IMChatUploadFileVo1 uploadFileVo, final Handler serverHandler) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Request mRequest = new Request();
                    mRequest.context = mContext;
                    mRequest.mIMFileHttpUrl = fileHostArr;
                    mRequest.jsonParser = new ACIMFileApiPublicResultParser1();
                    TreeMap<String, String> mTreeMap = new TreeMap<String, String>();
                    mTreeMap.put("roomid", ActiveMeeting7Activity.m_roomid);
                    mTreeMap.put("userid", UserStatus.mMyUserID + "");
                    mTreeMap.put("imgtype", uploadFileVo.m_imgtype + "");
                    mTreeMap.put("filename", uploadFileVo.m_CourseName);
                    // The image type is set both as a form field and on the request object itself.
                    mRequest.m_imgtype = uploadFileVo.m_imgtype;
                    mRequest.requestDataMap = mTreeMap;

                    ACIMPublicResultVo1 mACIMPublicResultVo1 = (ACIMPublicResultVo1) ACIMFileUploadHttpUtils1
                            .uploadFile(m_onHttpProgressUtilListener, file, mRequest, "file");
                    if (mACIMPublicResultVo1 != null) {
                        // The record's url is overwritten only by a non-empty server value, so an
                        // earlier url survives a reply without one.
                        if (!TextUtils.isEmpty(mACIMPublicResultVo1.url)) {
                            uploadFileVo.url = mACIMPublicResultVo1.url;
                        }
                    }
                    Message mMessage = serverHandler.obtainMessage();
                    mMessage.what = 9002;
                    // -1 marks a null parse result, which ACIMFileApiPublicResultParser1 returns
                    // for an empty reply; a malformed reply arrives as -400 instead.
                    mMessage.arg1 = mACIMPublicResultVo1 == null ? -1 : mACIMPublicResultVo1.res;
                    mMessage.obj = uploadFileVo;
                    serverHandler.sendMessage(mMessage);

                } catch (Exception e) {
                }
            }
        });

    }

}
