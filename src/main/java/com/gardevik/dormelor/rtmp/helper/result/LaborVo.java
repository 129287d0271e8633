/*
 * Holds one worker's labels exactly as the service sent them. Every field is a String, so any
 * parsing or formatting belongs to the code that displays them; this class only stores and returns
 * the values.
 */
package com.gardevik.dormelor.rtmp.helper.result;

/**
 * The site worker a recognised face belongs to, as the call screen labels it.
 */
public class LaborVo {
    /**
     * Each field stays null until its setter runs, so a label the answer lacked comes back as null
     * and display code must handle it.
     */
    private String name;
    private String vendorName;
    private String teamName;
    private String groupName;
    private String workerTypeName;
    /**
     * Kept as the text the answer carried, with no date parsing here, so its format is whatever
     * the service sends.
     */
    private String enterDate;
    private String enterTrained;
    private String specWorkType;
    private String oldSpecial;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(String workerTypeName) {
        this.workerTypeName = workerTypeName;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public String getEnterTrained() {
        return enterTrained;
    }

    public void setEnterTrained(String enterTrained) {
        this.enterTrained = enterTrained;
    }

    public String getSpecWorkType() {
        return specWorkType;
    }

    public void setSpecWorkType(String specWorkType) {
        this.specWorkType = specWorkType;
    }

    public String getOldSpecial() {
        return oldSpecial;
    }

    public void setOldSpecial(String oldSpecial) {
        this.oldSpecial = oldSpecial;
    }

    @Override
    public String toString() {
        // Prints only name, teamName and workerTypeName, so a log line shows who was recognised
        // without the vendor, group, date or other fields.
        return "LaborVo{name='" + name + "', teamName='" + teamName + "', workerTypeName='" + workerTypeName + "'}";
    }
}
