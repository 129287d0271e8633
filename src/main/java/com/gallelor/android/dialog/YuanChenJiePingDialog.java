/*
 * Drives a remote screen-capture dialog that snapshots video surfaces to a JPEG, previews it and
 * uploads it. All UI updates go through InviteHandler messages. Message 1 is posted 10 ms after
 * construction and loads the preview, and message 2 is sent after a capture and schedules message
 * 3, which reloads the preview 500 ms later. The upload runs on a ThreadPoolManager task that
 * stores its result in m_ResultoriginalEndFile and then sends message 4 to show a success or error
 * toast. m_uploadFileName is the state shared between the capture, preview and upload steps.
 */
package com.gallelor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.lanrator.parser.UploadUrlParser;
import cn.com.lanrator.uploadImg.ACIMFileApiPublicResultParser1;
import cn.com.lanrator.uploadImg.ACIMFileUploadHttpUtils1;
import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.ThreadPoolManager;
import cn.com.lanrator.vo.Request;
import cn.com.lanrator.vo.req.ACIMPublicResultVo1;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;
import com.gallelor.android.util.LayoutParamSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.TreeMap;

/**
 *远程截屏确认
 */
public class YuanChenJiePingDialog extends Dialog implements View.OnClickListener {

    Button 	 start_capture_cancel = null;
    Button 	 start_capture_ok = null;
    ImageView screenphoto = null;
    Context  mcontext = null;
    int      ntime =0;
    public String m_uploadFileName ="";
    /**
     * The handler is created with no Looper, so it runs on the thread that built the dialog, and
     * every preview and toast update happens there.
     */
    public InviteHandler m_inviteHandler = null;
    ACIMPublicResultVo1 m_ResultoriginalEndFile;

    public YuanChenJiePingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.imm_active_photo_dlg1);

        start_capture_cancel = (Button)findViewById(R.id.start_capture_cancel);
        start_capture_ok  = (Button)findViewById(R.id.start_capture_ok);
        screenphoto = (ImageView) findViewById(R.id.screenphoto);

        start_capture_cancel.setOnClickListener(this);
        start_capture_ok.setOnClickListener(this);

        if (m_inviteHandler == null) {
            m_inviteHandler = new InviteHandler();
        }
        mcontext = context;
        // The short delay lets the preview load after the constructor returns, and it shows
        // whatever m_uploadFileName names at that moment.
        m_inviteHandler.postDelayed(showIconRunnable, 10);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_capture_cancel) {
            String	 starttime = CommonUtil.getCurrentTime();
            long dateTime = CommonUtil.dateTimeString3LongNotss(starttime);
            String newNewFileName = CommonUtil.getFormatTime(dateTime, "yyyyMMddHHmmss");
            // Each press builds a fresh path from the current time to the second, with the user
            // id, under iactiveupload. Two presses within the same second produce the same path.
            m_uploadFileName = ActiveMeeting7Activity.mLocalFilePath + "iactiveupload/" + UserStatus.mMyUserID + "_android_" + newNewFileName + ".jpg";
            Log.e("m_filename", "m_filename=" + m_uploadFileName);
            // Index 0 of the surface list is never checked. Only surfaces on channel 110 that are
            // currently open are passed to cropVideoImage with the new path.
            for (int i = 1; i < ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.size(); i++) {
                if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(i).getnChannel() == 110) {
                    if(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(i).isOpen()){
                        LayoutParamSet.cropVideoImage(ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(i).m_mySurface1,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_MySurfaceList.get(i).m_surfaceFrame,
                                ActiveMeeting7Activity.m_ActiveMeeting7Activity.getWindowManager(), m_uploadFileName);
                    }

                }
            }
            // The preview is not refreshed right away, because message 2 re-schedules the refresh
            // for 500 ms later.
            Message message = AppMessage.GetMessage(m_inviteHandler,2);
            m_inviteHandler.sendMessage(message);

        }else if (v.getId() == R.id.start_capture_ok) {
            // The upload starts only if a file exists at the last built path. The dialog closes in
            // both branches, and it closes before the background upload finishes.
            if(new File(m_uploadFileName).exists()){
                Log.e("Camera_photo_Dlg","SetUploadDataList m_uploadFileName="+m_uploadFileName);
                SendImgTOServer();
                dismiss();
            }else{
                Toast.makeText(mcontext,"图片文件未生成",Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }
    public void SendImgTOServer() {
        String[] uploadfilepath =   new String[]{UploadUrlParser.m_UploadImgUrl};
        final File editFile = new File(m_uploadFileName);
        final Request request = new Request();
        request.context = mcontext;
        request.mIMFileHttpUrl = uploadfilepath;
        request.jsonParser = new ACIMFileApiPublicResultParser1();
        final TreeMap map = new TreeMap();

        final ReqUploadResFileVo uploadVo = new ReqUploadResFileVo();

        // The upload runs off the calling thread, and its only output is the field set below plus
        // message 4.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                uploadVo.file = editFile;

                request.requestDataMap = map;
                // The request parameters carry just the room id, and the file itself is passed to
                // uploadFile under the form field name "file".
                request.requestDataMap.put("room_id",ActiveMeeting7Activity.m_roomid);

                // The result is written on the pool thread and read in handleMessage case 4. It
                // may be null, which case 4 reports as an error.
                m_ResultoriginalEndFile = (ACIMPublicResultVo1) ACIMFileUploadHttpUtils1.uploadFile(null, editFile, request, "file");
                m_inviteHandler.sendEmptyMessage(4);
            }
        });
    }
    public class ReqUploadResFileVo {
        public int room_id = 0;
        public File file = null;
    }

    /**
     * Decodes the image file into the preview ImageView. A path that is not a regular file leaves
     * the preview unchanged, and any exception is only printed.
     */
    public void SetIconImage(String imgname) {
        try {
            Bitmap bitmap = null;
            FileInputStream fis = null;
            if (new File(imgname).isFile()) {
                try {
                    fis = new FileInputStream(imgname);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(fis);
                if (fis != null) {
                    fis.close();
                }
                BitmapDrawable icon = new BitmapDrawable(bitmap);
                screenphoto.setImageDrawable(icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class InviteHandler extends Handler {
        public InviteHandler() {
            super();
        }
        public InviteHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SetIconImage(m_uploadFileName);
                    break;
                case 2:
                    // Case 2 re-posts itself as case 3 after 500 ms, and case 3 performs the same
                    // preview reload as case 1.
                    this.sendEmptyMessageDelayed(3, 500);
                    break;
                case 3:
                    SetIconImage(m_uploadFileName);
                    break;
                case 4:
                    if(m_ResultoriginalEndFile!=null){
                        // Only a response code of 200 counts as success; any other code, or a null
                        // result, shows the upload-error toast.
                        if(m_ResultoriginalEndFile.res == 200)
                            ActiveMeeting7Activity.m_ActiveMeeting7Activity.initToast(mcontext.getString(R.string.imm_dialog_upload_success));
                        else
                            ActiveMeeting7Activity.m_ActiveMeeting7Activity.initToast(mcontext.getString(R.string.imm_dialog_upload_error));
                    }else{
                        ActiveMeeting7Activity.m_ActiveMeeting7Activity.initToast(mcontext.getString(R.string.imm_dialog_upload_error));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    Runnable showIconRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = AppMessage.GetMessage(m_inviteHandler,1);
            m_inviteHandler.sendMessage(message);
        }
    };

}
