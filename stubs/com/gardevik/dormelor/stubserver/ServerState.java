// Stand-in for the app's backend: the state the stand-in server answers from (users, tenants, sessions, pages, files).
package com.gardevik.dormelor.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server knows. Handlers read and change it under the server's lock; tests change it
 * before they drive the app. Later parts keep their own records in their Calls class or add a map here.
 */
public class ServerState {

    public static class User {
        public String id;
        public String account;
        public String password;
        public String name;
        public String mobile;
        public String email;
        public String cloudToken;
        public final List<String> tenantIds = new ArrayList<>();
    }

    public static class Tenant {
        public String id;
        public String name;
        public boolean disabled;
        /** The custom tab list, in GAppTab's JSON form (code, name, nameAllLang, order, hidden, source). */
        public final List<Map<String, Object>> tabs = new ArrayList<>();
        /** Theme header: watermark on (1) or off (0), and the template it shows. */
        public int watermarkSwitch;
        public String watermarkTemplate;
        /** Watermark templates by id, in SystemWatermarkConfig's JSON form. */
        public final Map<String, Map<String, Object>> watermarks = new LinkedHashMap<>();
        public String rootOrgId;
        public String rootOrgName;
    }

    /** One app login: bindId names it to the app; tenantToken is its Bearer token. */
    public static class Session {
        public String bindId;
        public String cookie;
        public String userId;
        public String deviceId;
        public String tenantId;
        public String tenantToken;
        /** null while valid; else the code check-session answers (ERR$INVALID_SESSION, ERR$KICKED_OUT). */
        public String ended;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Tenant> tenants = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Open pages (splash) in SplashInfoEntity's JSON form. */
    public final List<Map<String, Object>> splashPages = new ArrayList<>();
    /** Newest app version per app system, in AppUpgradeInfoEntity's JSON form. */
    public final Map<String, Map<String, Object>> versions = new LinkedHashMap<>();
    /** Highest and lowest client version of app/v3/app/config/version. */
    public String clientHighestVersion = "1.0.0";
    public String clientLowestVersion = "1.0.0";
    /** Files served at files/{id}. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Camera part: the shooting log the watermark camera reported, and the PTZ commands the video platform got. */
    public final List<Map<String, Object>> watermarkUserLogs = new ArrayList<>();
    public final List<Map<String, Object>> ptzCommands = new ArrayList<>();
    /** Mini-app part: the mini-apps by app code (the workbench's apps and others). */
    public final Map<String, MiniApp> miniApps = new LinkedHashMap<>();
    /** Meeting part: the CUG sign-in service's accounts (name -> password) that a calling app's cug_start checks. */
    public final Map<String, String> cugAccounts = new LinkedHashMap<>();

    /** A mini-app: online (pages served from here) or offline (its package downloaded and opened from disk). */
    public static class MiniApp {
        public String code;
        public String name;
        public boolean offline;
        /** The package's version (a whole number): a higher one makes installed apps update. */
        public String version;
        /** The package: file name to content (index.html and what it loads). */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
    }

    private final SecureRandom random = new SecureRandom();

    public String newId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    public User addUser(String id, String account, String password, String name) {
        User user = new User();
        user.id = id;
        user.account = account;
        user.password = password;
        user.name = name;
        user.cloudToken = newId();
        users.put(account, user);
        return user;
    }

    public Tenant addTenant(String id, String name) {
        Tenant tenant = new Tenant();
        tenant.id = id;
        tenant.name = name;
        tenant.rootOrgId = id + "01";
        tenant.rootOrgName = name;
        tenants.put(id, tenant);
        return tenant;
    }

    public User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public Session sessionByToken(String token) {
        if (token != null) {
            for (Session session : sessions.values()) {
                if (token.equals(session.tenantToken) && session.ended == null) {
                    return session;
                }
            }
        }
        return null;
    }

    public Session sessionByCookie(String cookie) {
        if (cookie != null) {
            for (Session session : sessions.values()) {
                if (cookie.equals(session.cookie) && session.ended == null) {
                    return session;
                }
            }
        }
        return null;
    }

    /** A tab named in English (langCode en_US, as GAppTab matches the app's locale); add other languages to nameAllLang. */
    public static Map<String, Object> tab(String code, String name, int order) {
        Map<String, Object> tab = new LinkedHashMap<>();
        List<Map<String, Object>> names = new ArrayList<>();
        Map<String, Object> english = new LinkedHashMap<>();
        english.put("langCode", "en_US");
        english.put("value", name);
        names.add(english);
        tab.put("code", code);
        tab.put("name", name);
        tab.put("nameAllLang", names);
        tab.put("order", order);
        tab.put("hidden", 0);
        tab.put("source", 0);
        return tab;
    }

    /** The start command's data: one user in one tenant with the message, workbench and mine tabs. */
    public static ServerState seeded() {
        ServerState state = new ServerState();
        Tenant tenant = state.addTenant("1001", "Gardevik Demo");
        tenant.tabs.add(tab("message", "Messages", 1));
        tenant.tabs.add(tab("workbench", "Workbench", 2));
        tenant.tabs.add(tab("mine", "Me", 3));
        User user = state.addUser("2001", "demo", "Demo#2024", "Demo User");
        user.mobile = "13800000000";
        user.tenantIds.add(tenant.id);
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("appSystem", "android");
        version.put("appVersion", "1.0.0");
        version.put("beginDate", 0L);
        version.put("endDate", Long.MAX_VALUE);
        version.put("forcedUpdate", false);
        version.put("laterDay", 1);
        version.put("status", 1);
        version.put("updateContent", "");
        state.versions.put("android", version);
        return state;
    }
}
