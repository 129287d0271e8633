/*
 * Holds one mutable list of org entities behind a plain getter and setter.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts.bean;

import com.gardevik.dormelor.mvvm.entity.OrgEntity;

import java.util.List;

public class ContactOrgBean {
    private List<OrgEntity> orgEntities;

    public List<OrgEntity> getOrgEntities() {
        return orgEntities;
    }

    public void setOrgEntities(List<OrgEntity> orgEntities) {
        this.orgEntities = orgEntities;
    }
}
