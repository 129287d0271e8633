package com.gardevik.dormelor.models.response;

/**
 * The app versions a (private) server accepts: below the lowest one the app must update.
 */
public class VersionResultModel extends BaseResultModel {

    public VersionData data;

    public static class VersionData {
        public String ClientHighestVersion;
        public String ClientLowestVersion;
    }
}
