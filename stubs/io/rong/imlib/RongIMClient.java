// Stand-in for RongCloud IMLib: signs in with a token the RongCloud service issued, sends and receives one-to-one messages through it.
package io.rong.imlib;

import android.content.Context;

import io.rong.cloud.RongCloud;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE, RC_MSG_SEND_FAIL, NOT_IN_DISCUSSION, PARAMETER_ERROR, MESSAGE_TYPE_NOT_REGISTERED
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_CONN_APP_KEY_INVALID, RC_CONN_NOT_INIT
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    /** Callbacks come on the SDK's own thread, as the library's do. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> new Thread(r, "RongIMClient"));
    private static final Set<Class<? extends MessageContent>> registered = new HashSet<>();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    private String appKey;
    private volatile String userId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        INSTANCE.appKey = appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (type.getAnnotation(MessageTag.class) == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        registered.add(type);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        WORKER.execute(() -> {
            if (INSTANCE.appKey == null || token == null || !token.startsWith(INSTANCE.appKey + "@")) {
                callback.onError(INSTANCE.appKey == null ? ConnectionErrorCode.RC_CONN_NOT_INIT
                        : ConnectionErrorCode.RC_CONN_APP_KEY_INVALID);
                return;
            }
            String user = RongCloud.userOf(token);
            if (user == null) {
                INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            INSTANCE.userId = user;
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            RongCloud.online(user, message -> WORKER.execute(() -> {
                OnReceiveMessageListener listener = receiveListener;
                if (listener != null && INSTANCE.status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    listener.onReceived(message, 0);
                }
            }));
            callback.onSuccess(user);
        });
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void disconnect() {
        if (userId != null) {
            RongCloud.offline(userId);
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        WORKER.execute(() -> {
            if (callback != null) {
                callback.onAttached(message);
            }
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                if (callback != null) {
                    callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                }
                return;
            }
            message.setSenderUserId(userId);
            message.setSentTime(System.currentTimeMillis());
            RongCloud.send(message);
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }
}
