/*
 * Encodes AVC video from OpenGL textures: RecordSurfaceRender draws each frame onto the input
 * Surface of a MediaCodec encoder, and a native compression handle is opened alongside the codec.
 * prepare must run before setEglContext, because the render target is the surface that prepare
 * creates. frameAvailableSoon then draws a frame whenever the base class accepts one.
 * SetMediaVideoEncoder resets the size and buffered output before a new prepare, and release frees
 * the surface, renderer and native handle before the base class cleanup.
 */
package com.callavex.mediacodec.recordermeeting.encoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.util.Log;
import android.view.Surface;

import com.belrelor.android.Natives.NativeFuncs;

import java.nio.FloatBuffer;

public class MediaVideoEncoder  extends MediaEncoder {

    private static final String TAG = "MediaVideoEncoder";
    private static final String MIME_TYPE = "video/avc";
    /**
     * Handle returned by nativeCompressBegin, where zero means none is open; prepare and release
     * each end a nonzero handle with nativeCompressEnd before dropping it.
     */
    public long encoder=0;

    private RecordSurfaceRender mSurfaceRender;
    private static final int FRAME_RATE = 25;
    private static final float BPP = 0.25f;
    private Surface mMediaCodecIntputSurface;			//创建surface
    private int mVideoWidth;
    private int mVideoHeight;


    public MediaVideoEncoder(MediaEncoder.MediaEncoderListener listener, int mWidth, int mHeight, Context context, int channel){
        super(TAG, listener, context);

        mVideoWidth = mWidth;
        mVideoHeight = mHeight;
        mchannel = channel;
        mSurfaceRender = RecordSurfaceRender.createSurfaceRenderTask(TAG);
    }



    /**
     * Only stores the new size and clears buffered state; the codec is not reconfigured until
     * prepare runs again. The renderer is recreated if release had nulled it, so the object can be
     * reused.
     */
    public void SetMediaVideoEncoder(int mWidth, int mHeight){
        if(mEncoderBufferList != null)
            mEncoderBufferList.clear();
        m_info = null;
        mVideoWidth = mWidth;
        mVideoHeight = mHeight;
        InitData();

        if(mSurfaceRender==null){
            mSurfaceRender = RecordSurfaceRender.createSurfaceRenderTask(TAG);
        }
    }


    /**
     * Draws the texture only when the base class accepts the frame and a renderer exists.
     * Exceptions are swallowed, so a failed draw never reaches the GL caller.
     */
    public boolean frameAvailableSoon(final int texId, final FloatBuffer gLCubeBuffer,
                                      final FloatBuffer gLTextureBuffer, float[] mtx) {

        boolean result=false;
        try {
            boolean b = super.frameAvailableSoon();
            if(b&&mSurfaceRender!=null)
                result = true;
            if(result){

                mSurfaceRender.drawFrame(texId,gLCubeBuffer,gLTextureBuffer,mtx);
            }
        }catch (Exception e){
        }
        return result;
    }

    @Override
    public void prepare(int frameRate, int bitRate, int channel) {
        try {
            mTrackIndex = -1;
            mIsEndOfStream = false;
            mMuxerStarted = false;

            // Closes any handle left from an earlier prepare so that repeated calls do not leave
            // one open.
            if (encoder != 0) {
                NativeFuncs.nativeCompressEnd(encoder);
                encoder = 0;
            }

            final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mVideoWidth, mVideoHeight);

            // Surface colour format makes the codec read frames from createInputSurface instead of
            // from byte buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

            // scale the requested bit rate relative to a 1280 px wide frame, with a floor of 384
            int scaledBitRate = mVideoWidth*bitRate/1280;

            // Example: bitRate 1024 at width 640 gives 512, while width 320 gives 256, which is
            // raised to 384. That value is then multiplied by 1024, giving 393216 bps.
            scaledBitRate = scaledBitRate<384?384:scaledBitRate;
            format.setInteger(MediaFormat.KEY_BIT_RATE, scaledBitRate*1024);

            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // The key frame interval is given in seconds, so there is one key frame every 5
            // seconds.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);

            if(mMediaCodec == null){

                mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            }
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            // MediaCodec requires the input surface to be created after configure and before
            // start.
            mMediaCodecIntputSurface = mMediaCodec.createInputSurface();
            m_videoEncoderWidth = mVideoWidth;
            m_videoEncoderHeight = mVideoHeight;

            mMediaCodec.start();
            m_info=null;
            // The native encoder receives the unscaled bitRate, not the value passed to
            // MediaCodec.
            encoder = NativeFuncs.nativeCompressBegin(mVideoWidth, mVideoHeight, 30,
                    80, bitRate, 3, null, true);

            Log.i(TAG, "MediaEncoder mMediaCodec bit="+bitRate+" mVideoWidth="+mVideoWidth+" mVideoHeight="+mVideoHeight);
            if(mMediaEncoderListener != null)
            {
                try {
                        mMediaEncoderListener.onPrepared(this);

                }catch (Exception e){
                    Log.e(TAG, "prepare:",e );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The codec is released and nulled on failure so the next prepare creates a fresh one;
            // the listener is not notified.
            if (mMediaCodec != null)
                mMediaCodec.release();
            mMediaCodec = null;
        }
    }

    public void StopMediacodec(){
        if(mEncoderBufferList != null)
            mEncoderBufferList.clear();

    }
    public void setEglContext(int width, int height, EGLContext shardContext) {
        // Passes mMediaCodecIntputSurface, which stays null until prepare succeeds.
        if(mSurfaceRender!=null)
            mSurfaceRender.setEglContext(width,height,mMediaCodecIntputSurface,shardContext);
    }

    @Override
    public void release() {
        if(mMediaCodecIntputSurface!=null){
            mMediaCodecIntputSurface.release();
            mMediaCodecIntputSurface = null;
        }
        if(mSurfaceRender!=null){
            mSurfaceRender.release();
            mSurfaceRender = null;
        }
        if (encoder != 0) {
            NativeFuncs.nativeCompressEnd(encoder);
            encoder = 0;
        }
        Log.e("MediaEncoder", "MediaEncoder mIsCapturing VVVV4444" );
        super.release();
    }


    /**
     * 终止
     */
    @Override
    public void signalEndOfInputStream() {
        try {
            if (mMediaCodec != null) {
                mMediaCodec.signalEndOfInputStream();
            }
            // The flag is set even when no codec exists.
            mIsEndOfStream =true;
        }catch (Exception e){

        }
    }

    private int calcBitRate() {
        // Example: 0.25 × 25 × 1280 × 720 gives 5760000 bps, which is logged as about 5.49 Mbps.
        final int bitrate = (int)(BPP * FRAME_RATE * mVideoWidth * mVideoHeight);
        Log.i(TAG, String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

}
