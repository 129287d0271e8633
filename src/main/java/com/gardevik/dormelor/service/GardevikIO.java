/*
 * A plain holder with public fields and no logic; the nested TrackInfo carries one report's
 * fields, each of them nullable.
 */
package com.gardevik.dormelor.service;

/**
 * 埋点上报的数据结构（V2ServiceApi.gardevikReport 的请求体）
 */
public class GardevikIO {

    public static class TrackInfo {
        public String fncode;
        public String fnname;
        public String fngroup;
        public String trigertime;
        public String ver;
        public String query;
        public Long projectid;
        public String pcode;
        public String gid;
    }
}
