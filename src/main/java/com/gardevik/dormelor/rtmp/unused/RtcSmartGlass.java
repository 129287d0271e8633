/*
 * Runs a video call screen on the RongCloud IM and RTC SDKs. onCreate reads the room id, the token
 * endpoint and the user fields from the intent. checkPermissions then either starts the connection
 * at once or asks for the missing permissions, and onRequestPermissionsResult resumes from there.
 * The connection is a chain: getToken posts to the token endpoint on an IO thread, connect logs
 * into the IM client on the main thread, and joinRoom starts the local camera, joins, publishes
 * the default streams and subscribes to streams already present. roomEventsListener handles later
 * remote changes, and setText appends every step to a status line.
 */
package com.gardevik.dormelor.rtmp.unused;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.rongcloud.rtc.api.RCRTCConfig;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;

import com.gardevik.dormelor.R;
import com.gardevik.dormelor.rtmp.rongyun.RongYunUtil;
import com.gardevik.dormelor.rtmp.utils.NetUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RtcSmartGlass extends Activity {

    /**
     * Replaced in onCreate by the "roomID" extra, which is null if the intent lacks it; joinRoom
     * passes this value to the engine.
     */
    private static String ROOMID = "112233";
    /**
     * There are permission sets for API levels below 33 and from 33 on; checkPermissions picks
     * one, and the second swaps storage reading for the three READ_MEDIA permissions.
     */
    private static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET",
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private static final String[] MANDATORY_PERMISSIONS_33 = {
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.RECORD_AUDIO",
            "android.permission.INTERNET",
            "android.permission.CAMERA",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"
    };
    /**
     * Holds the denied permissions; filled by checkPermissions and rebuilt from each permission
     * result.
     */
    List<String> unGrantedPermissions;
    private EditText editText;
    /**
     * Set when the join succeeds and cleared after leaving; onRemoteUserPublishResource subscribes
     * through it.
     */
    private RCRTCRoom rcrtcRoom = null;
    private TextView tv_textView;
    private FrameLayout frameyout_localUser;
    private FrameLayout frameyout_remoteUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtc_smartglass);
        Intent intent = getIntent();
        // Extras are read before checkPermissions because it can start the connection immediately,
        // and getToken reads these fields.
        ROOMID = intent.getStringExtra("roomID");
        tokenUri = intent.getStringExtra("tokenUri");
        projectId = intent.getStringExtra("projectId");
        userId = intent.getStringExtra("userId");
        name = intent.getStringExtra("name");
        portraitUri = intent.getStringExtra("portraitUri");
        checkPermissions();
        editText = (EditText) findViewById(R.id.edit_room);
        tv_textView = (TextView) findViewById(R.id.tv_textView);
        frameyout_localUser = (FrameLayout) findViewById(R.id.frameyout_localUser);
        frameyout_remoteUser = (FrameLayout) findViewById(R.id.frameyout_remoteUser);




    }

    /**
     * The two user buttons only append a label to the status line; they do not change who is in
     * the call.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_leave:
                // 退出通话房间
                leaveRoom();
                break;
            case R.id.btn_user1:
                setText("当前用户1");
                break;
            case R.id.btn_user2:
                setText("当前用户2");
                break;
        }
    }

    /**
     * 连接工作流
     */
    private void exeConnection() {
        // getToken blocks on a network call, so it runs on the IO scheduler, and the token is
        // delivered on the main thread before connect uses the IM client.
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String token = getToken();
                e.onNext(token);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String token) throws Exception {
                connect(token);
            }
        });
    }

    private String tokenUri;
    private String projectId;
    private String userId;
    private String name;
    private String portraitUri;

    /**
     * 获取融云TOKEN
     *
     * @return 提供给融云服务器校验身份的令牌path
     */
    private String getToken() {
        try {
            // Sends projectId, userId, name and portraitUri as a JSON body by POST to tokenUri,
            // with the current time added as a t query value so each request URL differs.
            OkHttpClient okHttpClient = NetUtil.getMiniAppInfo().getOkHttpClient();
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("projectId", projectId);
            jsonObject.put("userId", userId);
            jsonObject.put("name", name);
            jsonObject.put("portraitUri", portraitUri);
            RequestBody body = RequestBody.create(type, jsonObject.toString());
            Request request = new Request.Builder().url(tokenUri + "?t=" + System.currentTimeMillis()).post(body).build();
            Call call = okHttpClient.newCall(request);
            // execute is synchronous. The token is read from data.token, and optString yields an
            // empty string when that key is missing, while a missing data object throws and falls
            // into the catch.
            Response response = call.execute();
            JSONObject responseObj = new JSONObject(response.body().string());
            JSONObject dataObj = responseObj.optJSONObject("data");
            return dataObj.optString("token");
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged to the status line, and the method then returns an empty token.
            setText("获取TOKEN失败：" + e);
        }
        return "";

    }

    /**
     * 手机连接融云RTM消息系统
     *
     * @param token
     */
        private void connect(String token) {
        // An existing IM connection skips straight to joinRoom and returns, so the push cancel at
        // the end runs only when a new connect is issued, and right after issuing it rather than
        // after its callback.
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            joinRoom();
            return;
        }else {
            // A successful IM login continues to joinRoom; an error only logs its code name.
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userid) {
                    setText("登录成功");
                    joinRoom();
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode e) {
                    setText("登录IM失败 ：" + e.name());
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });

        }
        RongYunUtil.cancelRongYunPush();
    }
    private void joinRoom() {

        // The engine is initialised on every join, with hardware decoding and encoding enabled,
        // before the default video stream is configured.
        RCRTCConfig.Builder config = RCRTCConfig.Builder.create();
        // 硬件解码
        config.enableHardwareDecoder(true);
        // 硬件编码
        config.enableHardwareEncoder(true);

        // 初始化RCRTCEngine
        RCRTCEngine.getInstance().init(getApplicationContext(), config.build());

        // The default camera stream is 1080 by 1920 at 30 frames per second, with the rate kept
        // between 200 and 900.
        RCRTCVideoStreamConfig.Builder videoConfigBuilder = RCRTCVideoStreamConfig.Builder.create();
        videoConfigBuilder.setVideoResolution(RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_1080_1920);
        videoConfigBuilder.setVideoFps(RCRTCParamsType.RCRTCVideoFps.Fps_30);
        videoConfigBuilder.setMinRate(200);
        videoConfigBuilder.setMaxRate(900);

        // 设置视频流配置
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoConfig(videoConfigBuilder.build());
        // The local preview is attached and capture started before joining, so the camera runs
        // even if the join then fails.
        RCRTCVideoView localView = new RCRTCVideoView(this.getApplicationContext());
        // 设置本地摄像头预览
        RCRTCEngine.getInstance().getDefaultVideoStream().setVideoView(localView);
        frameyout_localUser.addView(localView);
        // 开始视频采集
        RCRTCEngine.getInstance().getDefaultVideoStream().startCamera(null);
        // 加入房间
        RCRTCEngine.getInstance().joinRoom(ROOMID, new IRCRTCResultDataCallback<RCRTCRoom>() {

            @Override
            public void onSuccess(RCRTCRoom room) {
                // The success work is posted to the UI thread because it adds remote views.
                // rcrtcRoom and the room listener are set before publishing and subscribing, so
                // later remote events find the room.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setText("加入房间成功");
                        rcrtcRoom = room;
                        room.registerRoomListener(roomEventsListener);
                        // 发布默认音视频流
                        publishDefaultAVStream(room);
                        // 加入房间时，获取远端已发布流并且进行订阅订阅
                        subscribeAVStream(room);
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                // A failed join only logs the reason; the local camera and preview stay as they
                // were.
                setText("加入房间失败：" + errorCode.getReason());
            }
        });

    }

    /**
     * Empty or null text clears the line; any other text is appended after an arrow, so "A"
     * followed by "B" reads "A->B". Posting to the UI thread lets callers on background threads,
     * such as getToken, use it.
     */
    private void setText(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(str)) {
                    tv_textView.setText("");
                } else {
                    StringBuffer sb = new StringBuffer();
                    sb.append(tv_textView.getText()).append("->").append(str);
                    tv_textView.setText(sb.toString());
                }
            }
        });
    }

    /**
     * Leaving clears both video frames, shows a toast, empties the status line and drops
     * rcrtcRoom, all on the UI thread after the engine confirms.
     */
    private void leaveRoom() {
        // 退出房间，结束通话
        RCRTCEngine.getInstance().leaveRoom(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frameyout_localUser.removeAllViews();
                        frameyout_remoteUser.removeAllViews();
                        Toast.makeText(RtcSmartGlass.this, "退出成功!", Toast.LENGTH_SHORT).show();
                        setText(null);
                        rcrtcRoom = null;
                    }
                });
            }

            @Override
            public void onFailed(RTCErrorCode errorCode) {
                // A failed leave keeps the views and rcrtcRoom as they were.
                setText("退出房间失败：" + errorCode.getReason());
            }
        });
    }

    /**
     * 回调
     */
    private IRCRTCRoomEventsListener roomEventsListener = new IRCRTCRoomEventsListener() {
        @Override
        public void onLeaveRoom(int i) {

        }

        @Override
        public void onUserJoined(final RCRTCRemoteUser user) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RtcSmartGlass.this, "用户：" + user.getUserId() + " 加入房间", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onUserLeft(RCRTCRemoteUser user) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    frameyout_remoteUser.removeAllViews();
                }
            });
        }

        @Override
        public void onUserOffline(RCRTCRemoteUser user) {

        }

        @Override
        public void onRemoteUserPublishResource(final RCRTCRemoteUser remoteUser, final List<RCRTCInputStream> streams) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (RCRTCInputStream inputStream : streams) {
                        if (inputStream.getMediaType() == RCRTCMediaType.VIDEO) {
                            // 视频流
                            RCRTCVideoView videoView = new RCRTCVideoView(getApplicationContext());
                            frameyout_remoteUser.removeAllViews();
                            frameyout_remoteUser.addView(videoView);
                            RCRTCVideoInputStream videoInputStream = (RCRTCVideoInputStream) inputStream;
                            videoInputStream.setVideoView(videoView);
                            videoInputStream.setStreamType(RCRTCStreamType.NORMAL);
                        }
                    }
                    rcrtcRoom.getLocalUser().subscribeStreams(streams, new IRCRTCResultCallback() {
                        @Override
                        public void onSuccess() {
                            setText("订阅成功");
                        }

                        @Override
                        public void onFailed(RTCErrorCode e) {
                            setText("订阅失败：" + e);
                        }
                    });
                }
            });
        }

        @Override
        public void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    frameyout_remoteUser.removeAllViews();
                }
            });
        }

        @Override
        public void onPublishLiveStreams(List<RCRTCInputStream> rcrtcInputStreams) {

        }

        @Override
        public void onUnpublishLiveStreams(List<RCRTCInputStream> rcrtcInputStreams) {

        }

        @Override
        public void onRemoteUserMuteAudio(RCRTCRemoteUser rcrtcRemoteUser, RCRTCInputStream rcrtcInputStream, boolean b) {

        }

        @Override
        public void onRemoteUserMuteVideo(RCRTCRemoteUser rcrtcRemoteUser, RCRTCInputStream rcrtcInputStream, boolean b) {

        }
    };

    /**
     * Publishes the local user's default streams, including the camera stream configured in
     * joinRoom, and logs the result.
     */
    private void publishDefaultAVStream(RCRTCRoom room) {
        room.getLocalUser().publishDefaultStreams(new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                setText("发布资源成功");
            }

            @Override
            public void onFailed(RTCErrorCode e) {
                setText("发布失败：" + e.getReason());
            }
        });
    }

    private void subscribeStreams(RCRTCRoom rcrtcRoom) {
        // Subscribes to every stream of the remote user with id "003"; both outcomes are ignored.
        RCRTCRemoteUser remoteUser = rcrtcRoom.getRemoteUser("003");
        rcrtcRoom.getLocalUser().subscribeStreams(remoteUser.getStreams(), new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(final RTCErrorCode e) {
            }
        });
    }

    //检查权限列表
    private void checkPermissions() {
        unGrantedPermissions = new ArrayList<>();
        String[] permissions = MANDATORY_PERMISSIONS;
        // TIRAMISU is API level 33, from which the second permission set applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = MANDATORY_PERMISSIONS_33;
        }


        // 逐个判断你要的权限是否已经通过
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 添加还未授予的权限到unGrantedPermissions
                unGrantedPermissions.add(permission);
            }
        }
        // With nothing missing, the connection starts now; otherwise request code 0 is used and
        // the flow continues in onRequestPermissionsResult.
        if (unGrantedPermissions.size() == 0) { // 已经全部授权
            exeConnection();
        } else { // 请求权限方法
            String[] strings = new String[unGrantedPermissions.size()];
            ActivityCompat.requestPermissions(this, unGrantedPermissions.toArray(strings), 0);

        }
    }

    /**
     * finish leaves the room first, so every path that closes the screen through finish, including
     * a permission denial, ends the call.
     */
    @Override
    public void finish() {
        leaveRoom();
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The denied list is rebuilt from this result alone. A denied permission with no rationale
        // to show closes the page. Otherwise all denied permissions are requested again together. The
        // connection starts only when this result contains no denial.
        unGrantedPermissions.clear();// 先清空一遍
        // 确定哪些权限未授予
        for (int i = 0; i < permissions.length; i++) {
            // permissions and grantResults are read by the same index, one result per requested
            // permission.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                unGrantedPermissions.add(permissions[i]);
            }
        }
        Iterator<String> it = unGrantedPermissions.iterator();
        while (it.hasNext()) { // 遍历未授予的权限
            String permission = it.next();
            // 判断用户是否已拒绝某权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                finish();// 直接关闭当前页面
            } else { // 请求未被通过的权限
                ActivityCompat.requestPermissions(this, unGrantedPermissions.toArray(new String[0]), 0);
                break;
            }
        }
        if (unGrantedPermissions.size() == 0){
            exeConnection();
        }
    }

    /**
     * 获取远端发布流，并订阅
     * 注意：这里需要判断是否有已发布流
     **/
    private void subscribeAVStream(RCRTCRoom room) {
        // With no room or no remote user list, there is nothing to subscribe.
        if (room == null || room.getRemoteUsers() == null) {
            return;
        }
        List<RCRTCInputStream> allInputStreams = new ArrayList<>();
        // 获取远端已发布流
        for (RCRTCRemoteUser remoteUser : room.getRemoteUsers()) {
            // Users without streams are skipped; every stream of the others is collected, audio as
            // well as video.
            if (remoteUser.getStreams().size() == 0) {
                continue;
            }
            for (RCRTCInputStream inputStream : remoteUser.getStreams()) {
                if (inputStream.getMediaType() == RCRTCMediaType.VIDEO) {
                    RCRTCVideoInputStream stream = (RCRTCVideoInputStream) inputStream;
                    // 必须要在订阅之前设置，否则订阅哪一路流
                    stream.setStreamType(RCRTCStreamType.NORMAL);
                    // 初始化view用于渲染远端视频流
                    RCRTCVideoView mRemoteView = new RCRTCVideoView(getApplicationContext());
                    // 设置远端流渲染视图
                    stream.setVideoView(mRemoteView);
                    // Views are added without clearing the frame, so several remote video streams
                    // stack in it.
                    frameyout_remoteUser.addView(mRemoteView);
                }
            }
            allInputStreams.addAll(remoteUser.getStreams());
        }
        // With no remote streams, the subscribe call is skipped.
        if (allInputStreams.size() == 0) {
            return;
        }
        room.getLocalUser().subscribeStreams(allInputStreams, new IRCRTCResultCallback() {
            @Override
            public void onSuccess() {
                setText("订阅成功");
            }

            @Override
            public void onFailed(RTCErrorCode e) {
                setText("订阅失败：" + e.getReason());
            }
        });

    }
}
