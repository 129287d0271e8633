// Stand-in for the Hikvision iVMS-8700 mobile SDK: resource tree queries, which need a logged-in platform.
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;

public class ResourceBusiness {
    private static final ResourceBusiness INSTANCE = new ResourceBusiness();

    public static ResourceBusiness getInstance() {
        return INSTANCE;
    }

    public void getRootCtrlCenterInfo(int pageIndex, int pageSize, int queryType, OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public void getSubResourceList(int pageIndex, int pageSize, int queryType, int nodeId, String filterKey,
                                   OnVMSNetSDKBusiness business) {
        business.onFailure();
    }

    public boolean checkLivePermission(SubResourceNodeBean node) {
        return false;
    }

    public boolean checkPlayBackPermission(SubResourceNodeBean node) {
        return false;
    }
}
