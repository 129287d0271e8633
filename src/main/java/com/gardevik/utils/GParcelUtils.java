package com.gardevik.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deep copies through a Parcel.
 */
public class GParcelUtils {

    /**
     * A new object equal to the source, written and read back through its Parcelable creator.
     */
    public static Parcelable copy(Parcelable source) {
        if (source == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(source, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(source.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }
}
