package com.huawei.idea.ideasharesdk.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.huawei.idea.ideasharesdk.exception.IdeaCustomException;
import com.huawei.idea.ideasharesdk.exception.IdeaInitException;
import com.huawei.idea.ideasharesdk.jni.BelteRexSdkJni;
import com.huawei.idea.ideasharesdk.jni.JniCallbackError;
import com.huawei.idea.ideasharesdk.media.AudioCapture;
import com.huawei.idea.ideasharesdk.media.ScreenCapture;
import com.huawei.idea.ideasharesdk.object.AppInfo;
import com.huawei.idea.ideasharesdk.object.ConnectInfo;
import com.huawei.idea.ideasharesdk.object.ConnectResult;
import com.huawei.idea.ideasharesdk.object.DeviceType;
import com.huawei.idea.ideasharesdk.object.DiscoverInfo;
import com.huawei.idea.ideasharesdk.object.DiscoverResult;
import com.huawei.idea.ideasharesdk.object.GpuAcceleration;
import com.huawei.idea.ideasharesdk.object.LogInfo;
import com.huawei.idea.ideasharesdk.object.LogLevel;
import com.huawei.idea.ideasharesdk.object.RemoteServiceStatus;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.object.SharingMode;
import com.huawei.idea.ideasharesdk.object.SharingPolicy;
import com.huawei.idea.ideasharesdk.object.SharingQuality;
import com.huawei.idea.ideasharesdk.object.TlsInfo;
import com.huawei.idea.ideasharesdk.service.CaptureService;
import com.huawei.idea.ideasharesdk.utils.LogUtil;
import com.belterex.videoengine.HarmonyCaptureScreen;

import java.security.InvalidParameterException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>该类是ShareServiceController接口的具体实现类。ShareServiceController类是SDK执行投屏操作的核心类。
 * 一次连接中，可实例化一个ShareServiceController，用于处理该连接中的各种操作，该类的调用结果通过回调的方式保
 * 存到相关Callback接口类完成产品用户的结果呈现。 </p>
 */
public class ShareServiceController implements IShareServiceController {
    /**
     * audio permission code.
     */
    private static final int POLICY_ID = 102;
    /**
     * Projection media permission code.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 101;
    /**
     * ShareServiceController instance.
     */
    private static ShareServiceController instance;
    /**
     * Connection success flag.
     */
    public static volatile boolean isConnected = false;
    /**
     * ShareServiceController class log tag.
     */
    private final String TAG = ShareServiceController.class.getSimpleName();

    /**
     * Used to store the asynchronous operation callback.
     */
    private final Map<String, Callback> callbackMap = new ConcurrentHashMap<String, Callback>();
    /**
     * Share policy switch.
     */
    private boolean audioSwitchEnabled = false;
    /**
     * BelteRexSdkJni instance
     */
    private final BelteRexSdkJni belteRexSdkJni;
    /**
     * Used to set and record share policy.
     */
    private SharingPolicy sharingPolicy;
    /**
     * MediaProjection instance.
     */
    private MediaProjection mediaProjection;
    /**
     * AudioCapture instance.
     */
    private AudioCapture audioCapture;
    /**
     * ScreenCapture instance.
     */
    private ScreenCapture screenCapture;
    /**
     * The intent instance of CaptureService.
     */
    private Intent captureIntent;
    /**
     * The activity instance.
     */
    private Activity customerActivity;

    /**
     * The construction method of ShareServiceController.
     *
     * @param context docking libs need Android Context Instance.
     * @param appInfo app information.
     * @param handler share state callback class.
     */
    private ShareServiceController(Context context, AppInfo appInfo, IShareEventHandler handler) {
        // The JNI wrapper gets the same callbackMap that the public methods fill. Async results
        // are matched to callers by the AsyncControlEvent key, so a key used here must match the
        // one the native side reports.
        belteRexSdkJni = new BelteRexSdkJni(callbackMap, handler);
        belteRexSdkJni.loadLib();
        LogInfo logInfo = appInfo.getLogInfo();
        if (logInfo == null) {
            // Without caller log settings, logs go to the app's external Documents directory at
            // INFO level, enabled. The filled-in LogInfo is written back into appInfo, so
            // initialize sees the same settings.
            String path =
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            logInfo = new LogInfo(path, LogLevel.INFO, true);
            appInfo.setLogInfo(logInfo);
        }
        // Logging is configured before the policy and native initialization, so their log lines
        // reach the chosen path.
        setLog(logInfo);
        LogUtil.info(TAG, "ShareServiceController: Set log path complete...");
        // Default policy is fluency first, GPU acceleration on, wireless projection, compatibility
        // off. enableAudio and setCompatibility change this same object and resend it whole.
        sharingPolicy = new SharingPolicy(
                SharingQuality.FLUENCY_FIRST,
                GpuAcceleration.OPEN,
                SharingMode.WIRELESS_PROJECTION
        );
        sharingPolicy.setCompatibility(false);
        belteRexSdkJni.setAndroidObject(context);
        LogUtil.info(TAG, "ShareServiceController: Set Android Objects success...");
        // If initialization fails, the constructor throws before create assigns instance. A later
        // create will try again from scratch.
        int ret = belteRexSdkJni.initialize(appInfo);
        if (ret != 0) {
            throw new IdeaInitException("DataProjection Fail to Init...");
        }
    }

    /**
     * Get BelteRexSdkJni instance.
     *
     * @return BelteRexSdkJni instance.
     */
    public BelteRexSdkJni getBelteRexSdkJni() {
        return belteRexSdkJni;
    }

    /**
     * The public construction method of ShareServiceController.
     *
     * @param context  docking libs need Android Context Instance. If this parameter is
     *                 null, an InvalidParameterException is thrown.
     * @param appInfo  app information.
     * @param callback share state callback class.
     * @return ShareServiceController instance.
     */
    public static IShareServiceController create(Context context, AppInfo appInfo, IShareEventHandler callback) {
        if (null == context || null == appInfo || null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        // One instance per process. Later calls return the existing controller and ignore the new
        // context, appInfo and handler until destroy clears it.
        if (instance == null) {
            instance = new ShareServiceController(context, appInfo, callback);
        }
        return instance;
    }

    /**
     * get instance.
     *
     * @return ShareServiceController
     */
    public static ShareServiceController getInstance() {
        // Returns null before create succeeds and after destroy.
        return instance;
    }

    /**
     * <p>This service is used to discover available server devices.</p>
     *
     * @param tag        Label information, user-defined.
     * @param searchAttr searchAttr.
     * @param delayMs    delayMs.
     * @param callback   callback Returns the result of task execution callback function.
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int discover(String tag, String searchAttr, int delayMs, Callback<DiscoverResult> callback) {
        if (null == tag || null == searchAttr || null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        // Locale.ENGLISH keeps the upper-casing independent of the device locale. With the default
        // locale, a Turkish setting would map 'i' to a dotted capital.
        DiscoverInfo discoverInfo = new DiscoverInfo(tag.toUpperCase(Locale.ENGLISH), searchAttr, delayMs);
        // The callback is registered before the native call, so a fast result still finds it. Each
        // event has one slot, so a second discover before the first completes replaces the earlier
        // callback.
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_DISCOVER, callback);
        LogUtil.info(TAG, "discover: Discovering device xml success...");
        return belteRexSdkJni.discoverAsync(discoverInfo);
    }

    /**
     * Resource release.
     *
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int destroy() {
        // Local capture and the service are released before the native side is torn down.
        stopProjection();
        if (belteRexSdkJni == null) {
            LogUtil.info(TAG, "create object before destroy it...");
            return 0;
        }
        int ret = belteRexSdkJni.destroy();
        // Clearing instance lets the next create build a fresh controller with new arguments.
        instance = null;
        return ret;
    }

    /**
     * <p>This service is used to set the device type corresponding to the production
     * client when integrating the SDK.</p>
     *
     * @param deviceType device type.
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int setDeviceType(DeviceType deviceType) {
        if (null == deviceType) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        return belteRexSdkJni.setDeviceType(deviceType);
    }

    /**
     * Set the storage address of SDK log files.
     *
     * @param logInfo logInfo
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int setLog(LogInfo logInfo) {
        if (null == logInfo) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.validateLogPath(logInfo.getPath());
        // The level is passed as the enum ordinal, so reordering LogLevel changes the numeric
        // level the logger receives.
        LogUtil.setLogLevel(logInfo.getLogLevel().ordinal());
        LogUtil.setLogPath(logInfo.getPath());
        LogUtil.setLogSwitch(logInfo.isEnable());
        LogUtil.info(TAG, "setLog: create log directory success...");
        return belteRexSdkJni.setLog(logInfo);
    }

    /**
     * <p>
     * Set the encryption method and cipher suite.
     * </p>
     *
     * @param tlsInfo  Information of the encryption method and cipher suite.
     * @param callback Returns the result of task execution callback function.
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int setTls(TlsInfo tlsInfo, Callback<Boolean> callback) {
        if (null == tlsInfo || null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "setTls: tls str");
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_SET_TLS, callback);
        return belteRexSdkJni.setTlsAsync(tlsInfo);
    }

    /**
     * enable audio share or not, only used in SDK versions higher than Android10.
     *
     * @param activity the activity
     * @param enable   enable or not
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int enableAudio(Activity activity, boolean enable) {
        // Below Android 10, audio capture is refused with code 7, and the switch is forced off
        // without sending a policy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            audioSwitchEnabled = false;
            LogUtil.info(TAG, "Sdk version not support audio capture...");
            return 7;
        }
        LogUtil.info(TAG, "enableAudio: called...");
        sharingPolicy.setShareAudio(enable);
        int ret = belteRexSdkJni.setSharingPolicy(sharingPolicy);
        // audioSwitchEnabled follows only settings the native side accepted (ret 0). The policy
        // object keeps the requested flag either way.
        if (ret == 0) {
            audioSwitchEnabled = enable;
            // If sharing is already running, the microphone permission is requested here.
            // Otherwise confirmPermissionBeforeSharing asks for it before projection starts.
            if (audioSwitchEnabled && CaptureService.serviceOnline && null != activity) {
                if (!isAudioPermissionGranted()) {
                    LogUtil.info(TAG, "apply audio permission while projection...");
                    ActivityCompat.requestPermissions(activity,
                            new String[] {Manifest.permission.RECORD_AUDIO}, POLICY_ID);
                }
            }
        }
        return ret;
    }

    /**
     * Set compatibility of browse.
     *
     * @param isCompatibility compatibility
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int setCompatibility(boolean isCompatibility) {
        LogUtil.info(TAG, "setCompatibility: called...");
        // The whole policy is resent, so the current audio flag goes out again with the
        // compatibility change.
        sharingPolicy.setCompatibility(isCompatibility);
        return belteRexSdkJni.setSharingPolicy(sharingPolicy);
    }

    /**
     * <p>This service is used to connect to the server device. At most 8 addresses
     * are accepted.</p>
     *
     * @param connectInfo connectInfo.
     * @param callback    callback Returns the result of task execution callback function.
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int connect(ConnectInfo connectInfo, Callback<ConnectResult> callback) {
        if (null == connectInfo || null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "connect: called...");
        // With no addresses, the callback fails at once on the caller's thread and 1 is returned.
        // The native side is never called and the callback is not stored.
        if (connectInfo.getAddressNum() == 0) {
            LogUtil.info(TAG, "invalid network status...");
            callback.onFailed(JniCallbackError.IDEA_SHARE_CONNECT_ERROR.ordinal(),
                    JniCallbackError.IDEA_SHARE_CONNECT_ERROR.name());
            return 1;
        }
        String[] parameters = connectInfo.getAddressArray();
        // At most 8 addresses, and the array length must equal the declared count. For example, a
        // count of 2 with 3 entries throws.
        if (parameters.length > 8 || parameters.length != connectInfo.getAddressNum()) {
            throw new InvalidParameterException("invalid ip address info...");
        }
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_CONNECT, callback);
        return belteRexSdkJni.connectAsync(connectInfo);
    }

    /**
     * <p>disconnect the connection.</p>
     *
     * @param callback callback.
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int disconnect(Callback<Void> callback) {
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "disconnect: called...");
        // Local capture stops before the disconnect request, so no frames are sent on a link being
        // closed.
        stopProjection();
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_DISCONNECT, callback);
        return belteRexSdkJni.disconnectAsync();
    }

    /**
     * <p> App requests permission to start data projection</p>
     *
     * @param activity The activity of data projection
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int confirmPermissionBeforeSharing(Activity activity) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (activity != null) {
            customerActivity = activity;
        } else {
            throw new InvalidParameterException("parameter can not be null...");
        }
        // The audio permission prompt uses request code 102 and the projection consent uses 101,
        // so the app's result handlers can tell them apart.
        if (audioSwitchEnabled) {
            if (!isAudioPermissionGranted()) {
                LogUtil.info(TAG, "confirmPermissionBeforeSharing: apply audio permission...");
                ActivityCompat.requestPermissions(customerActivity,
                        new String[] {Manifest.permission.RECORD_AUDIO}, POLICY_ID);
            }
        }
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            throw new IdeaCustomException("mediaProjectionManager is null object...");
        }
        // start activity
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        // Returning 0 only means the consent screen was launched. The user's answer arrives in the
        // activity's onActivityResult and must be passed on to startSharing.
        LogUtil.info(TAG, "confirmPermissionBeforeSharing: Got User Projection Permission...");
        return 0;
    }

    /**
     * <p>This service is used to start screen data projection.</p>
     * <p>1.The {@link #connect(ConnectInfo, Callback)} service is invoked and has config
     * successfully;</p>
     * <p>2.The connection with the server device has been established;</p>
     * <p>3.The {@link #confirmPermissionBeforeSharing(Activity)} service has been
     * invoked successfully;</p>
     *
     * @param requestCode request code.
     * @param resultCode  result code.
     * @param intent      intent.
     * @param callback    callback.
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int startSharing(int requestCode, int resultCode, Intent intent, Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        // If a capture service is still online, it is stopped and 1 is returned instead of
        // starting a new share. stopProjection also clears customerActivity, so a retry must first
        // go through confirmPermissionBeforeSharing again; otherwise the next call throws
        // "activity is null".
        if (CaptureService.serviceOnline) {
            // stop existing projection service
            stopProjection();
            LogUtil.error(TAG, "stop existing projection service...serviceOnline = " + CaptureService.serviceOnline);
            return 1;
        }
        // Only a RESULT_OK answer for request code 101 proceeds. Any other pair, including a user
        // refusal, returns 1 without starting anything.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_MEDIA_PROJECTION) {
            LogUtil.info(TAG, "startSharing: Permission granted...");
            if (customerActivity == null) {
                throw new IdeaCustomException("activity is null...");
            }
            if (intent == null || callback == null) {
                throw new InvalidParameterException("intent can not be null...");
            }
            MediaProjectionManager manager =
                    (MediaProjectionManager) customerActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager == null) {
                throw new IdeaCustomException("mediaProjectionManager is null object...");
            }
            // The projection token is kept for startHardProjection, startSoftProjection and
            // startAudioCapture, which run later once the capture service is up.
            mediaProjection = manager.getMediaProjection(resultCode, intent);

            captureIntent = new Intent(customerActivity, CaptureService.class);
            // AUDIO_SUPPORT is set only when microphone permission is granted and a projection
            // exists. Without it, the service starts video only.
            if (isAudioPermissionGranted() && mediaProjection != null && belteRexSdkJni != null) {
                LogUtil.info(TAG, "startSharing: init audio component...");
                captureIntent.putExtra("AUDIO_SUPPORT", true);
            }
            // From Android 8 on, the capture service is started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogUtil.info(TAG, "startSharing: Starting foreground projection service...");
                customerActivity.startForegroundService(captureIntent);
            } else {
                LogUtil.info(TAG, "startSharing: Starting normal projection service...");
                customerActivity.startService(captureIntent);
            }
            // Returning 0 means the service was started. The outcome of the share arrives later
            // through the IDEA_SHARE_PLAY callback.
            callbackMap.put(AsyncControlEvent.IDEA_SHARE_PLAY, callback);
            return 0;
        }
        LogUtil.info(TAG, "startSharing: User Permission Not Authorized...");
        return 1;
    }

    /**
     * check audio permission granted.
     *
     * @return granted or not
     */
    private boolean isAudioPermissionGranted() {
        LogUtil.info(TAG, "isAudioPermissionGranted: check permission...");
        // The SDK level test short-circuits first, so below Android 10 this returns false without
        // touching customerActivity. From Android 10 on it reads customerActivity, which only
        // confirmPermissionBeforeSharing sets and stopProjection clears.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ActivityCompat.checkSelfPermission(customerActivity.getApplicationContext(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Start audio capture component.
     */
    public void startAudioCapture() {
        // audioCapture must be null, so repeated calls never start a second recorder on the same
        // projection.
        if (mediaProjection != null && audioCapture == null) {
            LogUtil.debug(TAG, "startAudioCapture: ");
            audioCapture = new AudioCapture(mediaProjection, belteRexSdkJni);
            audioCapture.startAudioRecording();
        }
    }

    /**
     * <p>Start projection as hard mode</p>
     */
    public void startHardProjection() {
        if (mediaProjection != null) {
            LogUtil.info(TAG, "startHardProjection: Hard projection started...");
            // Hard mode hands the projection to HarmonyCaptureScreen. Setting isHardCapture makes
            // stopProjection stop the projection directly instead of a ScreenCapture.
            HarmonyCaptureScreen.setProjectionResult(mediaProjection);
            CaptureService.isHardCapture = true;
        } else {
            LogUtil.error(TAG, "startHardProjection: MediaProjection is null...");
        }
    }

    /**
     * <p>Start projection as soft mode.</p>
     */
    public void startSoftProjection() {
        LogUtil.info(TAG, "startSoftProjection called: ");
        // Soft mode needs both the projection and the activity. Otherwise it only logs, and
        // isHardCapture keeps its old value.
        if (mediaProjection != null && customerActivity != null) {
            screenCapture = new ScreenCapture(customerActivity, mediaProjection);

            screenCapture.startProjection();
            screenCapture.sendingScreenData();

            CaptureService.isHardCapture = false;
            LogUtil.info(TAG, "startSoftProjection: Start soft capture signal...");
            return;
        }
        LogUtil.error(TAG, "startSoftProjection: Invalid Media Projection or activity is null...");
    }

    /**
     * <p>This service is used to stop screen data projection.</p>
     *
     * @param callback callback.
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int stopSharing(Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        // Local capture stops first. The native side is then asked to end the share, and the
        // result comes through IDEA_SHARE_STOP.
        stopProjection();
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_STOP, callback);
        return belteRexSdkJni.shareStopAsync();
    }

    /**
     * <p>stop projection.</p>
     */
    public void stopProjection() {
        // Teardown order is audio first, then the capture matching the current mode, then the
        // service. Audio is stopped before the projection it records from goes away.
        if (audioCapture != null) {
            LogUtil.info(TAG, "stopAudio: Stopping audio capture...");
            audioCapture.stopAudioCapture();
        }
        // isHardCapture is static and is only written when a projection mode starts. Whichever
        // mode ran last decides which of the two stop paths runs here.
        if (!CaptureService.isHardCapture && screenCapture != null) {
            LogUtil.info(TAG, "stopProjection: Stopping soft capture...");
            screenCapture.stopProjection();
        }
        if (CaptureService.isHardCapture && mediaProjection != null) {
            LogUtil.info(TAG, "stopProjection: hard capture stop media projection...");
            mediaProjection.stop();
        }
        LogUtil.info(TAG, "stopProjection: serviceIsLive = " + CaptureService.serviceOnline);
        if (customerActivity != null && captureIntent != null) {
            LogUtil.info(TAG, "stopProjection: stopService ...");
            customerActivity.stopService(captureIntent);
        }
        // Every reference is cleared, and serviceOnline is forced to false even when nothing was
        // running. After this, a new share needs fresh user consent through
        // confirmPermissionBeforeSharing.
        CaptureService.serviceOnline = false;
        audioCapture = null;
        screenCapture = null;
        captureIntent = null;
        mediaProjection = null;
        customerActivity = null;
    }

    /**
     * <p>This service is used to obtain the current sharing state.</p>
     *
     * @return current share status
     */
    @Override
    public ShareStatus getShareStatus() {
        LogUtil.info(TAG, "getShareStatus: called");
        // This is a synchronous query; no callback is registered.
        return belteRexSdkJni.getStatus();
    }

    /**
     * <p>This service returns the current SDK version information.</p>
     *
     * @return current sdk version
     */
    @Override
    public String getSDKVersion() {
        LogUtil.info(TAG, "getSDKVersion: called");
        return belteRexSdkJni.getSDKVersion();
    }


    /**
     * get sdk latest version info.
     *
     * @param callback Returns the result of task execution callback function
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int getSdkLatestVersion(Callback<String> callback) {
        // The connection check comes before the null check, so on a disconnected controller even a
        // null callback yields IdeaCustomException. The remote-control methods below follow the
        // same order.
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "getSdkLatestVersion: called");
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_GET_SDK_LATEST_VERSION, callback);
        return belteRexSdkJni.getSDKLatestVersionAsync();
    }

    /**
     * <p>obtain the current server state..</p>
     *
     * @param callback Returns the status of task execution callback function
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int getRemoteServiceStatus(Callback<RemoteServiceStatus> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "getRemoteServiceStatus: called");
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_GET_REMOTE_SERVICE_STATUS, callback);
        return belteRexSdkJni.getRemoteServiceStatusAsync();
    }

    /**
     * <p>set microphone mute of data projection.</p>
     *
     * @param isMute is mute
     * @param callback Status of data projection microphone setting
     * @return 0 represents success, negative number represents failed
     */
    @Override
    public int setRemoteMicMute(boolean isMute, Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "setRemoteMicMute: isMute = " + isMute);
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_SET_REMOTE_MIC_MUTE, callback);
        return belteRexSdkJni.setRemoteMicMuteAsync(isMute);
    }

    /**
     * <p>set remote speaker volume.</p>
     *
     * @param volume   remote speaker volume, range 0~21
     * @param callback Returns the result of task execution callback function
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int setRemoteSpeakerVolume(int volume, Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        // Volume 0 and 21 are both accepted. Out-of-range values throw IdeaCustomException, not
        // InvalidParameterException, and nothing is stored.
        if (volume < 0 || volume > 21) {
            throw new IdeaCustomException("Invalid volume value...");
        }
        LogUtil.info(TAG, "setRemoteSpeakerVolume: volume = " + volume);
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_SET_REMOTE_SPEAKER_VOLUME, callback);
        return belteRexSdkJni.setRemoteSpeakerVolumeAsync(volume);
    }

    /**
     * <p>set remote speaker mute.</p>
     *
     * @param isSpeakerMute speaker mute state
     * @param callback      Returns the result of task execution callback function
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int setRemoteSpeakerMute(boolean isSpeakerMute, Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "setRemoteSpeakerMute: isSpeakerMute" + isSpeakerMute);
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_SET_REMOTE_SPEAKER_MUTE, callback);
        return belteRexSdkJni.setRemoteSpeakerMuteAsync(isSpeakerMute);
    }

    /**
     * <p>set remote camera mute.</p>
     *
     * @param isCameraMuted camera mute state
     * @param callback      Returns the result of task execution callback function
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int setRemoteCameraMute(boolean isCameraMuted, Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "setRemoteSpeakerMute: isCameraMute" + isCameraMuted);
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_SET_REMOTE_CAMERA_MUTE, callback);
        return belteRexSdkJni.setRemoteCameraMuteAsync(isCameraMuted);
    }

    /**
     * <p>Leave the conference, optionally ending it.</p>
     *
     * @param isEndMeeting end meeting state
     * @param callback     Returns the result of task execution callback function
     * @return 0 represents success, non-zero represents failed
     */
    @Override
    public int leaveConference(boolean isEndMeeting, Callback<Void> callback) {
        if (!isConnected) {
            throw new IdeaCustomException("Not connected...");
        }
        if (null == callback) {
            throw new InvalidParameterException("parameter can not be null...");
        }
        LogUtil.info(TAG, "leaveConference: isEndConference" + isEndMeeting);
        callbackMap.put(AsyncControlEvent.IDEA_SHARE_LEAVE_CONFERENCE, callback);
        return belteRexSdkJni.leaveConferenceAsync(isEndMeeting);
    }
}
