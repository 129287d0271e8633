/*
 * Three flags with defaults: project children and project status included, departments excluded.
 */
package com.gardevik.dormelor.mvvm.ui.work.orgtree;

public class OrgParam {
    public boolean includeProjectChildren = true;
    public boolean includeDepartment = false;
    public boolean includeProjectStatus = true;
}
