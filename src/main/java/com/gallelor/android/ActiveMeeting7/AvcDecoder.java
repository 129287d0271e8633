/*
 * Decodes H.264 or H.265 frames onto a Surface with MediaCodec. StartMediaCodecDecoder only
 * records settings; the codec is created on the first frame and rebuilt whenever the frame size
 * changes. OnRcvMeidaData drops frames until a key frame (Index 255) arrives, asking the main
 * handler for one with message 1010 no more often than m_KeyFrameTime allows. After that it copies
 * each frame into an input buffer and renders every output buffer that is ready. StopMediaDecoder
 * tears the codec down and marks the decoder stopped, so later frames are refused until the next
 * start.
 */
package com.gallelor.android.ActiveMeeting7;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Message;
import android.view.Surface;

import cn.com.lanrator.utils.AppMessage;
import cn.com.lanrator.utils.LOGUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AvcDecoder {
    private final String TAG = "AvcDecoder";

    ActiveMeeting7Activity mContext;
    public MediaCodec mMediaCodecDecoder = null;

    /**
     * Reused for every output dequeue.
     */
    MediaCodec.BufferInfo mBufferInfo;

    private boolean mRunning;

    /**
     * While false, only frames with Index 255 are decoded.
     */
    private boolean mHasRcvKeyFrame;
    /**
     * Time of the last key-frame request in ms; 0 means none has been made yet.
     */
    private long mLastAskKeyFrameTime;

    private int mLostDecoderPacket; // 连续丢掉的视频包

    /**
     * Frame counter fed to computePresentationTime. It is reset on stop, and also on start.
     */
    private long mRefTime;

    private long mCalcTime = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    public long m_curTime = 0;
    /**
     * Minimum ms between key-frame requests: 3000 after a start or stop, 2000 after a size change,
     * and 8000 once a request has been sent.
     */
    public int m_KeyFrameTime = 3000;
    String strdecodetype = "";


    public AvcDecoder(ActiveMeeting7Activity c){

        mContext = c;
    }
    /**
     * Shared by all instances. It is reset on start and whenever an input buffer is obtained.
     */
    static public int m_errorSum=0;
    MediaFormat   mediaFormat=null;

    Surface m_videoDisplaySurface;
    /**
     * decodetype 1 selects HEVC and any other value AVC. The width and height given here become
     * the baseline that the first frame is compared against.
     */
    public void StartMediaCodecDecoder(Surface m_vs, int nWidth, int nHeight, int decodetype) {

        m_videoDisplaySurface = m_vs;
        strdecodetype = "video/avc";
        m_errorSum=0;
        if(decodetype==1)
        {
            strdecodetype = "video/hevc";
        }

        mWidth = nWidth;
        mHeight = nHeight;

        m_KeyFrameTime = 3000;

        mHasRcvKeyFrame = false;

        mRefTime = 0;

        mLastAskKeyFrameTime = 0;

        mLostDecoderPacket = 0;
        mRunning=true;

        m_curTime=0;
    }
    /**
     * Only flushes, so the codec stays configured and running.
     */
    public void StopMediaDecoderflush(){
        if (mMediaCodecDecoder!=null){
            try{
                mMediaCodecDecoder.flush();
            }catch (Exception e){
                LOGUtils.i(TAG, "mMediaCodecDecoder.flush  catch");
            }
        }
    }
    /**
     * Acts only while running. Each codec call has its own try, so stop and release still run if
     * flush throws.
     */
    public void StopMediaDecoder() {
        try{
            if(mRunning){
                mRunning=false;
                m_KeyFrameTime = 3000;
                if (mMediaCodecDecoder!=null){
                    try{
                        mMediaCodecDecoder.flush();
                    }catch (Exception e){
                        LOGUtils.i(TAG, "mMediaCodecDecoder.flush  catch");
                    }
                    try{
                        mMediaCodecDecoder.stop();
                    }catch(Exception e){
                        LOGUtils.i(TAG, "mMediaCodecDecoder.stop  catch");
                    }
                    try{
                        mMediaCodecDecoder.release();
                    }catch(Exception e){
                        LOGUtils.i(TAG, "mMediaCodecDecoder.release  catch");
                    }
                }
                mMediaCodecDecoder=null;
                mRefTime = 0;
            }
        }catch(Exception ex){

        }
    }
    long mLastTime = 0;
    /**
     * Posts message code 1010 to the main handler with the channel and device IDs.
     */
    public void GetRequestKeyFrame(int nDeviceID, int nChannelID) {

        Message msg = AppMessage.GetMessage(ActiveMeeting7Activity.mMainHandler,
                1010,
                nChannelID,
                nDeviceID);

        ActiveMeeting7Activity.mMainHandler.sendMessage(msg);
    }

    /**
     * Clears the flag, so following frames wait for a key frame and trigger a new request.
     */
    public void SetmHasRcvKeyFrame() {
        mHasRcvKeyFrame = false;
    }

    /**
     * Returns false when the frame is dropped because the decoder is stopped, has no codec, or is
     * still waiting for a key frame. Returns true otherwise, including on exit and when a rebuild
     * fails.
     */
    public boolean OnRcvMeidaData(long SrcID, int Handle, int Index, int nTimeStamp, int nWidth, int nHeight, byte[] lpdata, int nOffset, int nLength) {

        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity != null && !ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_isExit) {
            // 退出
            return true;
        }


        try {
            // The codec is created lazily. On failure it is released and set to null, so the next
            // frame tries again.
            if (mMediaCodecDecoder==null && mRunning) {
                mBufferInfo = new MediaCodec.BufferInfo();
                try {

                    mMediaCodecDecoder= MediaCodec.createDecoderByType(strdecodetype);
                    MediaFormat format = MediaFormat.createVideoFormat(strdecodetype, nWidth, nHeight);

                    mMediaCodecDecoder.configure(format, m_videoDisplaySurface, null, 0);
                    mMediaCodecDecoder.start();

                    LOGUtils.i(TAG, "StartMediaCodecDecoder StartMediaCodecDecoder!=null end");

                } catch (Exception e) {
                    e.printStackTrace();
                    LOGUtils.e(TAG, "StartMediaCodecDecoder start error");
                    if (mMediaCodecDecoder!=null) {
                        try{
                            mMediaCodecDecoder.release();
                        }catch(Exception re){
                            LOGUtils.i(TAG, "mMediaCodecDecoder.release  catch");
                        }
                    }
                    mMediaCodecDecoder=null;
                }
            }
        } catch (Exception e) {

        }
        if (!mRunning) {
            LOGUtils.i(TAG, "[OnRcvMeidaData] No Decoder Index:" + Index);
            // 这个类未开始
            return false;
        }
        if (mMediaCodecDecoder==null) {
            // mMediaCodecDecoder未开始
            LOGUtils.i(TAG, "[OnRcvMeidaData] No Decoder Index:" + Index);
            return false;
        }
        /**
         *  视频分辨率发生变化
         */
        if (mWidth != 0 || mHeight != 0) {
            // Any size change rebuilds the codec and restarts the key-frame wait with a 2000 ms
            // interval. For example, starting at 1280x720 and then receiving 640x360 causes a
            // rebuild.
            if (nWidth != mWidth || nHeight != mHeight) {
                mWidth = nWidth;
                mHeight = nHeight;

                try{
                    /**
                     *  重新分配一下Buffer
                     */
                    mHasRcvKeyFrame = false;
                    try{
                        mMediaCodecDecoder.flush();
                    }catch (Exception e){

                    }
                    try{
                        mMediaCodecDecoder.stop();
                    }catch(Exception e){

                    }
                    try{
                        mMediaCodecDecoder.release();
                    }catch(Exception e){

                    }

                    mMediaCodecDecoder= MediaCodec.createDecoderByType(strdecodetype);
                    mediaFormat= MediaFormat.createVideoFormat(strdecodetype, nWidth, nHeight);

                    mMediaCodecDecoder.configure(mediaFormat, m_videoDisplaySurface, null, 0);

                    mMediaCodecDecoder.start();

                    ActiveMeeting7Activity.m_ActiveMeeting7Activity.
                            SetMessageSurfaceIndex();



                    m_KeyFrameTime = 2000;
                    mHasRcvKeyFrame = false;
                }catch (Exception ex){
                    ex.printStackTrace();


                    // Setting -1 guarantees the next real frame size differs, so the rebuild is
                    // attempted again.
                    mWidth = -1;
                    mHeight = -1;

                    return true;
                }

                LOGUtils.i(TAG, "[OnRcvMeidaData] width or height change,Flush Buffer!!");
            }
        } else {
            // 第一次收到
            mWidth = nWidth;
            mHeight = nHeight;

        }

        /**
         *  未收到第一针关键帧
         */
        if (Index != 255 && !mHasRcvKeyFrame) {
            // 没有关键帧

            if (mLastAskKeyFrameTime == 0 ||
                    (System.currentTimeMillis() - mLastAskKeyFrameTime) > m_KeyFrameTime) {
                // The first request happens at once because mLastAskKeyFrameTime is 0. For
                // example, a request at t=0 blocks further requests until t is past 8000 ms.
                m_KeyFrameTime = 8000;
                GetRequestKeyFrame((int) SrcID, Handle);
                mLastAskKeyFrameTime = System.currentTimeMillis();

            }

            // Non-key frames are dropped until a key frame has been seen.
            return false;
        } else if (Index == 255 && !mHasRcvKeyFrame) {
            // The key frame is decoded below, and one more request is sent.
            mHasRcvKeyFrame = true;

            GetRequestKeyFrame((int) SrcID, Handle);

        }

        /**
         *  解码
         */

        try {
            // Input Loop
            ByteBuffer[] inputBuffers = mMediaCodecDecoder.getInputBuffers();

            // Loops until an input buffer is free, waiting 10 µs per try. Output is drained on
            // every pass so the codec can return input buffers.
            int InputbufferIndex;
            // 一直等到拿到输入缓冲区为止
            do {
                InputbufferIndex = mMediaCodecDecoder.dequeueInputBuffer(10);

                if (InputbufferIndex >= 0) {
                    m_errorSum=0;
                    ByteBuffer inputBuffer = inputBuffers[InputbufferIndex];
                    // put throws BufferOverflowException if nLength exceeds the buffer's capacity.
                    // The catch below logs it and the frame is lost.
                    inputBuffer.clear();
                    inputBuffer.put(lpdata,nOffset, nLength);
                    mLostDecoderPacket = 0;
                    long presentationTimeUs = computePresentationTime(mRefTime);

                    // Flags are 0, so key frames are not marked to the codec.
                    mMediaCodecDecoder.queueInputBuffer(InputbufferIndex, 0, nLength,
                            presentationTimeUs, 0);
                    mRefTime++;
                }

                // 取完这波
                int outIndex = mMediaCodecDecoder.dequeueOutputBuffer(mBufferInfo, 10);

                while (outIndex >= 0) {
                    // true renders the frame to the Surface.
                    mMediaCodecDecoder.releaseOutputBuffer(outIndex, true);

                    // 释放完这波后检查有没有新的
                    outIndex = mMediaCodecDecoder.dequeueOutputBuffer(mBufferInfo, 10);
                }

                if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    LOGUtils.i(TAG, "----------- INFO_OUTPUT_BUFFERS_CHANGED");
                }
            } while (InputbufferIndex < 0);

        } catch (Exception ex) {
            // Codec errors are logged only, and the method still returns true.
            LOGUtils.i(TAG, "[OnRcvMeidaData] Exception No Input Buffer Index!!");

            ex.printStackTrace();
        }

        return true;
    }


    /**
     * 根据转码后的序号计算时间(时间不能太大)
     */
    private long computePresentationTime(long frameIndex) {
        // Microseconds at 30 fps from a fixed 132 offset. For example, frame 0 gives 132 and frame
        // 30 gives 1000132, about 1 s.
        return 132 + frameIndex * 1000000 / 30;
    }

}
