/*
 * Pairs an upload's status with its UploadInfo so that both travel together in one Parcelable
 * extra. The Parcel constructor and writeToParcel must read and write the same fields in the same
 * order.
 */
package com.gardevik.dormelor.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What UploadService broadcasts about an upload (extra UploadService.PARAM_BROADCAST_DATA): its
 * status and its info.
 */
public class BroadcastData implements Parcelable {

    public enum Status {
        IN_PROGRESS,
        ERROR,
        COMPLETED,
        CANCELLED
    }

    private final Status status;
    private final UploadInfo uploadInfo;

    public BroadcastData(Status status, UploadInfo uploadInfo) {
        this.status = status;
        this.uploadInfo = uploadInfo;
    }

    protected BroadcastData(Parcel in) {
        // The status is carried as its ordinal, so reordering or inserting enum constants changes
        // what parcels written earlier decode to.
        status = Status.values()[in.readInt()];
        // Uses UploadInfo's class loader so that the nested Parcelable class can be found when it
        // is unparcelled.
        uploadInfo = in.readParcelable(UploadInfo.class.getClassLoader());
    }

    public Status getStatus() {
        return status;
    }

    public UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status.ordinal());
        dest.writeParcelable(uploadInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BroadcastData> CREATOR = new Creator<BroadcastData>() {
        @Override
        public BroadcastData createFromParcel(Parcel in) {
            return new BroadcastData(in);
        }

        @Override
        public BroadcastData[] newArray(int size) {
            return new BroadcastData[size];
        }
    };
}
