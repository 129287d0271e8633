/*
 * Carries one string, content, as a message type for the io.rong.imlib messaging library. encode
 * writes it as a JSON object under the key content, and the byte[] constructor reads that key
 * back. The Parcel constructor, CREATOR and writeToParcel carry the same string across Android
 * parcels.
 */
package com.gardevik.dormelor.rtmp;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "safeMessage", flag = 16)
public class RoomGetFaceMessage extends MessageContent{

    private String content;

    public RoomGetFaceMessage(String content) {
        this.content = content;
    }
    /* set methods*/
    public void setContent(String content) {
        this.content = content;
    }
    /*get methods*/
    public String getContent() {
        return content;
    }

    public RoomGetFaceMessage(byte[] data) {
        // Uses the platform default charset, as getBytes in encode does, so both ends decode alike
        // only when they share that charset.
        String jsonStr = new String(data);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // If the JSON is malformed or has no content key, the exception is only printed and
            // content stays null.
            content = jsonObject.getString("content");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value leaves the key out, so encoding a null content yields {} and
            // decoding it leaves content null again.
            jsonObject.put("content", content);
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error an empty payload is returned instead of throwing.
            return new byte[0];
        }
    }

    public RoomGetFaceMessage(Parcel in) {
        // Reads the single string written by writeToParcel, so the two must keep the same fields
        // in the same order.
        content = in.readString();
    }

    public static final Parcelable.Creator<RoomGetFaceMessage> CREATOR = new Parcelable.Creator<RoomGetFaceMessage>() {

        @Override
        public RoomGetFaceMessage createFromParcel(Parcel source) {
            return new RoomGetFaceMessage(source);
        }

        @Override
        public RoomGetFaceMessage[] newArray(int size) {
            return new RoomGetFaceMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }
}
