package com.gardevik.dormelor.general.view;

import java.io.Serializable;

/**
 * One permission shown in the permission dialog: the Android permission, its name for the user
 * and its icon.
 */
public class PermissionItem implements Serializable {
    public String permission;
    public String permissionName;
    public int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
