/*
 * Takes a still photo through the activity's video window, shows it in the dialog, and on confirm
 * passes the file to the activity's upload list. The constructor posts _vcR after 10 ms; it sends
 * message 1 to InviteHandler, which builds a timestamped .jpg path, asks lockFocus to write the
 * photo there, and 500 ms later loads that file into screenphoto. The start_capture_cancel button
 * retakes the photo the same way through message 2. m_uploadFileName is the state shared by the
 * handler, both buttons and SetIconImage.
 */
package com.gallelor.android.dialog;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.CommonUtil;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Camera_photo_Dlg extends Dialog implements android.view.View.OnClickListener
{
	Button start_capture_cancel=null;
	Button start_capture_ok=null;
	TextView   upload_tv=null;

	ImageView  screenphoto=null;
	Context    mcontext=null;
	int        ntime=0;
	
	public Camera_photo_Dlg(Context context, int theme) 
	{
		super(context, theme);
		setContentView(R.layout.imm_active_photo_dlg);
		start_capture_cancel=(Button)findViewById(R.id.start_capture_cancel);
		start_capture_ok=(Button)findViewById(R.id.start_capture_ok);
		screenphoto=(ImageView)findViewById(R.id.screenphoto);
		
		start_capture_cancel.setOnClickListener(this);
		start_capture_ok.setOnClickListener(this);
		upload_tv = (TextView)findViewById(R.id.upload_tv);
		upload_tv.setText(R.string.imm_dialog_jieping_dshare);
    	// Field initializers run before this body, so the handler is still null here and is always
    	// created; its no-argument constructor ties it to the looper of the thread building the
    	// dialog.
    	if(m_inviteHandler==null)
    		m_inviteHandler=new InviteHandler();
		mcontext=context;
		m_inviteHandler.postDelayed(_vcR, 10);
	}
	
	/**
	 * Although declared after the constructor, this field is initialised before the constructor
	 * body runs, so the postDelayed call there receives a non-null Runnable.
	 */
	Runnable _vcR = new Runnable() {
		@Override
		public void run() {
			Message nMsg = AppMessage.GetMessage(m_inviteHandler, 1);
        	m_inviteHandler.sendMessage(nMsg);
		}	
	};

	@Override
	public void onClick(View arg0) {
		// This button retakes the photo rather than cancelling: the path has the form
		// mLocalFilePath + "iactiveupload/" + user id + "_android_" + yyyyMMddHHmmss + ".jpg", so
		// two captures within one second share a name.
		if(arg0.getId()==R.id.start_capture_cancel)
		{
			String  filename = "";
			String  strDate=CommonUtil.getCurrentTime();
			filename=CommonUtil.getFormatTime(CommonUtil.dateTimeString3LongNotss(strDate),"yyyyMMddHHmmss");
			m_uploadFileName=ActiveMeeting7Activity.mLocalFilePath + "iactiveupload/" + UserStatus.mMyUserID + "_android_" + filename + ".jpg";
			ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.lockFocus(null, m_uploadFileName);
			Log.e("Camera_photo_Dlg", "SetUploadDataList m_uploadFileName=" + m_uploadFileName);

			Message nMsg = AppMessage.GetMessage(m_inviteHandler, 2);
        	m_inviteHandler.sendMessage(nMsg);
		}else if(arg0.getId()==R.id.start_capture_ok){
			// Uploads only a file that exists; with or without one, the dialog closes.
			File f = new File(m_uploadFileName);
			if(f.exists()){
				Log.e("Camera_photo_Dlg", "SetUploadDataList m_uploadFileName=" + m_uploadFileName);
				ActiveMeeting7Activity.m_ActiveMeeting7Activity.SetUploadDataList(f, ActiveMeeting7Activity.m_huikong_upLoadImg.type);
				dismiss();
			}else{
				dismiss();
			}
		}
	}
	
	public String  m_uploadFileName="";
	/**
	 * Reads the image only when the path is a regular file; otherwise, or on any exception, the
	 * preview is left unchanged.
	 */
	public void SetIconImage(String imgname)
	{
		try
		{
			FileInputStream fis = null;
			File file = new File(imgname);
			if(file.isFile()){
			
		        try
		        {
		            fis = new FileInputStream(imgname);
		        }
		        
		        catch (IOException e1)
		        {
		            e1.printStackTrace();
		        }
		        
		        Bitmap myBitmap = BitmapFactory.decodeStream(fis);
		        if(fis != null)
		        	fis.close();
		        BitmapDrawable bp = new BitmapDrawable(myBitmap);
	            screenphoto.setImageDrawable(bp);
			}
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}

	public InviteHandler m_inviteHandler = null;
    /**
     * Takes the photo and shows its preview once it has been written
     */
    @SuppressLint("HandlerLeak")
	private class InviteHandler extends Handler
    {
        public InviteHandler()
        {
            super();
            
        }
        
        public InviteHandler(Looper L)
        {
            super(L);
        }
        
        public void handleMessage(Message nMsg)
        {
            super.handleMessage(nMsg);
            
            // 1 captures the first photo, 2 waits after a button capture, and 3 loads the preview
            // from m_uploadFileName.
            switch(nMsg.what)
            {
            case 1:
            	{
            		if(ntime==0)
    	            {
    	            	String  filename = "";
    					String  strDate=CommonUtil.getCurrentTime();
    					filename=CommonUtil.getFormatTime(CommonUtil.dateTimeString3LongNotss(strDate),"yyyyMMddHHmmss");
    					m_uploadFileName=ActiveMeeting7Activity.mLocalFilePath + "iactiveupload/" + UserStatus.mMyUserID + "_android_" + filename +".jpg";
    					ActiveMeeting7Activity.m_ActiveMeeting7Activity.vidEncWnd.lockFocus(null, m_uploadFileName);
    					Log.e("Camera_photo_Dlg", "SetUploadDataList m_uploadFileName=" + m_uploadFileName);
    					
    		        	// The preview is read 500 ms after capture; if the file is not written by
    		        	// then, SetIconImage leaves the image as it is and nothing retries.
    		        	sendEmptyMessageDelayed(3, 500);
    	            }
    	            else
    	            {
    	            	m_inviteHandler.postDelayed(_vcR, 1000);
    	            }
            	}
            	break;
            case 2:
            	{
		        	sendEmptyMessageDelayed(3, 500);
            	}
            	break;
            case 3:
            	{
            		SetIconImage(m_uploadFileName);
            	}
            	break;
            default:
            	break;
            }
        }
    }
}
