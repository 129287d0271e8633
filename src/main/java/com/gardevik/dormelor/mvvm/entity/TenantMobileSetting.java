/*
 * Tenant mobile settings with the common-use switch off and default codes null; ERROR is a shared
 * instance holding those defaults.
 */
package com.gardevik.dormelor.mvvm.entity;

import java.io.Serializable;

public class TenantMobileSetting implements Serializable {

    public static TenantMobileSetting ERROR = new TenantMobileSetting();

    public boolean myCommonUseSwitch = false;

    public String workbenchDefaultAppCode;

    public String bottomNavigationDefaultCode;



}
