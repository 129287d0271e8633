/*
 * A parcelable carrier for one upload's id, server URL and retry limit, sent from
 * HttpUploadRequest to UploadService in an Intent extra. The id and URL are fixed at construction,
 * while maxRetries is set afterwards through the request builder.
 */
package com.gardevik.dormelor.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an upload task is given: the upload id (the offline record's id), the server url its
 * record goes to and how often a failed upload is tried again.
 */
public class UploadTaskParameters implements Parcelable {
    private final String id;
    private final String serverUrl;
    /**
     * Defaults to 0, which gives a single attempt with no retries in UploadTask.run.
     */
    private int maxRetries;

    public UploadTaskParameters(String id, String serverUrl) {
        this.id = id;
        this.serverUrl = serverUrl;
    }

    protected UploadTaskParameters(Parcel in) {
        id = in.readString();
        serverUrl = in.readString();
        // The field order must match writeToParcel: id, serverUrl, maxRetries.
        maxRetries = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Any value of 0 or less also gives just one attempt, because run() compares attempts, which
     * starts at 1, against it.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serverUrl);
        dest.writeInt(maxRetries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadTaskParameters> CREATOR = new Creator<UploadTaskParameters>() {
        @Override
        public UploadTaskParameters createFromParcel(Parcel in) {
            return new UploadTaskParameters(in);
        }

        @Override
        public UploadTaskParameters[] newArray(int size) {
            return new UploadTaskParameters[size];
        }
    };
}
