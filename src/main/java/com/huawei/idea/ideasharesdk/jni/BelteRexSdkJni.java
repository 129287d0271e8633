/*
 * Bridges the Java side of the sharing SDK to two native libraries. Outgoing calls turn request
 * beans into XML strings with XmlStringUtil (or pass plain values) and hand them to native methods
 * that return int codes. Results come back through notifyCallback: each pending Callback is found
 * in the shared callbackMap by a key that CallBackKeyMapper derives from the event, invoked, then
 * removed, while unsolicited notifications update remoteServiceStatusCache and go to
 * shareEventHandler. loadLib must run before any native method is used, because a native method
 * called before its library is loaded throws UnsatisfiedLinkError. Connection and capture state is
 * shared through the static ShareServiceController.isConnected and CaptureService flags.
 */
package com.huawei.idea.ideasharesdk.jni;

import android.content.Context;

import com.huawei.idea.ideasharesdk.object.AppInfo;
import com.huawei.idea.ideasharesdk.object.CallStatus;
import com.huawei.idea.ideasharesdk.object.ConnectInfo;
import com.huawei.idea.ideasharesdk.object.ConnectResult;
import com.huawei.idea.ideasharesdk.object.DeviceType;
import com.huawei.idea.ideasharesdk.object.DiscoverInfo;
import com.huawei.idea.ideasharesdk.object.DiscoverResult;
import com.huawei.idea.ideasharesdk.object.EncoderEnum;
import com.huawei.idea.ideasharesdk.object.LogInfo;
import com.huawei.idea.ideasharesdk.object.RemoteServiceStatus;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.object.ShareStatusNotify;
import com.huawei.idea.ideasharesdk.object.SharingPolicy;
import com.huawei.idea.ideasharesdk.object.TlsInfo;
import com.huawei.idea.ideasharesdk.object.VideoResolution;
import com.huawei.idea.ideasharesdk.sdk.Callback;
import com.huawei.idea.ideasharesdk.sdk.IShareServiceController;
import com.huawei.idea.ideasharesdk.sdk.ShareServiceController;
import com.huawei.idea.ideasharesdk.service.CaptureService;
import com.huawei.idea.ideasharesdk.utils.CallBackKeyMapper;
import com.huawei.idea.ideasharesdk.utils.LogUtil;
import com.huawei.idea.ideasharesdk.utils.XmlStringUtil;

import java.util.Locale;
import java.util.Map;

/**
 * belterex sdk jni class
 */
public class BelteRexSdkJni {
    /**
     * Callback parameters are lowercased with Locale.ENGLISH before being compared to this, so
     * "TRUE" and "True" both count as true; any other text, including an empty string, counts as
     * false.
     */
    private static final String TRUE = "true";

    /**
     * Holds the map reference the caller passed in, so entries the caller adds become visible
     * here. handleSuccessCallback removes a key after handling its event, so a registered Callback
     * gets at most one success.
     */
    private final Map<String, Callback> callbackMap;

    /**
     * Receives notifications that answer no pending request, such as remote mute, volume, chairman
     * and share-status changes.
     */
    private final IShareServiceController.IShareEventHandler shareEventHandler;

    /**
     * Starts as a default instance. Full status results replace it as a whole, and single-field
     * update events patch it in place, so each partial update is applied on top of the last full
     * status.
     */
    private RemoteServiceStatus remoteServiceStatusCache = new RemoteServiceStatus();

    private final String TAG = BelteRexSdkJni.class.getSimpleName();

    /**
     * Returns the live cached object rather than a copy, so later update events change what
     * earlier callers hold.
     */
    public RemoteServiceStatus getRemoteServiceStatusCache() {
        return remoteServiceStatusCache;
    }

    /**
     * Constructor BelteRexSdkJni Method
     *
     * @param callbackMap callbackMap
     * @param shareEventHandler shareEventHandler
     */
    public BelteRexSdkJni(Map<String, Callback> callbackMap,
        IShareServiceController.IShareEventHandler shareEventHandler) {
        // Stored as given; both are dereferenced in notifyCallback, so neither may be null once
        // events start arriving.
        this.callbackMap = callbackMap;
        this.shareEventHandler = shareEventHandler;
    }

    /**
     * load library
     *
     * @return int
     */
    public int loadLib() {
        // Both libraries are loaded before the native jniInit call, which cannot be resolved until
        // its library is loaded. A load failure throws UnsatisfiedLinkError instead of returning a
        // code, so the return value is always 0.
        System.loadLibrary("belterex_data_projection_client");
        System.loadLibrary("belterex_call_video");
        jniInit();
        return 0;
    }

    /**
     * init
     *
     * @param appInfo appInfo
     * @return int
     */
    public int initialize(AppInfo appInfo) {
        // The AppInfo bean is serialized to XML, and the native return code is passed back
        // unchanged; the other XML-taking setters below follow the same pattern.
        return belteRexInitialize(XmlStringUtil.bean2Xml(appInfo));
    }

    /**
     * destroy
     *
     * @return int
     */
    public int destroy() {
        // Calls the native uninitialize; native methods stay bound afterwards because the
        // libraries remain loaded.
        return belteRexUninitialize();
    }

    /**
     * set log info
     *
     * @param logInfo logInfo
     * @return int
     */
    public int setLog(LogInfo logInfo) {
        LogUtil.info("belteRexSDK", "setLog");
        // Logs the call before serializing, so the log shows the attempt even if serialization or
        // the native call fails.
        return belteRexSetLog(XmlStringUtil.bean2Xml(logInfo));
    }

    /**
     * set device type
     *
     * @param deviceType deviceType
     * @return int
     */
    public int setDeviceType(DeviceType deviceType) {
        // Sends the enum's position, not its name, so reordering DeviceType constants changes the
        // value native code receives; the first constant is sent as 0.
        return belteRexSetDeviceType(deviceType.ordinal());
    }

    /**
     * set tls
     *
     * @param tlsInfo tlsInfo
     * @return int
     */
    public int setTlsAsync(TlsInfo tlsInfo) {
        // The int returned here is only the native return code; any later result from native code
        // is handled in notifyCallback.
        return belteRexSetTls(XmlStringUtil.bean2Xml(tlsInfo));
    }

    /**
     * discover
     *
     * @param discoverInfo discoverInfo
     * @return int
     */
    public int discoverAsync(DiscoverInfo discoverInfo) {
        return belteRexDiscover(XmlStringUtil.bean2Xml(discoverInfo));
    }

    /**
     * connect
     *
     * @param connectInfo connectInfo
     * @return int
     */
    public int connectAsync(ConnectInfo connectInfo) {
        // This call leaves ShareServiceController.isConnected untouched; only the
        // IDEA_SHARE_ON_CONNECT_RESULT branch of handleSuccessCallback sets it to true.
        return belteRexConnect(XmlStringUtil.bean2Xml(connectInfo));
    }

    /**
     * disconnect
     *
     * @return int
     */
    public int disconnectAsync() {
        // The connected flag is cleared later, when an IDEA_SHARE_ON_DISCONNECT_RESULT event or a
        // DISCONNECT share status is handled, not by this call.
        return belteRexDisconnect();
    }

    /**
     * play
     *
     * @return int
     */
    public int sharePlayAsync() {
        return belteRexPlay();
    }

    /**
     * stop
     *
     * @return int
     */
    public int shareStopAsync() {
        return belteRexStop();
    }

    /**
     * get StatusInfo
     *
     * @return ShareStatus
     */
    public ShareStatus getStatus() {
        // The native int is used directly as an index into ShareStatus.values(), so the constant
        // order must match the native numbering: 0 gives the first constant, and a negative or
        // too-large value throws ArrayIndexOutOfBoundsException.
        int shareStatusInt = belteRexGetShareStatus();
        return ShareStatus.values()[shareStatusInt];
    }

    /**
     * get SDK version
     *
     * @return String
     */
    public String getSDKVersion() {
        // Synchronous: the version string comes straight from native code, unlike
        // getSDKLatestVersionAsync.
        return belteRexGetSdkVersion();
    }

    /**
     * get SDK lasted version
     *
     * @return int
     */
    public int getSDKLatestVersionAsync() {
        // The version text is handed to the Callback as the raw callBackParams string in the
        // IDEA_SHARE_ON_GET_SDK_LATEST_VERSION_RESULT branch.
        return belteRexGetSdkLatestVersion();
    }

    /**
     * get Remote ServiceStatus
     *
     * @return int
     */
    public int getRemoteServiceStatusAsync() {
        // When IDEA_SHARE_ON_GET_REMOTE_SERVICE_STATUS_RESULT is handled with a callback
        // registered, the parsed status replaces remoteServiceStatusCache before being passed to
        // that callback.
        return belteRexGetRemoteServiceStatus();
    }

    /**
     * set Remote Mic mute
     *
     * @param mute mute
     * @return int
     */
    public int setRemoteMicMuteAsync(boolean mute) {
        // The remote mic, speaker and camera setters pass their values through unchanged; the
        // cache is only updated when matching update events come back through notifyCallback.
        return belteRexSetRemoteMicMute(mute);
    }

    /**
     * set Remote Speaker Volume
     *
     * @param volume volume
     * @return int
     */
    public int setRemoteSpeakerVolumeAsync(int volume) {
        return belteRexSetRemoteSpeakerVolume(volume);
    }

    /**
     * set Remote Speaker Mute
     *
     * @param mute mute
     * @return int
     */
    public int setRemoteSpeakerMuteAsync(boolean mute) {
        return belteRexSetRemoteSpeakerMute(mute);
    }

    /**
     * set Remote Camera Mute
     *
     * @param mute mute
     * @return int
     */
    public int setRemoteCameraMuteAsync(boolean mute) {
        return belteRexSetRemoteCameraMute(mute);
    }

    /**
     * set Leave Conference Async
     *
     * @param endingConference endingConference
     * @return int
     */
    public int leaveConferenceAsync(boolean endingConference) {
        // The flag picks between leaving and ending the conference, and handleSuccessCallback
        // treats both result events the same way, with a null payload.
        return belteRexLeaveConference(endingConference);
    }

    /**
     * get SDK H264
     *
     * @return boolean
     */
    public boolean isSupportH264() {
        // Synchronous query; the boolean comes directly from native code.
        return belteRexIsSupportH264();
    }

    /**
     * set video resolution
     *
     * @param videoResolution videoResolution
     * @return int
     */
    public int setVideoResolution(VideoResolution videoResolution) {
        String videoResolutionStr = XmlStringUtil.bean2Xml(videoResolution);
        // The resolution XML is logged in full before being sent, which shows exactly what native
        // code received.
        LogUtil.info(TAG, videoResolutionStr);
        return belteRexSetVideoResolution(videoResolutionStr);
    }

    /**
     * send audioData
     *
     * @param audioData audioData
     * @param audioLen audioLen
     * @return int
     */
    public int sendAudioData(byte[] audioData, int audioLen) {
        // The length is passed through as given and is not checked against audioData.length here.
        return belteRexSendAudioData(audioData, audioLen);
    }

    /**
     * set SharingPolicy
     *
     * @param sharingPolicy sharingPolicy
     * @return int
     */
    public int setSharingPolicy(SharingPolicy sharingPolicy) {
        String PolicyStr = XmlStringUtil.bean2Xml(sharingPolicy);
        // Logs the serialized policy so the sent XML can be matched against native behaviour.
        LogUtil.info(TAG, "PolicyStr = " + PolicyStr);
        return belteRexSetPolicy(PolicyStr);
    }

    /**
     * set Show Screen
     *
     * @param bitmap bitmap
     * @param width width
     * @param height height
     * @return int
     */
    public int setShowBitmap(byte[] bitmap, int width, int height) {
        // bitmap.length is read for logging before the native call, so a null bitmap throws
        // NullPointerException here.
        LogUtil.debug(TAG, "setShowBitmap called bitmap.len = " + bitmap.length);
        return belteRexShowBitmap(bitmap, width, height);
    }

    /**
     * set Android Object
     *
     * @param context context
     * @return int
     */
    public int setAndroidObject(Context context) {
        LogUtil.info(TAG, "setAndroidObject......");
        // Hands the Android Context to native code; the log line before it marks when this
        // happens.
        return belteRexSetAndroidObject(context);
    }

    /**
     * notify Callback
     *
     * @param callBackEvent callBackEvent
     * @param callBackParams callBackParams
     */
    public void notifyCallback(int callBackEvent, String callBackParams) {
        // Event code 0 means an error, and callBackParams then holds a decimal index into
        // JniCallbackError. For example "3" selects values()[3] and leads to onFailed(3, that
        // constant's name); non-numeric text throws NumberFormatException and an out-of-range
        // index throws ArrayIndexOutOfBoundsException.
        if (callBackEvent == 0) {
            int errorIndex = Integer.parseInt(callBackParams);
            LogUtil.info(TAG, "notifyCallback Error = "
                + JniCallbackError.values()[errorIndex].name());
            JniCallbackError error = JniCallbackError.values()[errorIndex];
            // Errors use their own key mapping, separate from the success mapping used for events
            // below.
            String callbackKey = CallBackKeyMapper.findErrorCallBackKey(error);
            // With no Callback registered for this error, it is only logged. This path does not
            // remove the map entry; only handleSuccessCallback does.
            if (callbackMap.containsKey(callbackKey)) {
                callbackMap.get(callbackKey).onFailed(errorIndex, error.name());
            }
        } else {
            // Any non-zero code indexes JniCallbackEvent.values() directly, so the constant order
            // must match native numbering.
            JniCallbackEvent jniCallbackEvent = JniCallbackEvent.values()[callBackEvent];
            String callbackKey = CallBackKeyMapper.findSuccessCallBackKey(jniCallbackEvent);
            handleSuccessCallback(callbackKey, jniCallbackEvent, callBackParams);
        }
    }

    /**
     * handle Success Callback
     *
     * @param callbackKey callbackKey
     * @param jniCallbackEvent jniCallbackEvent
     * @param callBackParams callBackParams
     */
    private void handleSuccessCallback(String callbackKey,
                                       JniCallbackEvent jniCallbackEvent,
                                       String callBackParams) {
        // Events split into two kinds: results that go to a Callback registered in callbackMap,
        // and notifications that update remoteServiceStatusCache or shared flags and go to
        // shareEventHandler whether or not a callback is registered.
        switch (jniCallbackEvent) {
            case IDEA_SHARE_ON_CONNECT_RESULT:
                if (callbackMap.containsKey(callbackKey)) {
                    ConnectResult connectResult = XmlStringUtil.xml2Bean(callBackParams, ConnectResult.class);
                    // Set before onSuccess runs, so the callback already sees isConnected as true;
                    // this happens only when a callback is registered for the key.
                    ShareServiceController.isConnected = true;
                    callbackMap.get(callbackKey).onSuccess(connectResult);
                }
                break;
            case IDEA_SHARE_ON_DISCOVER_RESULT:
                if (callbackMap.containsKey(callbackKey)) {
                    DiscoverResult discoverResult = XmlStringUtil.xml2Bean(callBackParams, DiscoverResult.class);
                    callbackMap.get(callbackKey).onSuccess(discoverResult);
                }
                break;
            case IDEA_SHARE_ON_DISCONNECT_RESULT:
                // Cleared before the registered-callback check, so a disconnect resets the flag
                // even when no callback is waiting.
                ShareServiceController.isConnected = false;
                if (callbackMap.containsKey(callbackKey)) {
                    callbackMap.get(callbackKey).onSuccess(null);
                }
                break;
            // These results carry no payload, so every one of them reports onSuccess(null).
            case IDEA_SHARE_ON_PLAY_RESULT:
            case IDEA_SHARE_ON_STOP_RESULT:
            case IDEA_SHARE_ON_SET_REMOTE_MIC_MUTE_RESULT:
            case IDEA_SHARE_ON_SET_REMOTE_SPEAKER_VOLUME_RESULT:
            case IDEA_SHARE_ON_SET_REMOTE_SPEAKER_MUTE_RESULT:
            case IDEA_SHARE_ON_SET_REMOTE_CAMERA_MUTE_RESULT:
            case IDEA_SHARE_ON_SET_LEAVE_CONFERENCE_RESULT:
            case IDEA_SHARE_ON_SET_END_CONFERENCE_RESULT:
                if (callbackMap.containsKey(callbackKey)) {
                    callbackMap.get(callbackKey).onSuccess(null);
                }
                break;
            case IDEA_SHARE_ON_GET_REMOTE_SERVICE_STATUS_RESULT:
                if (callbackMap.containsKey(callbackKey)) {
                    // The cache is replaced only when a callback is registered; unrequested full
                    // status arrives through the REMOTE_SERVICE_STATUS_CHANGED_NOTIFY branch
                    // instead.
                    remoteServiceStatusCache = XmlStringUtil.xml2Bean(callBackParams, RemoteServiceStatus.class);
                    callbackMap.get(callbackKey).onSuccess(remoteServiceStatusCache);
                }
                break;
            case IDEA_SHARE_ON_UPDATE_REMOTE_MIC_MUTE:
                // "true" in any letter case mutes and anything else unmutes; a null callBackParams
                // throws NullPointerException here, unlike the chairman branch.
                remoteServiceStatusCache.setMute(callBackParams.toLowerCase(Locale.ENGLISH).equals(TRUE));
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_UPDATE_REMOTE_SPEAKER_MUTE:
                remoteServiceStatusCache.setSpeakerMute(callBackParams.toLowerCase(Locale.ENGLISH).equals(TRUE));
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_UPDATE_REMOTE_CAMERA_MUTE:
                remoteServiceStatusCache.setCameraMute(callBackParams.toLowerCase(Locale.ENGLISH).equals(TRUE));
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_UPDATE_REMOTE_SPEAKER_VOLUME:
                // Parsed as a decimal integer; for example "50" stores volume 50, and non-numeric
                // text throws NumberFormatException before the cache changes.
                int volume = Integer.parseInt(callBackParams);
                remoteServiceStatusCache.setVolume(volume);
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_REMOTE_SERVICE_STATUS_CHANGED_NOTIFY:
                remoteServiceStatusCache = XmlStringUtil.xml2Bean(callBackParams, RemoteServiceStatus.class);
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_DEV_CONF_STATE_NOTIFY:
                // valueOf needs the exact constant name and throws IllegalArgumentException
                // otherwise. On IDLE the chairman flag is cleared along with the status, so one
                // notification carries both changes.
                CallStatus callStatus = CallStatus.valueOf(callBackParams);
                if (callStatus == CallStatus.IDLE) {
                    remoteServiceStatusCache.setChairman(false);
                }
                remoteServiceStatusCache.setCallStatus(callStatus);
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_UPDATE_REMOTE_CHAIR_MAN_NOTIFY:
                // A null parameter counts as chairman true, whereas the certificate branch treats
                // null as false.
                boolean isChairman =
                    callBackParams == null || callBackParams.toLowerCase(Locale.ENGLISH).equals(TRUE);
                remoteServiceStatusCache.setChairman(isChairman);
                shareEventHandler.onRemoteServiceStatusChangedNotify(remoteServiceStatusCache);
                break;
            case IDEA_SHARE_ON_GET_SDK_LATEST_VERSION_RESULT:
                if (callbackMap.containsKey(callbackKey)) {
                    callbackMap.get(callbackKey).onSuccess(callBackParams);
                }
                break;
            case IDEA_SHARE_ON_CERT_VERIFY_RESULT:
                if (callbackMap.containsKey(callbackKey)) {
                    // Null or any text other than "true" in any case yields false, which is passed
                    // to the callback as a boxed Boolean.
                    Boolean isVerify = callBackParams != null && callBackParams.toLowerCase(Locale.ENGLISH).equals(TRUE);
                    callbackMap.get(callbackKey).onSuccess(isVerify);
                }
                break;
            case IDEA_SHARE_ON_SHARE_STATUS_CHANGED_NOTIFY:
                ShareStatusNotify shareStatusNotify = XmlStringUtil.xml2Bean(callBackParams, ShareStatusNotify.class);
                // DISCONNECT clears the connected flag; both STOPSHARING and DISCONNECT stop
                // screen projection, but only while CaptureService reports its service as online.
                ShareStatus shareStatus = shareStatusNotify.getShareStatus();
                if (shareStatus.equals(ShareStatus.DISCONNECT)) {
                    ShareServiceController.isConnected = false;
                }
                if (shareStatus.equals(ShareStatus.STOPSHARING) || shareStatus.equals(ShareStatus.DISCONNECT)) {
                    if (CaptureService.serviceOnline) {
                        ShareServiceController.getInstance().stopProjection();
                    }
                }
                // The share-status handler is notified after the flag and projection changes
                // above, so it sees the updated state.
                shareEventHandler.onShareStatusChangedNotify(shareStatusNotify.getShareStatus(),
                    shareStatusNotify.getReason());
                break;
            case IDEA_SHARE_ON_ENCODER_INFO_NOTIFY:
                // valueOf needs an exact EncoderEnum name. Only SOFT, with capture online and
                // currently in hard mode, switches to soft projection; any other value changes
                // nothing.
                EncoderEnum encoderEnum = EncoderEnum.valueOf(callBackParams);
                if (encoderEnum.equals(EncoderEnum.SOFT)) {
                    if (CaptureService.serviceOnline && CaptureService.isHardCapture) {
                        ShareServiceController.getInstance().startSoftProjection();
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every handled event, notifications included, so the key returned by
        // CallBackKeyMapper is cleared even when nothing was invoked, and callers must register
        // again for the next request.
        callbackMap.remove(callbackKey);
    }

    /**
     * initialize
     *
     * @param parms parms
     * @return int
     */
    private native int belteRexInitialize(String parms);

    /**
     * uninitialize
     *
     * @return int
     */
    private native int belteRexUninitialize();

    /**
     * belteRexSetLog
     *
     * @param logInfo logInfo
     * @return int
     */
    private native int belteRexSetLog(String logInfo);

    /**
     * belteRexSetDeviceType
     *
     * @param deviceType deviceType
     * @return int
     */
    private native int belteRexSetDeviceType(int deviceType);

    /**
     * belteRexSetTls
     *
     * @param tlsInfo tlsInfo
     * @return int
     */
    private native int belteRexSetTls(String tlsInfo);

    /**
     * belteRexDiscover
     *
     * @param discoverInfo discoverInfo
     * @return int
     */
    private native int belteRexDiscover(String discoverInfo);

    /**
     * belteRexConnect
     *
     * @param connectInfo connectInfo
     * @return int
     */
    private native int belteRexConnect(String connectInfo);

    /**
     * belteRexDisconnect
     *
     * @return int
     */
    private native int belteRexDisconnect();

    /**
     * belteRexPlay
     *
     * @return int
     */
    private native int belteRexPlay();

    /**
     * belteRexStop
     *
     * @return int
     */
    private native int belteRexStop();

    /**
     * belteRexGetShareStatus
     *
     * @return int
     */
    private native int belteRexGetShareStatus();

    /**
     * belteRexGetSdkVersion
     *
     * @return String
     */
    private native String belteRexGetSdkVersion();

    /**
     * belteRexGetSdkLatestVersion
     *
     * @return int
     */
    private native int belteRexGetSdkLatestVersion();

    /**
     * belteRexGetRemoteServiceStatus
     *
     * @return int
     */
    private native int belteRexGetRemoteServiceStatus();

    /**
     * belteRexSetRemoteMicMute
     *
     * @param isMute isMute
     * @return int
     */
    private native int belteRexSetRemoteMicMute(boolean isMute);

    /**
     * belteRexSetRemoteSpeakerVolume
     *
     * @param volume volume
     * @return int
     */
    private native int belteRexSetRemoteSpeakerVolume(int volume);

    /**
     * belteRexSetRemoteSpeakerMute
     *
     * @param isMute isMute
     * @return int
     */
    private native int belteRexSetRemoteSpeakerMute(boolean isMute);

    /**
     * belteRexSetRemoteCameraMute
     *
     * @param isMute isMute
     * @return int
     */
    private native int belteRexSetRemoteCameraMute(boolean isMute);

    /**
     * belteRexLeaveConference
     *
     * @param endingConference endingConference
     * @return int
     */
    private native int belteRexLeaveConference(boolean endingConference);

    /**
     * belteRexIsSupportH264
     *
     * @return boolean
     */
    private native boolean belteRexIsSupportH264();

    /**
     * belteRexSetVideoCapability
     *
     * @param capability capability
     * @return int
     */
    private native int belteRexSetVideoCapability(String capability);

    /**
     * belteRexSetAudioCapability
     *
     * @param capability capability
     * @return int
     */
    private native int belteRexSetAudioCapability(String capability);

    /**
     * belteRexGetPolicy
     *
     * @return String
     */
    private native String belteRexGetPolicy();

    /**
     * belteRexSetPolicy
     *
     * @param policy policy
     * @return int
     */
    private native int belteRexSetPolicy(String policy);

    /**
     * belteRexSendAudioData
     *
     * @param data data
     * @param dataLen dataLen
     * @return int
     */
    private native int belteRexSendAudioData(byte[] data, int dataLen);

    /**
     * belteRexSetVideoResolution
     *
     * @param videoResolution videoResolution
     * @return int
     */
    private native int belteRexSetVideoResolution(String videoResolution);

    /**
     * belteRexShowBitmap
     *
     * @param bitmap bitmap
     * @param width width
     * @param height height
     * @return int
     */
    private native int belteRexShowBitmap(byte[] bitmap, int width, int height);

    /**
     * jniInit
     */
    private native void jniInit();

    /**
     * belteRexSetAndroidObject
     *
     * @param androidObject androidObject
     * @return int
     */
    private native int belteRexSetAndroidObject(Context androidObject);
}
