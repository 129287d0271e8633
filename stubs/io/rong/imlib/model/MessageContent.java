// Stand-in for RongCloud IMLib (base of message contents; each type encodes itself and is decoded through its byte[] constructor).
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
