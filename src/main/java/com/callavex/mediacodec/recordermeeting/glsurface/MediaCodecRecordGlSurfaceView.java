/*
 * Draws the camera preview with OpenGL and passes each drawn texture frame to a MediaVideoEncoder;
 * it also builds the encoder settings and can save one preview frame as a JPEG. StartEncode fills
 * cameraParams, from config through restorePrefs if nothing set them earlier, then creates,
 * prepares and starts the encoder. When the encoder is prepared, the listener calls
 * setVideoEncoder, which runs on the GL thread to hand the encoder the current EGL context and
 * surface size. From then on onDrawFrame forwards every frame. mVideoEncoder is shared between
 * threads and guarded by the lock on this view.
 */
package com.callavex.mediacodec.recordermeeting.glsurface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import com.belrelor.android.Natives.ConfigInfo;
import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.domain.ConfigService;
import cn.com.lanrator.utils.AppMessage;
import com.callavex.mediacodec.recordermeeting.encoder.MediaEncoder;
import com.callavex.mediacodec.recordermeeting.encoder.MediaVideoEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

public class MediaCodecRecordGlSurfaceView extends CameraGlSurfaceView {

    private boolean flip = true;
    /**
     * Defaults copied by the no-argument CameraParams constructor; restorePrefs later overwrites
     * them with the size it settles on.
     */
    private int m_encwidth = 1920;
    private int m_encheight = 1080;

    /**
     * Set by SetCameraSurfaceViewOpen and passed to each new MediaVideoEncoder; StartEncode treats
     * channel 0 specially.
     */
    public int m_channel = 0;
    public int m_cameraid = -1;
    /**
     * Set to true when StartEncode gets past its checks and cleared by StopEncode; the early
     * return for an encoder that is already capturing leaves it unchanged.
     */
    public boolean m_isCompressing = false;

    public boolean m_my_ctrl_open_or_close_camera = false;


    File mFile = null;
    /**
     * One-shot flag: SetYuLan sets it and the first preview frame clears it, so each SetYuLan call
     * saves at most one frame.
     */
    boolean m_jietu = false;
    /**
     * Copy buffer that is reused between captures and reallocated only when the frame size
     * changes.
     */
    byte[] byte2 = null;

    /**
     * Assigned directly in StartEncode and again on the GL thread through setVideoEncoder;
     * onDrawFrame reads it under the lock on this view.
     */
    public MediaVideoEncoder mVideoEncoder;

    /**
     * Only video encoders are attached or detached; onStopped resets m_flow for any encoder type.
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            Log.d("TAG", "---MediaVideoEncoder ：frameAvailableSoon AAAAAAAAAAAA11111111111111111111");
            if (encoder instanceof MediaVideoEncoder) {
                setVideoEncoder((MediaVideoEncoder) encoder);
            }
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder) {
                setVideoEncoder(null);
            }
            m_flow = 0;
        }
    };

    public MediaCodecRecordGlSurfaceView(Context context) {
        super(context);
    }


    public MediaCodecRecordGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 1 below GINGERBREAD or when the query throws, otherwise the device's camera count.
     */
    public int getCameraCount() {
        int camera = 1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                camera = Camera.getNumberOfCameras();
            }
        } catch (Exception e) {

        }

        return camera;
    }

    /**
     * Records the channel, which StartEncode passes to new encoders, and the camera id, then calls
     * InitEncode with that id.
     */
    public void SetCameraSurfaceViewOpen(int cameraID, int channel) {
        m_channel = channel;
        m_cameraid = cameraID;
        InitEncode(cameraID);
    }

    /**
     * Arms a one-shot capture: the preview callback copies the next frame and posts an ImageSaver
     * that writes it to m_uploadFileName. Nothing is armed if GetCameraID returns null, and all
     * exceptions are swallowed.
     */
    public void SetYuLan(final String m_uploadFileName) {
        try {
            m_jietu = true;
            File m = new File("/mnt/sdcard/iactiveupload");
            if (!m.exists()) {
                m.mkdirs();
            }
            Camera camera = this.GetCameraID();
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    camera.setPreviewCallbackWithBuffer(null);
                    // Frames that arrive after the first captured one see m_jietu already false
                    // and are skipped.
                    if (m_jietu)
                    {
                        m_jietu = false;
                        try {
                            mFile = new File(m_uploadFileName);
                            if (!mFile.exists()) {
                                mFile.createNewFile();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // For example, a 1280x720 NV21 frame is 1280*720*3/2 = 1,382,400 bytes, so
                        // the buffer is reused as long as that size holds.
                        if (byte2 == null || byte2.length != data.length) {
                            byte2 = new byte[data.length];
                        }
                        // The frame is copied before posting because the save runs later on the
                        // main handler's thread, after this callback has returned.
                        NativeFuncs.nativeencodedatacopy(data, 0, byte2, 0, data.length);
                        ActiveMeeting7Activity.mMainHandler.post(new ImageSaver(byte2, mFile));
                    }
                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * Skips creating a new encoder while one is still capturing. Otherwise it builds one from
     * cameraParams, prepares it and starts it; any exception is printed and swallowed.
     */
    public void StartEncode() {
        try {

            // Config is loaded only when no parameters exist yet, so values set by SetcameraParams
            // win.
            if (null == cameraParams) {
                restorePrefs();
            }
            try {
                if (mVideoEncoder != null && mVideoEncoder.mIsCapturing) {
                    // On channel 0, an encoder still marked capturing but asked to stop is marked
                    // idle, and message EnableCastVideo is posted after 200 ms.
                    if (m_channel == 0) {
                        if (mVideoEncoder.mRequestStop == true) {
                            mVideoEncoder.mIsCapturing = false;
                            Log.e("UserStatus", "MediaEncoder new MediaVideoEncoder AppMessageEnableCastVideo="+mVideoEncoder.mRequestStop);
                            ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(AppMessage.EnableCastVideo, 200);
                        }
                    }
                    Log.e("UserStatus", "MediaEncoder new MediaVideoEncoder GGGGGGGGGGGGGGG+ mRequestStop="+mVideoEncoder.mRequestStop);
                    return;
                }
            } catch (Exception e) {
            }
            Log.e("UserStatus", "MediaEncoder new MediaVideoEncoder QQQQQQQQQQQQQQQQQQQQ "+"w="+cameraParams.width+" h="+cameraParams.height);
            // The encoder size is fixed at 1280x720 whatever cameraParams.width and height hold;
            // only fps and flow come from cameraParams.
            mVideoEncoder = new MediaVideoEncoder(mMediaEncoderListener, 1280, 720, getContext(), m_channel);
            if (mVideoEncoder != null) {
                Log.e("UserStatus", "MediaEncoder USerStatus ="+mVideoEncoder.mRequestStop +" channel="+m_channel+" w="+cameraParams.width+" h="+cameraParams.height);
                // prepare must run before startRecording; the listener's onPrepared then attaches
                // the encoder to the GL thread.
                mVideoEncoder.prepare(cameraParams.fps, cameraParams.flow, 0);
                mVideoEncoder.startRecording();
                Log.e("UserStatus", "MediaEncoder USerStatus startRecording ok"+" mIsCapturing="+mVideoEncoder.mIsCapturing+ " mRequestStop="+mVideoEncoder.mRequestStop);
            } else {
                if (ConfigInfo.m_MediaCodecRecordGlSurfaceView == this) {
                    ActiveMeeting7Activity.mMainHandler.removeMessages(AppMessage.EnableCastVideo);
                    ActiveMeeting7Activity.mMainHandler.sendEmptyMessageDelayed(AppMessage.EnableCastVideo, 200);
                }
                Log.e("UserStatus", "MediaEncoder USerStatus nullllll= w="+cameraParams.width+" h="+cameraParams.height);
            }
            m_isCompressing = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void SetSendData(boolean m_issenddata) {
        if (mVideoEncoder != null) {
            mVideoEncoder.SetSendData(m_issenddata);
        }
    }

    /**
     * Toggles on m_ShowMyVideoCloseBtn and does nothing for a USB camera. When the flag is off it
     * opens the camera and reports it present; when it is on it reports the camera absent and
     * stops the encoder and then the preview.
     */
    public void startOrStopCamera() {

        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isUsbCamera) {
            return;
        }

        if (!ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) //视频预览关闭
        {
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn = true;
            openCamera();
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.OnCheckCameraStatus(true);
        } else {
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn = false;

            ActiveMeeting7Activity.m_ActiveMeeting7Activity.OnCheckCameraStatus(false);

            StopEncode();
            StopPreview();
        }

    }

    /**
     * 先关闭编码数据
     */
    public void StopEncode() {
        // mVideoEncoder is not nulled here; only the listener's onStopped path clears it.
        if (mVideoEncoder != null) {
            mVideoEncoder.stopRecording();
            mVideoEncoder.StopMediacodec();
            Log.e("UserStatus", "USerStatus StopEncode ");
        }
        m_isCompressing = false;
    }

    /**
     * Maps the flag to SetHaveCamera(1) or SetHaveCamera(0) and does nothing when mUserStatus is
     * null.
     */
    public void OnCheckCameraStatus(boolean bChecked) {
        if (bChecked) {
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserStatus != null) {
                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserStatus.SetHaveCamera(1);
            }
        } else {
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserStatus != null) {
                ActiveMeeting7Activity.m_ActiveMeeting7Activity.mUserStatus.SetHaveCamera(0);
            }

        }
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        synchronized (this) {  // 将当前纹理帧交给编码器
            // Holds the same lock as setVideoEncoder, so the encoder cannot be swapped while a
            // frame is being handed over.
            if (mVideoEncoder != null) {
                mVideoEncoder.frameAvailableSoon(mTextureId, gLCubeBuffer, gLTextureBuffer, mTextureMatrix);
            }
        }
    }


    /**
     * Runs through queueEvent because EGL14.eglGetCurrentContext returns the context current on
     * the calling thread, and the encoder must share the GL thread's context to read mTextureId. A
     * null argument only detaches the encoder.
     */
    public void setVideoEncoder(final MediaVideoEncoder encoder) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaCodecRecordGlSurfaceView.this) {
                    Log.d("TAG", "---MediaVideoEncoder ：frameAvailableSoon surfaceWidth=" + surfaceWidth);
                    if (encoder != null) {
                        encoder.setEglContext(surfaceWidth, surfaceHeight, EGL14.eglGetCurrentContext());
                    }
                    mVideoEncoder = encoder;
                }
            }
        });
    }

    /**
     * Loads the config if it is missing, then takes fps, quality and size from it. Screen sharing,
     * meeting type 1, or no server video forces 1280x720, flow 1024 and 30 fps; in both cases
     * m_encwidth and m_encheight mirror the final size.
     */
    private void restorePrefs() {
        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity == null) {
            ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity = ConfigService.LoadConfig(getContext());
        }

        if (cameraParams == null) {
            cameraParams = new CameraParams(); //初始化摄像头
        }
        { //初始化摄像头
            cameraParams.fps = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.frameRate;
            cameraParams.quality = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.quality; //图形质量-1为高质量，为图形流畅优先，1为标清质量。
            String previewSize = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.previewSize;
            // previewSize must have the form "W*H", for example "1280*720" gives 1280 and 720.
            // Without a '*', indexOf returns -1 and substring throws, and that exception ends up
            // in StartEncode's catch.
            String width = previewSize.substring(0, previewSize.indexOf('*'));
            String height = previewSize.substring(previewSize.indexOf('*') + 1);
            cameraParams.width = Integer.parseInt(width);//屏幕分辨率
            cameraParams.height = Integer.parseInt(height);

            cameraParams.flow = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.flow;
            // Override branch: the configured size, flow and fps are discarded.
            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isScreen || 1 == ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_curMeetingType
                    || false == ActiveMeeting7Activity.m_ActiveMeeting7Activity.rcv_server_video) {
                cameraParams.width = 1280;
                cameraParams.height = 720;
                cameraParams.flow = 1024;
                cameraParams.fps = 30;
                cameraParams.vid_cmp = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.videoCompact; //编码分辨率 0 小 1大
                m_encwidth = cameraParams.width;
                m_encheight = cameraParams.height;
                return;
            }


            cameraParams.vid_cmp = ActiveMeeting7Activity.m_ActiveMeeting7Activity.configEntity.videoCompact;
            m_encwidth = cameraParams.width;
            m_encheight = cameraParams.height;

        }
    }

    /**
     * Each dimension is clamped separately, so 2560x1440 becomes 1920x1080 but 2560x720 becomes
     * 1920x720, which does not keep the aspect ratio; there is no lower bound. The parameters
     * shadow the fields, so m_encwidth and m_encheight stay unchanged.
     */
    public void SetcameraParams(int m_encwidth, int m_encheight, int videoflow, int m_encfps) {
        if (m_encwidth > 1920) {
            m_encwidth = 1920;
        }
        if (m_encheight > 1080) {
            m_encheight = 1080;
        }
        if (cameraParams == null) {
            cameraParams = new CameraParams(); //初始化摄像头
        }
        cameraParams.fps = m_encfps;
        cameraParams.width = m_encwidth;//重新设置
        cameraParams.height = m_encheight;
        m_flow = videoflow;
        cameraParams.flow = videoflow;
    }

    /**
     * Set by SetcameraParams and reset to 0 by the listener's onStopped.
     */
    public int m_flow = 0;


    // 摄像头参数，
    public class CameraParams {
        public int width;//屏幕分辨率
        public int height;
        public int fps;
        public int quality;//-1：高质量 也就是对应分辨率下最好的质量 1 标清
        public int flow;
        public int vid_cmp; //编码分辨率
        CameraParams(CameraParams params) {
            this.width = params.width;
            this.height = params.height;
            this.fps = params.fps;
            this.quality = params.quality;
            this.flow = params.flow;
            this.vid_cmp = params.vid_cmp;
        }

        CameraParams() {
            this.width = m_encwidth;
            this.height = m_encheight;
            this.fps = 30;
            this.quality = 1;
            this.flow = 1536;
            this.vid_cmp = 1; //0 小 1大
        }
    }

    /**
     * Stays null until restorePrefs or SetcameraParams creates it.
     */
    public CameraParams cameraParams = null;


    /**
     * Turns an NV21 frame into a JPEG through YuvImage, decodes that to a Bitmap and re-encodes it
     * at quality 100 into the file. The frame must hold w*h*3/2 bytes for the view's image size.
     */
    private class ImageSaver implements Runnable {
        private final byte[] mdata;

        private final File mFile;

        ImageSaver(byte[] data, File file) {
            mdata = data;
            mFile = file;
        }

        @Override
        public void run() {
            try {
                // The size is read when the saver runs, not when the frame was captured.
                int w = MediaCodecRecordGlSurfaceView.this.imageWidth;
                int h = MediaCodecRecordGlSurfaceView.this.imageHeight;

                YuvImage yuvimage = new YuvImage(
                        mdata,
                        ImageFormat.NV21,
                        w,
                        h,
                        null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yuvimage.compressToJpeg(new Rect(0, 0, w, h), 100, baos);// JPG图片的质量[0-100],100最高
                byte[] rawImage = baos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0,
                        rawImage.length);
                FileOutputStream output = new FileOutputStream(mFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);// 100最高
                output.flush();// 写文件刷新一下
                output.close();
                baos.close();
            } catch (Exception e) {
                Log.e("TAG", "ImageSaver failed to save snapshot to " + mFile, e);
            }
        }


    }
}
