/*
 * Carries one string as a RongCloud message content tagged "safeMessage" with a status flag. It is
 * serialized in two ways. For transport, encode and the byte[] constructor use a JSON object with
 * a single "content" key. For Android parceling, writeToParcel, the Parcel constructor and CREATOR
 * use one string. The string is itself JSON text: the sender fills it with {"type", "data"}, and
 * the receiver parses it back.
 */
package com.gardevik.dormelor.rtmp.roommessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "safeMessage", flag = MessageTag.STATUS)
public class RoomMessage extends MessageContent {

    //装载数据的字符串
    private String content;

    public RoomMessage(String content) {
        this.content = content;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Reads what encode() produced, using the platform default charset on both sides. If the JSON
     * is malformed or has no "content" key, the exception is printed and content stays null.
     */
    public RoomMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            content = jsonObject.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content",content);
            // A payload "hi" becomes the bytes of {"content":"hi"}.
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when put throws, so the caller gets an empty payload rather than an
        // exception.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which must match the single readString in the Parcel
        // constructor below.
        dest.writeString(this.content);
    }

    public RoomMessage(Parcel in) {
        this.content = in.readString();
    }

    public static final Parcelable.Creator<RoomMessage> CREATOR = new Parcelable.Creator<RoomMessage>() {
            @Override
            public RoomMessage createFromParcel(Parcel source) {
                return new RoomMessage(source);
            }

            @Override
            public RoomMessage[] newArray(int size) {
                return new RoomMessage[size];
            }
    };
}
