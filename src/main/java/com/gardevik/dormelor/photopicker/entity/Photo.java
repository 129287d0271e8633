/*
 * Holds one grid entry of the photo picker, either a photo or a group title, with its media id,
 * path, date, group label and display extras. It goes through a Parcel field by field, and
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package com.gardevik.dormelor.photopicker.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 照片实体类：网格中的一张照片（GridFlag）或一个分组标题（titleFlag）。
 * 同一分组的照片有相同的 dateformat（相册为日期，文件浏览为分组名）。
 */
public class Photo implements Parcelable {
    private int id;
    private String path;
    /**
     * Boxed so it can be null; writeValue and readValue keep the null across a Parcel.
     */
    private Long date;
    private String dateformat;
    private int type;
    private int sordid;
    /**
     * A photo's place in the pager's order, as ImagePagerFragment relies on.
     */
    public int Index;
    public String tag;
    public String tagColor;
    public String tagBackgroundColor;
    public String description;
    /**
     * When true, the pager's check mark ignores taps on this photo.
     */
    public boolean noSelect;
    public String calculatTime;

    public Photo() {
    }

    /**
     * Used for album rows: the MediaStore id, the file path, the add time in ms and its yyyy-MM-dd
     * day as the group label.
     */
    public Photo(int id, String path, long date, String dateformat) {
        this.id = id;
        this.path = path;
        this.date = date;
        this.dateformat = dateformat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    /**
     * A plain file path becomes a file:// uri; content:// and http(s) addresses are kept.
     */
    public Uri getUri() {
        if (path != null && path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path == null ? "" : path);
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getDateformat() {
        return dateformat;
    }

    public void setDateformat(String dateformat) {
        this.dateformat = dateformat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSordid() {
        return sordid;
    }

    public void setSordid(int sordid) {
        this.sordid = sordid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any added field must be written here and read back in the same position below, or every
        // later field shifts.
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeValue(date);
        dest.writeString(dateformat);
        dest.writeInt(type);
        dest.writeInt(sordid);
        dest.writeInt(Index);
        dest.writeString(tag);
        dest.writeString(tagColor);
        dest.writeString(tagBackgroundColor);
        dest.writeString(description);
        // The boolean is sent as an int: 1 for true and 0 for false.
        dest.writeInt(noSelect ? 1 : 0);
        dest.writeString(calculatTime);
    }

    protected Photo(Parcel in) {
        id = in.readInt();
        path = in.readString();
        date = (Long) in.readValue(Long.class.getClassLoader());
        dateformat = in.readString();
        type = in.readInt();
        sordid = in.readInt();
        Index = in.readInt();
        tag = in.readString();
        tagColor = in.readString();
        tagBackgroundColor = in.readString();
        description = in.readString();
        noSelect = in.readInt() == 1;
        calculatTime = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
