// Stand-in for RongCloud IMLib (the plain text message type, encoded as {"content":...}).
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
    private String content;

    private TextMessage(String content, boolean unused) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        try {
            content = new JSONObject(new String(data, "UTF-8")).optString("content");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            content = "";
        }
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text, true);
    }

    public String getContent() {
        return content;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", content).toString().getBytes("UTF-8");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }
}
