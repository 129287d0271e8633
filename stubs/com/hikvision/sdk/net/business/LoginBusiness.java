// Stand-in for the Hikvision iVMS-8700 mobile SDK's login: the platforms it reaches are the ones it holds
// (addPlatform; one seeded at https://127.0.0.1:443), each with its user, password, version and resource tree of
// control centres, regions and cameras. A login with the platform's user and password makes it the current one.
package com.hikvision.sdk.net.business;

import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginBusiness {
    /** Node types of the resource tree. */
    public static final int CONTROL_CENTER = 1;
    public static final int REGION = 2;
    public static final int CAMERA = 3;
    private static final LoginBusiness INSTANCE = new LoginBusiness();
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();
    private Platform current;

    /** A platform: its account, version, and its nodes by parent id (the root control centre's parent is 0). */
    public static class Platform {
        public final String user;
        public final String password;
        public final String version;
        public final SubResourceNodeBean root;
        final Map<Integer, List<SubResourceNodeBean>> children = new LinkedHashMap<>();
        private int nextId = 1;

        Platform(String user, String password, String version, String rootName) {
            this.user = user;
            this.password = password;
            this.version = version;
            root = add(0, CONTROL_CENTER, rootName, null);
        }

        /** Adds a node (a camera's sysCode is its index code, which a preview names) under the parent's id. */
        public synchronized SubResourceNodeBean add(int parentId, int nodeType, String name, String sysCode) {
            SubResourceNodeBean node = new SubResourceNodeBean(nextId++, name, nodeType, sysCode);
            children.computeIfAbsent(parentId, id -> new ArrayList<>()).add(node);
            return node;
        }

        synchronized SubResourceNodeBean camera(String sysCode) {
            for (List<SubResourceNodeBean> nodes : children.values()) {
                for (SubResourceNodeBean node : nodes) {
                    if (node.getNodeType() == CAMERA && node.getSysCode().equals(sysCode)) return node;
                }
            }
            return null;
        }
    }

    static {
        Platform platform = addPlatform("https://127.0.0.1:443", "admin", "ivms8700", "2.6", "Site centre");
        SubResourceNodeBean gate = platform.add(platform.root.getId(), REGION, "North gate", null);
        platform.add(gate.getId(), CAMERA, "Gate camera", "cam-gate-01");
        platform.add(platform.root.getId(), CAMERA, "Office camera", "cam-office-01");
    }

    /** Puts a platform at that address ("https://ip:port", as the app logs in), replacing one that was there. */
    public static synchronized Platform addPlatform(String address, String user, String password, String version, String rootName) {
        Platform platform = new Platform(user, password, version, rootName);
        PLATFORMS.put(address, platform);
        return platform;
    }

    public static LoginBusiness getInstance() {
        return INSTANCE;
    }

    /** The platform logged in last (null before a login or after the logout). */
    static Platform current() {
        return INSTANCE.current;
    }

    /** Logs in to the platform held at the address (the caller sends address, user, password, MAC in this order). */
    public void login(String address, String userName, String password, String macAddress, OnVMSNetSDKBusiness business) {
        Platform platform;
        synchronized (LoginBusiness.class) {
            platform = PLATFORMS.get(address);
        }
        if (platform == null || !platform.user.equals(userName) || !platform.password.equals(password)) {
            business.onFailure();
            return;
        }
        current = platform;
        business.onSuccess(new LoginData(platform.version));
    }

    public void logout(OnVMSNetSDKBusiness business) {
        current = null;
        business.onSuccess(null);
    }
}
