// Stand-in for the Hikvision iVMS-8700 mobile SDK: resource tree queries, answered from the logged-in platform's tree.
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceBusiness {
    private static final ResourceBusiness INSTANCE = new ResourceBusiness();

    public static ResourceBusiness getInstance() {
        return INSTANCE;
    }

    /** The root control centre of the logged-in platform. */
    public void getRootCtrlCenterInfo(int pageIndex, int pageSize, int queryType, OnVMSNetSDKBusiness business) {
        LoginBusiness.Platform platform = LoginBusiness.current();
        if (platform == null) {
            business.onFailure();
            return;
        }
        business.onSuccess(new RootCtrlCenter(platform.root.getId(), String.valueOf(platform.root.getNodeType())));
    }

    /** One page (from 1) of the nodes under a parent (the caller sends page, size, system type, parent type, parent id). */
    public void getSubResourceList(int pageNo, int pageSize, int sysType, int parentNodeType, String parentId,
                                   OnVMSNetSDKBusiness business) {
        LoginBusiness.Platform platform = LoginBusiness.current();
        if (platform == null) {
            business.onFailure();
            return;
        }
        List<SubResourceNodeBean> page = new ArrayList<>();
        synchronized (platform) {
            List<SubResourceNodeBean> nodes = platform.children.getOrDefault(Integer.valueOf(parentId), Collections.emptyList());
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < nodes.size() && i < pageNo * pageSize; i++) {
                SubResourceNodeBean node = nodes.get(i);
                page.add(new SubResourceNodeBean(node.getId(), node.getName(), node.getNodeType(), node.getSysCode()));
            }
        }
        business.onSuccess(new SubResourceParam(page));
    }

    public boolean checkLivePermission(SubResourceNodeBean node) {
        return LoginBusiness.current() != null;
    }

    public boolean checkPlayBackPermission(SubResourceNodeBean node) {
        return LoginBusiness.current() != null;
    }
}
