/*
 * Wraps a nested ProjectDTO carrying a project's id, orgId and tenantId.
 */
package com.gardevik.dormelor.mvvm.entity;

/**
 * 项目
 */
public class Project {

    public ProjectDTO project;

    public static class ProjectDTO {
        public String id;
        public String orgId;
        public String tenantId;
    }
}
