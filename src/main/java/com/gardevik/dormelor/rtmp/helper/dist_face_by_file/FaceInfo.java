/*
 * Carries one face entry: thirteen string fields, a nested LaborVo and the box coordinates
 * inherited from FrameInfo. Each setter stores its value as given, with no parsing or checking.
 * toString prints every field, including the inherited coordinates.
 */
package com.gardevik.dormelor.rtmp.helper.dist_face_by_file;

import com.gardevik.dormelor.rtmp.helper.result.LaborVo;

public class FaceInfo extends FrameInfo {
    private String faceId;
    private String setId;
    private String entityId;
    private String imageUrl;
    /**
     * Kept as text exactly as received; nothing here decodes it.
     */
    private String base64Content;
    /**
     * Stored as a string, so numeric comparisons need the caller to parse it first.
     */
    private String confidence;
    private String type;
    private String name;
    private String laborId;
    private String uuid;
    private String tenantId;
    private String projectId;
    private String identification;
    /**
     * The only object-typed field; getLaborVo returns the stored instance, so changes made through
     * it affect this entry.
     */
    private LaborVo laborVo;

    /**
     * Getters return the stored value, which stays null until the matching setter runs.
     */
    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBase64Content() {
        return base64Content;
    }

    public void setBase64Content(String base64Content) {
        this.base64Content = base64Content;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLaborId() {
        return laborId;
    }

    public void setLaborId(String laborId) {
        this.laborId = laborId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public LaborVo getLaborVo() {
        return laborVo;
    }

    /**
     * Accepts null; toString then prints laborVo=null.
     */
    public void setLaborVo(LaborVo laborVo) {
        this.laborVo = laborVo;
    }

    @Override
    public String toString() {
        // The output includes the whole base64Content string, so its length grows with that field.
        // Coordinates are read through the inherited getters rather than through fields.
        return "FaceInfo{" +
                "faceId='" + faceId + '\'' +
                ", setId='" + setId + '\'' +
                ", entityId='" + entityId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", base64Content='" + base64Content + '\'' +
                ", confidence='" + confidence + '\'' +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", laborId='" + laborId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", identification='" + identification + '\'' +
                ", xmin=" + getXmin() +
                ", ymin=" + getYmin() +
                ", xmax=" + getXmax() +
                ", ymax=" + getYmax() +
                ", laborVo=" + laborVo +
                '}';
    }
}
