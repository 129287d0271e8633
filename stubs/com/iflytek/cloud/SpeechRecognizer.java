// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): the dictation recognizer. There is no iFlytek cloud
// engine here, so the app id is never accepted: a session begins, ends, and reports the licence error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {
    /** The cloud's answer to an app id it does not know. */
    public static final int ERROR_INVALID_APPID = 10407;

    private final HashMap<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.handler.post(() -> initListener.onInit(SpeechUtility.getUtility() == null ? 21001 : 0));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        handler.post(() -> {
            listener.onBeginOfSpeech();
            listener.onEndOfSpeech();
            listener.onError(new SpeechError(ERROR_INVALID_APPID, "appid is not accepted"));
        });
        return 0;
    }

    public void stopListening() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
