/*
 * An immutable, parcelable snapshot of one upload's id and byte counts. The task builds a new one
 * for each broadcast and passes 0 for both counts on completion, error and cancel.
 */
package com.gardevik.dormelor.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An upload's state as broadcast and handed to its delegate: its id and the bytes sent so far of
 * the file being sent.
 */
public class UploadInfo implements Parcelable {
    private final String uploadId;
    /**
     * Bytes of the current file sent so far, as passed to broadcastProgress.
     */
    private final long uploadedBytes;
    /**
     * The current file's size; it is 0 in broadcasts other than progress.
     */
    private final long totalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    protected UploadInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, uploaded bytes, total bytes.
        uploadId = in.readString();
        uploadedBytes = in.readLong();
        totalBytes = in.readLong();
    }

    public String getUploadId() {
        return uploadId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uploadId);
        dest.writeLong(uploadedBytes);
        dest.writeLong(totalBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadInfo> CREATOR = new Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel in) {
            return new UploadInfo(in);
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };
}
