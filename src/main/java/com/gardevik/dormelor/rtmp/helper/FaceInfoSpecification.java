/*
 * Holds per-project flags that choose which worker fields are shown alongside a face, and each
 * isShow method returns true only when its flag equals 1. The no-argument constructor turns on
 * name, vendor, team, group, worker type and training status. The JSON constructor starts from
 * those same defaults and then overwrites them from the object.
 */
package com.gardevik.dormelor.rtmp.helper;

import android.util.Log;

import java.util.Objects;

import org.json.JSONObject;

public class FaceInfoSpecification {
    String projectId;
    private Integer name;
    private Integer vendorName;
    private Integer teamName;
    private Integer groupName;
    private Integer workerTypeName;
    private Integer enterDate;
    private Integer enterTrained;
    private Integer specWorkType;
    private Integer oldSpecial;

    public FaceInfoSpecification() {
        this.name = this.vendorName = this.teamName = this.groupName = this.workerTypeName = this.enterTrained = 1;
    }

    public FaceInfoSpecification(JSONObject faceDisplaySpecification) {
        // These defaults survive only if getString throws first, which happens when projectId is
        // absent. After that point optInt gives 0 for a missing or non-numeric key, so each absent
        // key hides its field.
        this.name = this.vendorName = this.teamName = this.groupName = this.workerTypeName = this.enterTrained = 1;
        try {
            projectId = faceDisplaySpecification.getString("projectId");
            // oldSpecial is not read from the JSON, so it stays null.
            name = faceDisplaySpecification.optInt("name");
            vendorName = faceDisplaySpecification.optInt("vendorName");
            teamName = faceDisplaySpecification.optInt("teamName");
            groupName = faceDisplaySpecification.optInt("groupName");
            workerTypeName = faceDisplaySpecification.optInt("workerTypeName");
            enterDate = faceDisplaySpecification.optInt("enterDate");
            enterTrained = faceDisplaySpecification.optInt("enterTrained");
            specWorkType = faceDisplaySpecification.optInt("specWorkType");
        } catch (Exception e) {
            Log.e("waj", "Could not parse face display specification", e);
        }
    }

    public boolean isShowName() {
        // Objects.equals returns false for a null Integer. A flag that was never assigned, such as
        // enterDate after the no-argument constructor, therefore reads as hidden.
        return Objects.equals(name, 1);
    }

    public boolean isShowVendorName() {
        return Objects.equals(vendorName, 1);
    }

    public boolean isShowTeamName() {
        return Objects.equals(teamName, 1);
    }

    public boolean isShowGroupName() {
        return Objects.equals(groupName, 1);
    }

    public boolean isShowWorkerTypeName() {
        return Objects.equals(workerTypeName, 1);
    }

    public boolean isShowEnterDate() {
        return Objects.equals(enterDate, 1);
    }

    public boolean isShowEnterTrained() {
        return Objects.equals(enterTrained, 1);
    }

    public boolean isShowSpecWorkType() {
        return Objects.equals(specWorkType, 1);
    }

    public boolean isShowOldSpecial() {
        return Objects.equals(oldSpecial, 1);
    }
}
