/*
 * Parcelable holder for one photo's group name, URL, tag text, tag colours and description, so it
 * can travel inside a Bundle or Intent. writeToParcel writes the six strings in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.gardevik.dormelor.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  图片实体类
 */
public class TransferPhoto implements Parcelable {
    public String groupName;
    public String url;
    public String tag;
    public String tagColor;
    public String tagBackgroundColor;
    public String description;

    public TransferPhoto(String groupName, String url, String tag, String tagColor, String tagBackgroundColor, String description) {
        this.groupName = groupName;
        this.url = url;
        this.tag = tag;
        this.tagColor = tagColor;
        this.tagBackgroundColor = tagBackgroundColor;
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(groupName);
        parcel.writeString(url);
        parcel.writeString(tag);
        parcel.writeString(tagColor);
        parcel.writeString(tagBackgroundColor);
        parcel.writeString(description);
    }

    public static final Parcelable.Creator<TransferPhoto> CREATOR = new Parcelable.Creator<TransferPhoto>() {
        public TransferPhoto createFromParcel(final Parcel in) {
            return new TransferPhoto(in);
        }

        public TransferPhoto[] newArray(final int size) {
            return new TransferPhoto[size];
        }
    };

    /**
     * The reads must match writeToParcel's order exactly. Reordering a field, or adding one on
     * only one side, would shift every later value into the wrong field.
     */
    private TransferPhoto(final Parcel in) {
        groupName = in.readString();
        url = in.readString();
        tag = in.readString();
        tagColor = in.readString();
        tagBackgroundColor = in.readString();
        description = in.readString();
    }
}
