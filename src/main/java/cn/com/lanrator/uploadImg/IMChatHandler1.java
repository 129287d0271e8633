/*
 * Runs the chat file upload queue on the handler's thread and relays results to a callback held
 * through a weak reference. UploadImgToServer1 fills the shared queue and posts 9006. The 9006
 * branch picks the current file, marks it uploading and starts ACIMChatUtils1.onPostFile, whose
 * 9002 reply marks the file done or failed and is forwarded to the callback. Status numbers used
 * here are 1 uploading, 2 waiting, 3 done and 4 failed, and one file is current at a time.
 */
package cn.com.lanrator.uploadImg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.lanrator.utils.ImmFileUtils;
import cn.com.lanrator.utils.SpUtil;
import cn.com.lanrator.utils.UserLoginTool;
import cn.com.lanrator.vo.req.IMChatUploadFileVo1;

import com.belrelor.android.Natives.ConfigInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class IMChatHandler1 extends Handler {
    /**
     * 通过弱引用引用Activity对象，防止可能出现的内存泄露问题
     */
    private WeakReference mActivity;
    /**
     * This static field holds the file being handled; it stays null until the first 9006 picks
     * one.
     */
    public static IMChatUploadFileVo1 m_curIMChatUploadFileVo = null;
    ACIMFileUploadHttpUtils1.OnHttpProgressUtilListener m_onHttpProgressUtilListener = null;
    public static IMChatHandler1 mImChatHandler;
    public static Context m_context = null;

    /**
     * Only the first call builds the handler, taking the listener and the application context from
     * the callback, which must be a Context. Later calls return that instance and ignore their
     * arguments.
     */
    public static IMChatHandler1 getInstance(ACIMFileUploadHttpUtils1.OnHttpProgressUtilListener mListener,
                                             IMChatFileCallBack1 mLeafcutterFragment) {
        if (mImChatHandler == null) {
            m_context = ((Context) mLeafcutterFragment).getApplicationContext();
            mImChatHandler = new IMChatHandler1(mLeafcutterFragment);
            mImChatHandler.m_onHttpProgressUtilListener = mListener;
        }
        return mImChatHandler;
    }

    public IMChatHandler1(IMChatFileCallBack1 activity) {
        this.mActivity = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //弱引用持有
        IMChatFileCallBack1 leafcutterFragment = (IMChatFileCallBack1) mActivity.get();

        if (leafcutterFragment == null && ConfigInfo.isLogined) {
            return;
        }

        try {
            switch (msg.what) {
                // Messages 8001 and 9001 both end in checkSrvHasCallBack with the record carried
                // in obj.
                case 8001:
                    IMChatUploadFileVo1 mMessgeVo = (IMChatUploadFileVo1) msg.obj;
                    leafcutterFragment.checkSrvHasCallBack(mMessgeVo);
                    break;
                case 8002:
                    IMChatUploadFileVo1 savedFileVo = (IMChatUploadFileVo1) msg.obj;
                    leafcutterFragment.saveFileInfoCallBack(msg.arg1, savedFileVo);
                    break;
                case 9001: {
                    IMChatUploadFileVo1 checkedUploadVo = (IMChatUploadFileVo1) msg.obj;
                    leafcutterFragment.checkSrvHasCallBack(checkedUploadVo);
                }
                break;
                // arg1 comes from ACIMChatUtils1.onPostFile: 0 is success, -1 a null parse result,
                // -400 a malformed reply, and other values the server's code.
                case 9002: {
                    IMChatUploadFileVo1 uploadedFileVo = (IMChatUploadFileVo1) msg.obj;
                    leafcutterFragment.uploadFileCallBack(msg.arg1, uploadedFileVo);
                    // The callback runs before the current file's status changes here.
                    if (m_curIMChatUploadFileVo != null) {
                        if (msg.arg1 == 0) {
                            m_curIMChatUploadFileVo.upload_status = 3;// 上传完成
                        } else {
                            m_curIMChatUploadFileVo.upload_status = 4;// 上传失败
                        }
                    }
                }
                break;
                // With no current file, this picks the first waiting one. With a current file at
                // status 4 or 5, it rescans from the start for a waiting file, or stops if none is
                // waiting. A current file at any other status stays current.
                case 9006:
                    if (UploadImgToServer1.m_UploadFileList != null && UploadImgToServer1.m_UploadFileList.size() > 0) {
                        if (m_curIMChatUploadFileVo == null) {
                            for (int i = 0; i < UploadImgToServer1.m_UploadFileList.size(); i++) {
                                if (UploadImgToServer1.m_UploadFileList.get(i).upload_status == 2)// 等待上传
                                {
                                    // 准备
                                    m_curIMChatUploadFileVo = UploadImgToServer1.m_UploadFileList.get(i);
                                    break;
                                }
                            }
                        } else {
                            if (m_curIMChatUploadFileVo.upload_status == 5
                                    || m_curIMChatUploadFileVo.upload_status == 4) {
                                boolean has_next = false;
                                for (int i = 0; i < UploadImgToServer1.m_UploadFileList.size(); i++) {
                                    if (UploadImgToServer1.m_UploadFileList.get(i).upload_status == 2)// 等待上传
                                    {
                                        m_curIMChatUploadFileVo = UploadImgToServer1.m_UploadFileList.get(i);
                                        has_next = true;
                                        break;
                                    }
                                }
                                if (has_next == false) {
                                    return;
                                }
                            }
                        }
                        // The current file can still be null here when no file in the list is
                        // waiting.
                        if (m_curIMChatUploadFileVo == null) {
                            return;
                        }

                        File fff = new File(m_curIMChatUploadFileVo.filepath);
                        if (fff.exists()) {
                            // Status 1 means an upload is already running, so a repeated 9006 does
                            // not start a second one.
                            if (m_curIMChatUploadFileVo.upload_status == 1) {
                                return;
                            }

                            m_curIMChatUploadFileVo.upload_status = 1;// 正在上传
                            // The file size is measured once, just before the upload starts.
                            m_curIMChatUploadFileVo.FileSumSize = ImmFileUtils.getFileOrFilesSize(m_curIMChatUploadFileVo.filepath);
                            int m_dbcall_arr_size = UserLoginTool.m_dbcallarr.size();
                            String[] fileHostArr = new String[m_dbcall_arr_size];
                            String fileHostArr_first = SpUtil.getStringSharedPreferencesValue(SpUtil.getSharePerference(m_context), "imm_dbcall_host");
                            // Builds one URL per configured server from the stored prefix, then
                            // serverip:serverport, then "/rcs_upload/fileapi/". For example,
                            // prefix P with ip A and port 8080 gives
                            // "PA:8080/rcs_upload/fileapi/".
                            for (int i = 0; i < m_dbcall_arr_size; i++) {
                                fileHostArr[i] = fileHostArr_first
                                        + (UserLoginTool.m_dbcallarr.get(i).serverip + ":" + UserLoginTool.m_dbcallarr.get(i).serverport)
                                        + "/rcs_upload/fileapi/";
                            }

                            // The static singleton is passed as the reply handler, so the 9002
                            // result comes back to this handleMessage.
                            ACIMChatUtils1.onPostFile(m_onHttpProgressUtilListener, m_context, 0, fff, fileHostArr, m_curIMChatUploadFileVo, mImChatHandler);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("IMChatHandler1", "handleMessage failed, what=" + msg.what, e);
            // A failure while the current file is marked uploading resolves it to done only for a
            // 9002 with arg1 0, and otherwise to failed. This keeps status 1 from blocking later
            // 9006 messages.
            if ((msg.what == 9002 || msg.what == 9006) && m_curIMChatUploadFileVo != null
                    && m_curIMChatUploadFileVo.upload_status == 1) {
                m_curIMChatUploadFileVo.upload_status = (msg.what == 9002 && msg.arg1 == 0) ? 3 : 4;
            }
        }
    }
}
