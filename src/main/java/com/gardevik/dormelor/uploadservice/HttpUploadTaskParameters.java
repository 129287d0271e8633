package com.gardevik.dormelor.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The HTTP settings an HttpUploadTask is handed. The task builds its requests itself (JSON posts
 * and signed PUTs), so there is nothing in them yet.
 */
public class HttpUploadTaskParameters implements Parcelable {

    public HttpUploadTaskParameters() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HttpUploadTaskParameters> CREATOR = new Creator<HttpUploadTaskParameters>() {
        @Override
        public HttpUploadTaskParameters createFromParcel(Parcel in) {
            return new HttpUploadTaskParameters();
        }

        @Override
        public HttpUploadTaskParameters[] newArray(int size) {
            return new HttpUploadTaskParameters[size];
        }
    };
}
