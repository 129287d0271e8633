package com.gardevik.dormelor.rtmp.helper.result;

/**
 * One stored file of a screenshot upload; key is its storage key.
 */
public class UploadScreenShotReturn {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "UploadScreenShotReturn{" +
                "key='" + key + '\'' +
                '}';
    }
}
