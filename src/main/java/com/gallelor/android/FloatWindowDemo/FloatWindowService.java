/*
 * Captures the screen into an H.264 stream and passes each encoded frame to a native send call,
 * while running as a foreground service with a notification. Once the projection result Intent has
 * been stored with setResultData, onStartCommand posts MessageInit to the main handler;
 * SetDsharePingmu then creates the MediaProjection, builds a surface-input encoder in initEncoder,
 * mirrors the screen onto that surface through a VirtualDisplay, and starts the codec in
 * encodeAsync. Encoded output flows through the codec callback into encodeFrame, gated by
 * m_sendDshare. A one-second timer shows the floating window when the app leaves the foreground,
 * orientation changes rebuild the encoder with swapped dimensions, and StopDShare releases
 * everything.
 */
package com.gallelor.android.FloatWindowDemo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import cn.com.lanrator.utils.CommonUtil;
import cn.com.lanrator.utils.LOGUtils;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.AvcEncoder;
import com.gallelor.android.ActiveMeeting7.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {

	/**
	 * Message codes handled by MainHandler; orientation and stop requests are posted here so
	 * teardown and rebuild run on the handler's thread.
	 */
	static final int MessageInit = 1;
	static final int MessageendCmpVideo = 2;
	static final int MessageORIENTATION_LANDSCAPE=4;
	static final int MessageORIENTATION_PORTRAIT=5;
	public static final int MessageStopDshare=6;
	
	private int mScreenWidth = -1;
    private int mScreenHeight = -1;
    private int mScreenDensity;
    /**
     * Result Intent of the screen-capture permission request; static so it can be stored before
     * the service exists, and read in setUpMediaProjection.
     */
    private static Intent mResultData = null;
    private WindowManager mWindowManager;
    private ImageReader mImageReader;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private Context mContext;
    private Timer timer;
	private final String NOTIFICATION_CHANNEL_ID="com.gallelor.android.FloatWindowDemo.FloatWindowService";
	private final String NOTIFICATION_CHANNEL_NAME="com.gallelor.android.FloatWindowDemo.channel_name";
	private final String NOTIFICATION_CHANNEL_DESC="com.gallelor.android.FloatWindowDemo.channel_desc";
    public static long encoder = 0;
    public AvcEncoder mAvcEncoder = null; 
    byte[] m_h264=null;
    /**
     * Encoder dimensions chosen in SetDsharePingmu; the orientation handlers swap them so the
     * longer side matches the new orientation.
     */
    private static int m_ENC_HEIGHT=720;
	private static int m_ENC_WIDTH=1280;
	/**
	 * Set in onCreate so the timer task can pass the service to the floating-window helper.
	 */
	public static FloatWindowService m_FloatWindowService;
	public MainHandler handler = new MainHandler();
	/**
	 * Runs on the Timer thread every 1000 ms; it only tests conditions there and posts the window
	 * creation to the handler.
	 */
	class RefreshTask extends TimerTask {

		@Override
		public void run() {

			// 当前应用不在前台（或会议界面已暂停且正在共享屏幕），且没有悬浮窗显示，则创建悬浮窗。
			if ((!isCurrentAppTop()
					|| ActiveMeeting7Activity.m_onPause && ActiveMeeting7Activity.m_isPhoneDshare)
					&& !MyWindowManager.isWindowShowing()) {
				// The handler was built with the no-argument constructor while the service was
				// being created, so the runnable runs on that creating thread's looper.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A runnable can still be queued after StopDShare cancels the timer;
						// checking timer here keeps it from reopening the window after sharing
						// stops.
						if (timer != null) { // not after StopDShare
							MyWindowManager.createSmallWindow(m_FloatWindowService);
						}
					}
				});
			} 

		}

	}
	
	/**
	 * Codec configuration data captured from the first output that begins with a 4-byte start
	 * code; it is prepended to every IDR frame and reset to null whenever the encoder is rebuilt.
	 */
	byte[] m_info =null;
	/**
	 * encodeFrame writes frame data starting this many bytes into m_h264 and leaves the bytes
	 * before that offset as they are.
	 */
	int m_npack_head=26;
	
    public static Intent getResultData() {
        return mResultData;
    }

    public static void setResultData(Intent mResultData) {
       FloatWindowService.mResultData = mResultData;
    }
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    /**
     * One encoded frame: the array is stored by reference, and mPosOff and mBufferSize mark the
     * part of it to send.
     */
    private class H264EncoderBuffer {
		public byte[] mBuffer;
		public int mBufferSize;
		public int mPosOff;
	}
    public class MainHandler extends Handler {
        public MainHandler()
        {
            super();
        }
        public MainHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
            switch (msg.what) {
            case MessageInit:
            	SetDsharePingmu();
            	break;
            // Teardown before rebuild: the virtual display, then the codec, then the capture
            // thread reference, so initEncoder can create fresh ones. A failing stop() is caught
            // and the reference is cleared anyway.
            case MessageORIENTATION_LANDSCAPE:
    				stopVirtual();
    				if(mEncoder!=null){
    					mEncoder.stop();
    					mEncoder.release();
    					mEncoder=null;
    				}
    				try{
    					if(mCaptureThread!=null){
    						mCaptureThread.stop();
    						mCaptureThread=null;
    					}
    				}catch(Exception e){
    					mCaptureThread=null;
    				}
    				// Makes width the larger side: with 720x1280 the screen becomes 1280 wide and
    				// 720 high.
    				if(m_ENC_WIDTH<m_ENC_HEIGHT){
    					mScreenHeight=m_ENC_WIDTH;
    					mScreenWidth=m_ENC_HEIGHT;
    				}else{
    					mScreenHeight=m_ENC_HEIGHT;
    					mScreenWidth=m_ENC_WIDTH;
    				}
    				
    				initEncoder();
    				encodeAsync();
    				// Cleared so the new encoder's configuration data is captured again before any
    				// frame is sent.
    				m_info=null;
            	break;
            case MessageORIENTATION_PORTRAIT:
            		stopVirtual();
    				if(mEncoder!=null){
    					mEncoder.stop();
    					mEncoder.release();
    					mEncoder=null;
    				}
    				try{
    					if(mCaptureThread!=null){
    						mCaptureThread.stop();
    						mCaptureThread=null;
    					}
    				}catch(Exception e){
    					mCaptureThread=null;
    				}
    				// Mirror of the landscape case: height takes the larger side, so 1280x720
    				// becomes 720 wide and 1280 high.
    				if(m_ENC_WIDTH>m_ENC_HEIGHT){
    					mScreenHeight=m_ENC_WIDTH;
    					mScreenWidth=m_ENC_HEIGHT;
    				}else{
    					mScreenHeight=m_ENC_HEIGHT;
    					mScreenWidth=m_ENC_WIDTH;
    				}
    				initEncoder();
    				encodeAsync();
    				m_info=null;
            	break;
        	case  MessageStopDshare:
        		StopDShare();
        		break;
            default:

            }
        }catch (Exception e){
        	Log.e("FloatWindowService", "handleMessage failed", e);
        }

        }
    }
	@Override
	public void onCreate() {
		super.onCreate();
		mContext=this;
		startNotification();
		m_FloatWindowService=this;

	}


	/**
	 * Only acts on API 26 and later, where a channel must exist before startForeground; the
	 * channel is created just before the call and the notification uses id 1.
	 */
	public void startNotification(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				// A positive resource id gives the title; otherwise the builder falls back to a
				// fixed string. Only a NullPointerException in this block is caught.
				int titleResId = CommonUtil.getResourceID(mContext, getString(R.string.imm_meetapp_name) , "string", 0);
				Log.d("screentag", "titleResId: " + titleResId);
				PendingIntent pandingIntent = PendingIntent.getActivity(this, 0, new Intent(this, ActiveMeeting7Activity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_IMMUTABLE);
				Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
						.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
								R.drawable.imm_user_status_desk))
						.setSmallIcon(R.drawable.imm_userlist_video_on)
						.setContentTitle((titleResId > 0) ?
								getString(titleResId) : "Starting Service")
						.setContentText(getString(R.string.imm_message_exit_dshare_text))
						.setContentIntent(pandingIntent).build();
				NotificationChannel notificationChannel =
						new NotificationChannel(NOTIFICATION_CHANNEL_ID,
								NOTIFICATION_CHANNEL_NAME,
								NotificationManager.IMPORTANCE_DEFAULT);
				notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
				NotificationManager notificationManager =
						(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.createNotificationChannel(notificationChannel);
				startForeground(1, notification);
			} catch (NullPointerException e) {
				LOGUtils.e("startNotification-TAG", "MSG: " + CommonUtil.getExceptionAllinformation(e));
				Log.e("startNotification-TAG", "MSG: " + CommonUtil.getExceptionAllinformation(e));
			}
		}
	}
	
    /**
     * Without a stored result it launches an ACTION_MAIN launcher intent and leaves
     * mMediaProjection null. initEncoder then fails on createVirtualDisplay, and its catch
     * releases the codec and sets mEncoder to null.
     */
    public void setUpMediaProjection() {
        if (mResultData == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        } else {
            mMediaProjection = getMediaProjectionManager().getMediaProjection(Activity.RESULT_OK, mResultData);
        }
    }
    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// The short delay lets onStartCommand return before SetDsharePingmu runs on the handler;
    	// repeated start commands post MessageInit again, but only the first one creates the
    	// timer.
    	handler.sendEmptyMessageDelayed(MessageInit, 10);
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new FloatWindowService.RefreshTask(), 0, 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    	
    }
	@Override
	public void onDestroy() {
		super.onDestroy();
		StopDShare();
	}
	/**
	 * Sending stops at once through the flag, while the full teardown waits for MessageStopDshare
	 * on the handler.
	 */
	public void SendHandlerStopDshare() {
		if (handler!=null){
			handler.sendEmptyMessage(MessageStopDshare);
		}
		m_sendDshare=false;
	}
	/**
	 * Order: the timer goes first so no new float window is scheduled. Then the projection and
	 * display are released, then the codec; last the small window goes and the service stops.
	 */
	public void StopDShare() {
		// Cleared first so any output callback still in flight stops forwarding frames.
		m_sendDshare=false;
		if (timer != null) {
            timer.cancel();
            timer = null;
        }
		tearDownMediaProjection();
		stopVirtual();
		if(mEncoder!=null){
			mEncoder.stop();
			mEncoder.release();
			mEncoder=null;
		}
		// The thread is only dropped, not stopped; clearing it lets SetDsharePingmu or encodeAsync
		// start a new one later.
		mCaptureThread=null;
		ActiveMeeting7Activity.m_isPhoneDshare=false;
		MyWindowManager.removeSmallWindow(this);
		stopSelf();
	}
	private void tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        
    }
	private void stopVirtual() {
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
    }
	 /**
     * 判断当前界面是否是桌面
     */
    private boolean isHome() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }
    /**
     * 判断当前界面是否是会议App
     */
    private boolean isCurrentAppTop() {
    	ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        return rti.get(0).topActivity.getPackageName().equals(getPackageName());
    }
    /**
     * 获得属于桌面的应用的应用包名称
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// mWindowManager is set in SetDsharePingmu; if this runs earlier, the exception is
    	// swallowed here and no rebuild message is sent.
    	try{
    		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    			DisplayMetrics metrics = new DisplayMetrics();
        		mWindowManager.getDefaultDisplay().getMetrics(metrics);
                mScreenDensity = metrics.densityDpi;
                m_sendDshare=false;
    			// Sending is paused at once and the rebuild is delayed 200 ms.
    			handler.sendEmptyMessageDelayed(MessageORIENTATION_LANDSCAPE, 200);
    		} else {
    			m_sendDshare=false;
    			DisplayMetrics metrics = new DisplayMetrics();
    			mWindowManager.getDefaultDisplay().getMetrics(metrics);
                mScreenDensity = metrics.densityDpi;
                handler.sendEmptyMessageDelayed(MessageORIENTATION_PORTRAIT, 200);
    		}
    	}catch (Exception e){

        }
    }
	android.media.MediaCodec mEncoder ;
	/**
	 * encodeFrame uses this list as a one-item queue: it adds a frame and removes index 0 right
	 * after.
	 */
	public ArrayList<H264EncoderBuffer> mEncoderBufferList = new ArrayList<H264EncoderBuffer>();
	/**
	 * Wraps the whole array with offset 0 and size equal to its length, then appends it to the
	 * list.
	 */
	public void getH264ImageData(byte[] outData) {
		{
			H264EncoderBuffer buffer = new H264EncoderBuffer();
			buffer.mPosOff = 0;
			buffer.mBuffer = outData;
			buffer.mBufferSize = outData.length - buffer.mPosOff;
			mEncoderBufferList.add(buffer);
		}
	}
	/**
	 * Gate checked in the output callback; false drops encoded output while the codec keeps
	 * running.
	 */
	boolean m_sendDshare=false;
	Thread mCaptureThread=null;
	/**
	 * The display's pixel size only decides orientation, and the encoder then uses a fixed
	 * 1280x720 or 720x1280 size. Example: a 1080x2340 display gives width 720, height 1280.
	 */
	public void SetDsharePingmu(){
			mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(metrics);
	        mScreenDensity = metrics.densityDpi;
	        mScreenWidth = metrics.widthPixels;
	        mScreenHeight = metrics.heightPixels;
	        if(mScreenWidth>mScreenHeight){
				  //横屏
				  m_ENC_WIDTH=1280;
				  m_ENC_HEIGHT=720;
			}else {
				m_ENC_WIDTH=720;
				m_ENC_HEIGHT=1280;	  
			}
		mScreenWidth=m_ENC_WIDTH;
		mScreenHeight=m_ENC_HEIGHT;
			
	        // Runs only while a phone screen share is active, and the null check stops a second
	        // capture pipeline when MessageInit arrives again.
	        if(ActiveMeeting7Activity.m_isPhoneDshare && mCaptureThread == null){
	        	setUpMediaProjection();
		        initEncoder();
			    encodeAsync();
	        }
	}
	public void initEncoder()  {
     	// COLOR_FormatSurface is needed because frames come from the input surface, not from
     	// buffers. The bit rate is 1536*1024 = 1572864 bps, and CBR is requested only above
     	// LOLLIPOP.
     	MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mScreenWidth, mScreenHeight);
     	mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
             MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
     	mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 1536*1024); // 比特率（码率）
     	mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 20); // 视频帧率
     	mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3); // GOP 帧间隔
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
             mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
         }
        Surface surface = null;
        try {
             mEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
             // configure must come before createInputSurface, and the virtual display then renders
             // the screen straight onto that surface.
             mEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
             surface = mEncoder.createInputSurface();
             mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",mScreenWidth, mScreenHeight,
                 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
        } catch (Exception e) {
        	// On failure the partly built surface and codec are released and mEncoder is set to
        	// null.
        	if (surface != null) {
        		surface.release();
        	}
        	if (mEncoder != null) {
        		mEncoder.release();
        	}
        	mEncoder = null;
        }
    }
	
	private void encodeAsync() {
        // 通过回调异步获取编码输出
        if (mCaptureThread == null) {
            // The thread only installs the callback and starts the codec, then ends; exceptions,
            // such as a null mEncoder, are swallowed.
            mCaptureThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                     mEncoder.setCallback(new MediaCodec.Callback() {
                            @Override
                            public void onInputBufferAvailable(MediaCodec codec, int index) {
                            }
                            @Override
                            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
								try {
									 ByteBuffer buffer = mEncoder.getOutputBuffer(index);
									  // 以下消费视频输出队列数据
									  if(m_sendDshare){
											encodeFrame(buffer, info.size);
									   }
									   // The buffer is released even when m_sendDshare is false,
									   // so the codec keeps getting output buffers back and does
									   // not stall.
									   mEncoder.releaseOutputBuffer(index, false);
								}catch (Exception e){

								}

                            }
                            @Override
                            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                            }
                            @Override
                            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                            }
                        });
                      mEncoder.start();
               } catch (Exception e) {

                    }
                }
            });
            mCaptureThread.start();
        }
        // Set on every call, even when a capture thread already exists, so a rebuild after an
        // orientation change resumes sending.
        m_sendDshare=true;
    }

    private void encodeFrame(ByteBuffer byteBuffer, int size) {
        try {
            // Copies exactly info.size bytes from the output buffer into a new array.
            byte[] byts = new byte[size];      //size是剩余的数据大小
            byteBuffer.get(byts);
            if(!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit){
            	   return;
            }
            
            // Allocated once at width*height*3/2, which is 1382400 bytes for 1280x720. Because the
            // orientation handlers only swap the dimensions, the size stays correct after a
            // rotation.
            if(m_h264==null){
    				m_h264=new byte[mScreenWidth*mScreenHeight*3/2];
    		}
    			if(m_info !=null){
    				getH264ImageData(byts);
    				H264EncoderBuffer frame = mEncoderBufferList.remove(0);
					int datalen = frame.mBufferSize;
					// is4Flag is true when the frame starts with the 00 00 00 01 start code; in
					// that case the NAL header is byte 4, otherwise byte 0.
					boolean is4Flag=(frame.mBuffer[0]==0&&frame.mBuffer[1]==0&&frame.mBuffer[2]==0&&frame.mBuffer[3]==1);
					int sftype=is4Flag?frame.mBuffer[4]:frame.mBuffer[0];
					// A NAL type of 5 in the low five bits is an IDR slice in H.264, so the
					// configuration data goes first. Example: 30 bytes of m_info and a 1000-byte
					// frame with a start code give datalen 1030, with the frame written at offset
					// 56.
					if((sftype&0x1f)==5){
							System.arraycopy(m_info,0,m_h264,m_npack_head,m_info.length);
						   // Without a start code, four bytes 00 00 00 01 are inserted between
						   // m_info and the frame, and datalen grows by 4 plus the m_info length.
						   if(!is4Flag){
							 m_h264[m_npack_head+m_info.length]=0;
							 m_h264[m_npack_head+m_info.length+1]=0;
							 m_h264[m_npack_head+m_info.length+2]=0;
							 m_h264[m_npack_head+m_info.length+3]=1;
							 datalen+=4;
							 System.arraycopy(frame.mBuffer, frame.mPosOff, m_h264, m_npack_head+m_info.length+4,frame.mBufferSize);
							 datalen+=m_info.length;
						   }else{
							   System.arraycopy(frame.mBuffer, frame.mPosOff, m_h264, m_npack_head+m_info.length,frame.mBufferSize);
							   datalen+=m_info.length;
							   
						   }
						   
					}else{
						// Non-IDR frames are written at the header offset, with a start code
						// prepended when missing; a 500-byte frame without one gives datalen 504.
						if(!is4Flag){
							
						 m_h264[m_npack_head]=0;
						 m_h264[m_npack_head+1]=0;
						 m_h264[m_npack_head+2]=0;
						 m_h264[m_npack_head+3]=1;
						 datalen+=4;
						 System.arraycopy(frame.mBuffer, frame.mPosOff, m_h264,4+m_npack_head,frame.mBufferSize);
					    }else{
					 System.arraycopy(frame.mBuffer, frame.mPosOff, m_h264,m_npack_head,frame.mBufferSize);
						}
					}
				    // datalen counts only the bytes after the header offset, not the 26 bytes
				    // before it.
				    NativeFuncs.nativeSendCmpVideo(mScreenWidth, mScreenHeight, m_h264, datalen,3, 110);
				   
			}else{
				// Before configuration data exists, only output whose first four bytes read as the
				// big-endian int 1 is kept, as m_info; any other output is dropped.
				if(ByteBuffer.wrap(byts).getInt()== 1){
					 m_info=new byte[size];
					 System.arraycopy(byts,0,m_info, 0, size);
				}
			}
        } catch (Exception e) {

        }
    }

    public void saveFile(byte[] byt,int leng) {
    }
	   

}
