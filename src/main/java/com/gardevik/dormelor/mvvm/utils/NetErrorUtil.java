/*
 * Extracts a readable error message from a failed Retrofit response, preferring the message field
 * of the JSON error body and falling back to the HTTP status message.
 */
package com.gardevik.dormelor.mvvm.utils;

import android.text.TextUtils;

import com.gardevik.dormelor.mvvm.entity.BaseErrorEntity;
import com.google.gson.Gson;

import retrofit2.Response;

public class NetErrorUtil {

    public static String getErrorMessage(Response response) {
        BaseErrorEntity errorEntity = getErrorEntity(response);
        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
            return errorEntity.message;
        } else {
            return response.message();
        }
    }

    /**
     * Returns null when the error body is missing, cannot be read, or does not parse as
     * BaseErrorEntity; Gson returns null for a null string.
     */
    public static BaseErrorEntity getErrorEntity(Response response) {
        String strBody = null;
        try {
            // string() consumes the body, so reading the same response again ends in the catch and
            // gives null.
            strBody = response.errorBody().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseErrorEntity errorEntity = null;
        try {
            errorEntity = new Gson().fromJson(strBody, BaseErrorEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorEntity;
    }
}
