package com.gardevik.dormelor.models.response;

/**
 * The newest recognition model a server offers: its version and where to download it.
 */
public class YolovInfoResult extends BaseResultModel {

    public Content content;

    public boolean isSuccess() {
        return success != null && success;
    }

    public static class Content {
        public String version;
        public String modelUrl;
    }
}
