// Stand-in for the IdeaShare native libraries behind BelteRexSdkJni (belterex_data_projection_client, belterex_call_video):
// room displays on this machine's LAN answer discovery by their projection code, connect, share and stop; no screen is sent.
package com.huawei.idea.ideasharesdk.jni;

import android.os.Handler;
import android.os.Looper;

import com.huawei.idea.ideasharesdk.object.ConnectInfo;
import com.huawei.idea.ideasharesdk.object.ConnectResult;
import com.huawei.idea.ideasharesdk.object.DiscoverInfo;
import com.huawei.idea.ideasharesdk.object.DiscoverResult;
import com.huawei.idea.ideasharesdk.object.ShareStatus;
import com.huawei.idea.ideasharesdk.object.ShareStatusNotify;
import com.huawei.idea.ideasharesdk.utils.XmlStringUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Robolectric binds the class's native methods here (its package is instrumented by the tests that use it). The
 * native side answers on the main thread through BelteRexSdkJni.notifyCallback, as the libraries do.
 */
@Implements(BelteRexSdkJni.class)
public class ShadowBelteRexSdkJni {

    /** A room display: its name, and the password it hands out at discovery. */
    private static final class Display {
        final String name;
        /**
         * A random UUID set once per display; connect matches on it, so a client can only connect
         * with a password it got back from discovery.
         */
        final String password = UUID.randomUUID().toString();

        Display(String name) {
            this.name = name;
        }
    }

    /**
     * The single address that discovery hands out and the only first address that connect accepts.
     */
    private static final String ADDRESS = "127.0.0.1";
    /** Projection code shown on a display -> that display. */
    private static final Map<String, Display> DISPLAYS = new ConcurrentHashMap<>();
    /**
     * Static and volatile, so every shadow instance and thread sees one shared state;
     * belteRexGetShareStatus returns its ordinal and reset puts it back to DISCONNECT.
     */
    private static volatile ShareStatus status = ShareStatus.DISCONNECT;

    /**
     * Robolectric injects the BelteRexSdkJni instance this shadow backs, and every callback goes
     * to its notifyCallback.
     */
    @RealObject
    private BelteRexSdkJni realJni;

    /** A display that shows the projection code, as a meeting room's screen does. */
    public static void addDisplay(String projectionCode, String name) {
        // Codes are stored upper-cased, while belteRexDiscover looks the tag up unchanged, so
        // addDisplay("ab12", …) is found only by the tag "AB12".
        DISPLAYS.put(projectionCode.toUpperCase(), new Display(name));
    }

    /**
     * Both fields are static and outlive a test, so this clears the displays and the share state.
     */
    public static void reset() {
        DISPLAYS.clear();
        status = ShareStatus.DISCONNECT;
    }

    private void answer(JniCallbackEvent event, String params) {
        // Posting to the main looper means the callback lands after the calling method has
        // returned, and only once the test idles that looper; the event id is the enum ordinal.
        new Handler(Looper.getMainLooper()).post(() -> realJni.notifyCallback(event.ordinal(), params));
    }

    private void fail(JniCallbackError error) {
        // Failures go out as event id 0, with the error's ordinal as decimal text, so an error
        // with ordinal 3 sends "3".
        new Handler(Looper.getMainLooper()).post(() -> realJni.notifyCallback(0, String.valueOf(error.ordinal())));
    }

    private void changeStatus(ShareStatus newStatus) {
        // The status is set at once, before the posted notify, and the notify carries a
        // ShareStatusNotify of the new status and 0 as XML.
        status = newStatus;
        answer(JniCallbackEvent.IDEA_SHARE_ON_SHARE_STATUS_CHANGED_NOTIFY,
                XmlStringUtil.bean2Xml(new ShareStatusNotify(newStatus, 0)));
    }

    @Implementation
    protected void jniInit() {
    }

    @Implementation
    protected int belteRexInitialize(String parms) {
        return 0;
    }

    @Implementation
    protected int belteRexUninitialize() {
        return 0;
    }

    @Implementation
    protected int belteRexSetLog(String logInfo) {
        return 0;
    }

    @Implementation
    protected int belteRexSetPolicy(String policy) {
        return 0;
    }

    @Implementation
    protected int belteRexSetAndroidObject(android.content.Context androidObject) {
        return 0;
    }

    @Implementation
    protected int belteRexGetShareStatus() {
        return status.ordinal();
    }

    @Implementation
    protected int belteRexDiscover(String discoverInfo) {
        // Returns 0 whatever happens; the outcome is reported only through the posted callback,
        // either a projection code error or the display's password with a single address.
        DiscoverInfo info = XmlStringUtil.xml2Bean(discoverInfo, DiscoverInfo.class);
        Display display = DISPLAYS.get(info.getTag());
        if (display == null) {
            fail(JniCallbackError.IDEA_SHARE_PROJECTION_CODE_ERROR);
        } else {
            answer(JniCallbackEvent.IDEA_SHARE_ON_DISCOVER_RESULT,
                    XmlStringUtil.bean2Xml(new DiscoverResult(display.password, 1, new String[]{ADDRESS})));
        }
        return 0;
    }

    @Implementation
    protected int belteRexConnect(String connectInfo) {
        ConnectInfo info = XmlStringUtil.xml2Bean(connectInfo, ConnectInfo.class);
        Display reached = null;
        // Checks every display and keeps the last match, and it reads only the first entry of the
        // address array, so that array needs at least one entry.
        for (Display display : DISPLAYS.values()) {
            if (display.password.equals(info.getPassword()) && ADDRESS.equals(info.getAddressArray()[0])) {
                reached = display;
            }
        }
        if (reached == null) {
            fail(JniCallbackError.IDEA_SHARE_AUTH_ERROR);
            return 0;
        }
        ConnectResult result = new ConnectResult();
        result.setDevName(reached.name);
        // Setting the status before posting lets belteRexGetShareStatus read CONNECTED straight
        // away; the connect result is then posted first, followed by the status notify.
        status = ShareStatus.CONNECTED;
        answer(JniCallbackEvent.IDEA_SHARE_ON_CONNECT_RESULT, XmlStringUtil.bean2Xml(result));
        changeStatus(ShareStatus.CONNECTED);
        return 0;
    }

    @Implementation
    protected int belteRexDisconnect() {
        // Disconnect fails only from DISCONNECT and succeeds from CONNECTED, SHARING or
        // STOPSHARING.
        if (status == ShareStatus.DISCONNECT) {
            fail(JniCallbackError.IDEA_SHARE_DISCONNECT_ERROR);
            return 0;
        }
        answer(JniCallbackEvent.IDEA_SHARE_ON_DISCONNECT_RESULT, null);
        changeStatus(ShareStatus.DISCONNECT);
        return 0;
    }

    @Implementation
    protected int belteRexPlay() {
        // Play needs only a connection, so it also runs from SHARING or STOPSHARING, and each time
        // it re-notifies SHARING.
        if (status == ShareStatus.DISCONNECT) {
            fail(JniCallbackError.IDEA_SHARE_SHARE_PLAY_ERROR);
            return 0;
        }
        answer(JniCallbackEvent.IDEA_SHARE_ON_PLAY_RESULT, null);
        changeStatus(ShareStatus.SHARING);
        return 0;
    }

    @Implementation
    protected int belteRexStop() {
        // Stop works only while sharing, and since it moves to STOPSHARING, a second stop in a row
        // fails.
        if (status != ShareStatus.SHARING) {
            fail(JniCallbackError.IDEA_SHARE_SHARE_STOP_ERROR);
            return 0;
        }
        answer(JniCallbackEvent.IDEA_SHARE_ON_STOP_RESULT, null);
        changeStatus(ShareStatus.STOPSHARING);
        return 0;
    }
}
