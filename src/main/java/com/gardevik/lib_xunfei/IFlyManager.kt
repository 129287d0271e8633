/*
 * Wraps the iFlytek speech recognizer as a single shared instance for dictation.
 * startIFlyListening creates the SDK utility and the recognizer when needed. startListening then
 * resets the collected text and applies the given parameters before recording starts. Results
 * arrive through the private listener and are forwarded as raw JSON to the FlyListener. Callers
 * turn each raw result into text with parseIatResult, appendResultStr or getPlainResult, which
 * share this instance's buffer and sn-keyed map until clear or the next start resets them.
 * stopIFlyListening either stops at once or defers the stop to the end of speech through isStop.
 */
package com.gardevik.lib_xunfei

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.SpeechUtility
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class IFlyManager private constructor() {
    /**
     * Replaced on every start call, so only the most recent caller receives results and errors.
     */
    private var callBack: FlyListener? = null
    private var mIat: SpeechRecognizer? = null
    /**
     * Keyed by each result's sn value. Insertion order is kept, so joined text follows the order
     * in which each sn first arrived, and a repeated sn replaces its text in place.
     */
    private val mIatResults: HashMap<String , String> = LinkedHashMap()
    private val buffer = StringBuffer()
    /**
     * Set by a deferred stop, read in onEndOfSpeech and cleared by each new startListening.
     */
    private var isStop = false
    fun startIFlyListening(context: Context , appId: String , params: HashMap<String , String> , callBack: FlyListener?) {
        this.callBack = callBack
        // The utility is created only when none exists yet, so later calls skip this step.
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(context , "appid=$XUNFEI_APPID")
        }
        if (mIat == null) {
            // Listening starts only after engine init reports code 0; any other code is
            // reported to the callback and the recognizer is dropped so a later call retries.
            mIat = SpeechRecognizer.createRecognizer(context) { code ->
                if (code == 0) {
                    startListening(params)
                } else {
                    Log.e(TAG , "errorCode::$code")
                    callBack?.onError("errorCode::$code")
                    mIat?.destroy()
                    mIat = null
                }
            }
        } else {
            // The recognizer is reused, so engine init happens once per process after it succeeds.
            startListening(params)
        }
    }

    private fun startListening(param: HashMap<String , String>) {
        mIat?.let {
            // Resetting here keeps text from an earlier session out of the new session's joined
            // result.
            buffer.setLength(0)
            mIatResults.clear()
            isStop = false
            //清空之前的参数
            it.setParameter(SpeechConstant.PARAMS , null)
            //设置听写参数
            for ((key , v) in param) {
                // Applied after the reset, so this map alone defines the session's settings.
                it.setParameter(key , v)
            }
            //开始听写
            it.startListening(listener)
        }
    }

    //清除缓存解析结果
    fun clear() {
        buffer.setLength(0)
        mIatResults.clear()
    }

    /**
     * 停止录音
     *
     * @boolean atOnce 为true 表示立即停止 语音识别；
     *                  为false 表示在检测到说话结束后再停止
     * */
    fun stopIFlyListening(atOnce: Boolean) {
        if (atOnce) {
            mIat?.stopListening()
        } else {
            // Recording continues until onEndOfSpeech sees this flag and stops the recognizer.
            isStop = true
        }
    }

    /**
     * Returns the text of all stored segments joined together, not just this one. For example, sn
     * 1 "ni" returns "ni", and a later sn 2 "hao" returns "nihao".
     */
    fun appendResultStr(results: String): String {
        val text = parseIatResult(results)

        //解析出文本信息后拼接到最后
        var sn: String? = null
        try {
            // On invalid JSON, sn stays null and the segment is not stored, but earlier joined
            // text is still returned.
            sn = JSONObject(results).optString("sn")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sn?.let {
            mIatResults[it] = text
        }
        val sb = StringBuffer()
        for (key in mIatResults.keys) {
            sb.append(mIatResults[key])
        }
        return sb.toString()
    }

    /**
     * Appends the raw string unparsed and returns everything appended since the last clear or
     * start.
     */
    fun getPlainResult(results: String): String {
        buffer.append(results)
        return buffer.toString()
    }

    /**
     * Concatenates the first candidate word of each ws entry. Any parse failure returns only the
     * words gathered before the failure.
     */
    fun parseIatResult(json: String?): String {
        val ret = StringBuffer()
        try {
            val tokener = JSONTokener(json)
            val joResult = JSONObject(tokener)
            val words = joResult.getJSONArray("ws")
            for (i in 0 until words.length()) {
                // 转写结果词，默认使用第一个结果
                val items = words.getJSONObject(i).getJSONArray("cw")
                // Only the top candidate is used. An empty cw array throws and ends parsing early.
                val obj = items.getJSONObject(0)
                ret.append(obj.getString("w"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    private val listener: RecognizerListener = object : RecognizerListener {
        override fun onVolumeChanged(volume: Int , data: ByteArray?) {

        }

        override fun onBeginOfSpeech() {
            //开始说话
            Log.d(TAG , "onBeginOfSpeech")
        }

        override fun onError(error: SpeechError) {
            // The recognizer is kept after an error, so the next start reuses it.
            callBack?.onError(error.toString())
        }

        override fun onEndOfSpeech() {
            // Completes a stopIFlyListening(false) request.
            if (isStop) {
                mIat?.stopListening()
            }
            Log.d(TAG , "onEndOfSpeech")
        }

        override fun onResult(results: RecognizerResult , isLast: Boolean) {
            // isLast marks the final segment of the session.
            callBack?.onResult(results.resultString , isLast)
            Log.d(TAG , "onResult:" + results.resultString)
            if (isLast) {
                Log.d(TAG , "isLast:$isLast")
            }
        }

        override fun onEvent(eventType: Int , arg1: Int , arg2: Int , obj: Bundle?) {

        }
    }

    /**
     * Holder whose single instance is built when Inner is first accessed, which the companion's
     * instance field triggers.
     */
    internal object Inner {
        val inner = IFlyManager()
    }

    companion object {
        const val TAG = "IFlyManager"
        val instance = Inner.inner

        /**
         * 讯飞语音开发者账号
         */
        const val XUNFEI_APPID = "YOUR_XUNFEI_APPID"

        /**
         * 讯飞识别的默认参数
         */
        fun getDefaultParam(): java.util.HashMap<String , String> {
            val param = java.util.HashMap<String , String>()
            // 设置语音引擎
            param[SpeechConstant.ENGINE_TYPE] = SpeechConstant.TYPE_CLOUD // 网络引擎
            // 设置返回结果格式
            param[SpeechConstant.RESULT_TYPE] = "json"
            // 设置语言
            param[SpeechConstant.LANGUAGE] = "zh_cn"
            // 设置语言区域
            param[SpeechConstant.ACCENT] = "mandarin"
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            param[SpeechConstant.VAD_BOS] = "10000"
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            param[SpeechConstant.VAD_EOS] = "10000"
            param[SpeechConstant.ASR_PTT] = "1"
            param[SpeechConstant.SPEECH_TIMEOUT] = "-1"
            return param
        }
    }

    /**
     * Implemented by callers to receive raw JSON result segments and error text from the
     * recognizer's listener.
     */
    interface FlyListener {
        fun onResult(results: String , isLast: Boolean)
        fun onError(error: String)
    }
}
