/*
 * Wraps apps for a sectioned list: header sections carry a title and a list of apps, and item
 * sections wrap a single AppEntity. A header can take its list straight from an AppOfOrgEntity's
 * modules or be given one directly, and it may be flagged as a task module.
 */
package com.gardevik.dormelor.mvvm.ui.work.benchGroup.tools;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.gardevik.dormelor.mvvm.entity.AppEntity;
import com.gardevik.dormelor.mvvm.entity.AppOfOrgEntity;

import java.util.List;

public class AppGroupSection extends SectionEntity<AppEntity> {

    public List<AppEntity> list;
    public AppOfOrgEntity appOfOrgEntity;

    public boolean isEmpty;
    public boolean isTaskModule;


    public AppGroupSection(boolean isHeader, String header, AppOfOrgEntity appOfOrgEntity) {

        super(isHeader, header);

        this.appOfOrgEntity = appOfOrgEntity;
        // A null org entity leaves list null, so readers of list must handle null as well as
        // empty.
        if(appOfOrgEntity != null){
            this.list = appOfOrgEntity.modules;
        }
    }

    public AppGroupSection(boolean isHeader, String header, List<AppEntity> entities) {

        super(isHeader, header);
        this.list = entities;
    }

    public AppGroupSection(boolean isHeader, String header, List<AppEntity> entities, boolean isTaskModule) {

        super(isHeader, header);
        this.list = entities;
        this.isTaskModule = isTaskModule;
    }

    public AppGroupSection(AppEntity appEntity) {
        super(appEntity);
    }

}
