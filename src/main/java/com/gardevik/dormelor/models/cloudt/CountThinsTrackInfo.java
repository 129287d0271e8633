/*
 * Builds analytics events for the rebar-counting page. Each public getter pairs a fixed function
 * code with a name from string resources and hands both to getGTrackInfo. That method fills a
 * GardevikIO.TrackInfo with the page group, the trigger time, a version, the project id and the
 * user id. Its query field is the JSON from getQuery, built from the tenant, org and user fields.
 * Callers set the public fields before calling a getter, because the fields are read when the
 * event is built.
 */
package com.gardevik.dormelor.models.cloudt;

import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.service.GardevikIO;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 圈钢筋头埋点参数类
 */

public class CountThinsTrackInfo {
    public String tenantId; // "enterpriseid"
    public String tenantName; // "enterprisename"
    public Long companyId;  // "companyid"
    public Long projectId; // "projectid"
    public String companyName; // "companyname"
    public String projectName; // "projectname"
    public String productName; // "productname"
    public String userId; // "userid"
    public String moduleName; // "modname"
    public String userName; // "username_sg"
    public String mobilePhone; // "phone_sg"
    public String orgId; // "orgid"
    public String orgName; // "orgname"
    public Coordinate coordinate; // "coordinate": latitude, longitude

    /**
     * Each public getter builds one event with a fixed function code and a name read from string
     * resources, so DormeLorApplication's context must be available when it is called.
     */
    public GardevikIO.TrackInfo getSelectTrackInfo() {
        return getGTrackInfo("11906", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_select));
    }

    public GardevikIO.TrackInfo getZoomImageTrackInfo() {
        return getGTrackInfo("11907", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_zoomimage));
    }

    public GardevikIO.TrackInfo getCountBtnTrackInfo() {
        return getGTrackInfo("11908", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_countbtn));
    }

    public GardevikIO.TrackInfo getFinishBtnTrackInfo() {
        return getGTrackInfo("11909", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_finishbtn));
    }

    public GardevikIO.TrackInfo getNextBtnTrackInfo() {
        return getGTrackInfo("11910", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_nextbtn));
    }

    public GardevikIO.TrackInfo getPickPhotoTrackInfo() {
        return getGTrackInfo("11911", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_pickphoto));
    }

    public GardevikIO.TrackInfo getResetBtnTrackInfo() {
        return getGTrackInfo("11912", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_resetbtn));
    }

    public GardevikIO.TrackInfo getEraserBtnTrackInfo() {
        return getGTrackInfo("11913", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_eraserbtn));
    }

    /**
     * The only event that carries a brush value; the float is boxed to Float, so the Query gets a
     * non-null brushValue.
     */
    public GardevikIO.TrackInfo getPaintWeightTrackInfo(float brushValue) {
        return getGTrackInfo("11914", DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page_paintweight), brushValue);
    }

    /**
     * Passes a null brush value, so the query JSON still has a brushValue key, set to null.
     */
    private GardevikIO.TrackInfo getGTrackInfo(String fncode, String fnName) {
        return getGTrackInfo(fncode, fnName, null);
    }

    private GardevikIO.TrackInfo getGTrackInfo(String fncode, String fnName, Float brushValue) {
        GardevikIO.TrackInfo trackInfo = new GardevikIO.TrackInfo();
        trackInfo.fncode = fncode;
        trackInfo.fnname = fnName;
        trackInfo.fngroup = DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page);
        // A new formatter is made on each call, so no formatter state is shared between calls; the
        // time is the device's local time in its default zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        trackInfo.trigertime = sDateFormat.format(Calendar.getInstance().getTime());
        trackInfo.ver = "1.0.0";
        // The module name is three parts joined by hyphens: the feature name, the page name and
        // the event name, for example "<feature>-<page>-<event>".
        trackInfo.query = getQuery(DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar)
                + "-" + DormeLorApplication.getContext().getString(R.string.trackeinfo_countthing_rebar_page)
                + "-" + fnName, brushValue);
        // Copied as-is, so the event's projectid is null whenever projectId was never set.
        trackInfo.projectid = projectId;
        trackInfo.pcode = "-105001";
        trackInfo.gid = userId;
        return trackInfo;
    }
    /**
     * Same as the two-argument form with no brush value.
     */
    private String getQuery(String modName) {
        return getQuery(modName, null);
    }
    private String getQuery(String modName, Float brushValue) {
        Query query = new Query();
        query.enterpriseid = tenantId;
        query.enterprisename = tenantName;
        query.orgId = orgId;
        query.orgName = orgName;
        query.userName_sg = userName;
        query.phone_sg = mobilePhone;
        query.modularName_sg = modName;
        // A null projectId forces an empty project name even if projectName is set. If projectId
        // is set but projectName is null, the name stays null and is written as null.
        query.projectName = projectId == null ? "" : projectName;
        // When brushValue is null, Query.brushValue stays null.
        if (brushValue != null)
            query.brushValue = brushValue;
        // serializeNulls keeps every Query field in the JSON even when null. No naming policy is
        // set, so the keys are the Java field names as written, such as "userName_sg" and "orgId".
        return new GsonBuilder().serializeNulls().create().toJson(query);
    }

    /**
     * Boxed pair, so either coordinate may be null.
     */
    public static class Coordinate {
        public Double latitude;
        public Double longitude;
    }

    /**
     * The payload serialized into TrackInfo.query; terminal defaults to "app" and is not
     * overwritten by getQuery.
     */
    public static class Query {
        public String enterpriseid; // "enterpriseid"
        public String enterprisename; // "enterprisename"
        public String orgId; // "orgid"
        public String orgName; // "orgname"
        public String userName_sg; // "username_sg"
        public String phone_sg; // "phone_sg"
        public String modularName_sg; // "modname"
        public String terminal = "app"; // "terminal": "app",
        public String projectName; // "projectname"
        public Float brushValue;  // "brushValue"
    }
}
