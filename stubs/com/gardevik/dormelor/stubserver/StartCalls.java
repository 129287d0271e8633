// Stand-in for the app's backend: the calls of program start and login (session, identification, tenants, tabs, splash, versions).
package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.stubserver.ServerState.Session;
import com.gardevik.dormelor.stubserver.ServerState.Tenant;
import com.gardevik.dormelor.stubserver.ServerState.User;
import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Login envelope, session check, tenant list and switch, tab list, theme header and watermark, open pages
 * and version checks. A Bearer token or the SESSION cookie names the session; a call without one is
 * answered 401, which the app's AutoLoginInterceptor answers with a new login.
 */
class StartCalls implements StubServer.Calls {

    static final String BAD_CREDENTIALS = "2020";
    static final String INVALID_SESSION = "ERR$INVALID_SESSION";
    static final String INVALID_TENANT_CONTEXT = "ERR$INVALID_TENANT_CONTEXT";

    /** A login type another part checks: the user its credentials name (null refuses them), and the refusal. */
    static class LoginType {
        final Function<JsonObject, User> user;
        final String refusal;

        LoginType(Function<JsonObject, User> user, String refusal) {
            this.user = user;
            this.refusal = refusal;
        }
    }

    /** Thrown by a login type's check to refuse with a code of its own (2028: bind the account first). */
    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The login types other parts add (their Calls put them here when they register). */
    static final Map<String, LoginType> LOGIN_TYPES = new LinkedHashMap<>();

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        server.on("POST", "identification/app", this::login);
        server.on("POST", "app/v3/check-session", this::checkSession);
        server.on("POST", "app/v3/logout", this::logout);
        server.on("GET", "app/v3/tenants", this::tenants);
        server.on("GET", "api/tenant-user/v4/tenants/list-cur-user", call -> {
            Object tenants = tenants(call);
            return tenants instanceof Reply ? tenants : ((Map<?, ?>) tenants).get("data");
        });
        server.on("POST", "app/v3/tenant", this::changeTenant);
        server.on("GET", "api/uaa/user/tenant-token/repeat", this::crossTenantToken);
        server.on("GET", "api/tenant-user/v4/users/tenant/entrance", call -> session(call) == null ? unauthorized() : Collections.emptyList());
        server.on("GET", "api/org-permission/v4/orgs/default-auth-org", this::rootOrg);
        server.on("GET", "api/param/v4/theme-settings/header", this::themeHeader);
        server.on("GET", "api/report-center/v4/mark/{id}/detail", this::watermark);
        server.on("GET", "api/workbench/v4/mobile-portal-menus/custom-tab-list/v1", this::tabs);
        server.on("GET", "api/tenant-user/v4/env-configs/intranet", call -> map("intranet", false));
        server.on("POST", "api/mobile-service/v4/mobiles/open-page/list-pages", this::splashPages);
        server.on("GET", "api/mobile-service/v4/mobiles/open-page/preview/{id}", this::splashPage);
        server.on("GET", "api/mobile-service/v4/mobiles/version-warn/last-by-app-system", this::lastVersion);
        server.on("GET", "api/mobile-service/v4/mobiles/version-warn/check-last-version",
                call -> state.versions.containsKey(call.param("appSystem")) ? new Reply(200, "text/plain; charset=utf-8",
                        StubServer.GSON.toJson(state.versions.get(call.param("appSystem"))).getBytes(StandardCharsets.UTF_8)) : notFound());
        server.on("GET", "app/v3/app/config/version", call -> map("success", true,
                "data", map("ClientHighestVersion", state.clientHighestVersion, "ClientLowestVersion", state.clientLowestVersion)));
        server.on("GET", "mobile-apps/{app}", call -> page(call.path("app")));
        server.on("GET", "files/{id}", call -> state.files.containsKey(call.path("id"))
                ? new Reply(200, "application/octet-stream", state.files.get(call.path("id"))) : notFound());
    }

    /** identification/app: opens the envelope, then checks the credentials the login type names. */
    private Object login(Call call) throws Exception {
        JsonObject info = call.json();
        LoginEnvelope envelope = info.has("salt") ? LoginEnvelope.open(info.get("salt").getAsString()) : null;
        if (envelope == null || !info.has("data")) {
            return StubServer.error("400", "The request could not be read");
        }
        JsonObject data = JsonParser.parseString(envelope.decrypt(info.get("data").getAsString())).getAsJsonObject();
        String type = info.has("type") ? info.get("type").getAsString() : "";
        Session session;
        User user;
        LoginType other = LOGIN_TYPES.get(type);
        if ("app_pwd".equals(type) || "APP_CSCEC7B_IAM_PASSWORD".equals(type) || other != null) {
            try {
                user = other != null ? other.user.apply(data) : findAccount(text(data, "account"));
            } catch (Refused refused) {
                return StubServer.error(refused.code, refused.getMessage());
            }
            if (user == null || other == null && (user.password == null || !user.password.equals(text(data, "password")))) {
                return StubServer.error(BAD_CREDENTIALS, other != null ? other.refusal : "Incorrect account or password");
            }
            session = new Session();
            session.bindId = state.newId();
            session.userId = user.id;
            session.deviceId = text(data, "deviceId");
            state.sessions.put(session.bindId, session);
        } else if ("app_sso".equals(type)) {
            session = state.sessions.get(text(data, "token"));
            if (session == null || session.ended != null) {
                return StubServer.error(INVALID_SESSION, "The login has expired, please log in again");
            }
            user = state.userById(session.userId);
        } else {
            return StubServer.error("400", "Login type not supported: " + type);
        }
        session.cookie = state.newId();
        session.tenantToken = state.newId();
        Tenant tenant = session.tenantId == null ? null : state.tenants.get(session.tenantId);
        Map<String, Object> reply = map("success", true, "userId", user.id,
                "data", map("account_cloud_token", user.cloudToken, "account_cloud_id", user.id, "account", user.account,
                        "userToken", session.tenantToken, "tenantId", session.tenantId, "userName", user.name,
                        "mobileNumber", user.mobile, "email", user.email, "tenantName", tenant == null ? null : tenant.name),
                "extraData", envelope.encrypt(StubServer.GSON.toJson(map("bindId", session.bindId))));
        return Reply.json(200, reply).header("Set-Cookie", "SESSION=" + session.cookie + "; Path=/");
    }

    private Object checkSession(Call call) {
        Session session = state.sessions.get(call.param("bindId"));
        if (session == null) {
            return StubServer.error(INVALID_SESSION, "The login has expired");
        }
        if (session.ended != null) {
            return StubServer.error(session.ended, "The login has expired");
        }
        String tenantId = call.param("tenantId");
        if (tenantId != null && !tenantId.isEmpty() && !tenantId.equals(session.tenantId)) {
            return StubServer.error(INVALID_TENANT_CONTEXT, "The tenant has changed");
        }
        return map("success", true, "data", map("includeV2Tenant", false));
    }

    private Object logout(Call call) {
        Session session = state.sessions.get(call.param("bindId"));
        if (session != null) {
            session.ended = INVALID_SESSION;
        }
        return map("success", true);
    }

    private Object tenants(Call call) {
        Session session = session(call);
        if (session == null) {
            return unauthorized();
        }
        List<Object> list = new ArrayList<>();
        for (String id : state.userById(session.userId).tenantIds) {
            Tenant tenant = state.tenants.get(id);
            list.add(map("id", Long.valueOf(tenant.id), "name", tenant.name, "current", tenant.id.equals(session.tenantId),
                    "disabled", tenant.disabled, "tenantAdmin", false));
        }
        return map("success", true, "data", list);
    }

    private Object changeTenant(Call call) {
        Session session = session(call);
        Object refused = tenantRefusal(session, call.param("tenantId"));
        if (refused != null) {
            return refused;
        }
        session.tenantId = call.param("tenantId");
        session.tenantToken = state.newId();
        return map("success", true, "data", map("token_type", "bearer", "tenantToken", session.tenantToken,
                "enable_org_integrate", true));
    }

    /** Why the session may not enter the tenant (no session, or a tenant that is not the user's or is disabled), or null. */
    private Object tenantRefusal(Session session, String tenantId) {
        if (session == null) {
            return unauthorized();
        }
        Tenant tenant = state.tenants.get(tenantId);
        if (tenant == null || tenant.disabled || !state.userById(session.userId).tenantIds.contains(tenantId)) {
            return StubServer.error("ERR$TENANT_NOT_AVAILABLE", "This tenant cannot be entered");
        }
        return null;
    }

    /** A token for another tenant of the caller's user, kept as a session of its own in that tenant. */
    private Object crossTenantToken(Call call) {
        Session session = session(call);
        String tenantId = call.param("tenantId");
        Object refused = tenantRefusal(session, tenantId);
        if (refused != null) {
            return refused;
        }
        Session visit = new Session();
        visit.bindId = state.newId();
        visit.userId = session.userId;
        visit.deviceId = session.deviceId;
        visit.tenantId = tenantId;
        visit.tenantToken = state.newId();
        state.sessions.put(visit.bindId, visit);
        return map("token_type", "bearer", "tenantToken", visit.tenantToken);
    }

    private Object rootOrg(Call call) {
        Tenant tenant = tenant(call);
        if (tenant == null) {
            return unauthorized();
        }
        return map("success", true, "id", tenant.rootOrgId, "name", tenant.rootOrgName, "tenantId", tenant.id,
                "fullId", tenant.rootOrgId, "type", "company", "isLeaf", true);
    }

    private Object themeHeader(Call call) {
        Tenant tenant = tenant(call);
        if (tenant == null) {
            return unauthorized();
        }
        return map("watermarkSwitch", tenant.watermarkSwitch, "watermarkScopeType", 0, "watermarkTemplate", tenant.watermarkTemplate);
    }

    private Object watermark(Call call) {
        Tenant tenant = tenant(call);
        if (tenant == null) {
            return unauthorized();
        }
        Map<String, Object> config = tenant.watermarks.get(call.path("id"));
        return config == null ? notFound() : config;
    }

    private Object tabs(Call call) {
        Tenant tenant = tenant(call);
        return tenant == null ? unauthorized() : tenant.tabs;
    }

    /** The open pages of every tenant (no tenantId) and of the caller's tenant. */
    private Object splashPages(Call call) {
        Session session = session(call);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> page : state.splashPages) {
            Object tenantId = page.get("tenantId");
            if (tenantId == null || session != null && tenantId.equals(session.tenantId)) {
                records.add(page);
            }
        }
        return map("currentPage", 1, "recordTotal", records.size(), "totalPage", 1, "records", records);
    }

    private Object splashPage(Call call) {
        for (Map<String, Object> page : state.splashPages) {
            if (call.path("id").equals(String.valueOf(page.get("id")))) {
                return page;
            }
        }
        return notFound();
    }

    private Object lastVersion(Call call) {
        Map<String, Object> version = state.versions.get(call.param("appSystem"));
        return version == null ? notFound() : version;
    }

    /**
     * An H5 app opened by its folder (the home portal mobile-apps/portal-workbench-h5, org-permission-app/#/home):
     * the mini-app page, its relative links based in that folder, where MiniAppCalls serves cordova.js.
     */
    static Reply page(String app) {
        String html = MiniAppCalls.PAGE.replaceFirst("<head>", "<head><base href=\"/mobile-apps/" + app + "/\">");
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Session session(Call call) {
        Session session = state.sessionByToken(call.bearer());
        return session != null ? session : state.sessionByCookie(call.cookie("SESSION"));
    }

    private Tenant tenant(Call call) {
        Session session = session(call);
        return session == null || session.tenantId == null ? null : state.tenants.get(session.tenantId);
    }

    private User findAccount(String account) {
        for (User user : state.users.values()) {
            if (account != null && (account.equals(user.account) || account.equals(user.mobile) || account.equals(user.email))) {
                return user;
            }
        }
        return null;
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static Reply unauthorized() {
        return Reply.json(401, StubServer.error("401", "Not logged in"));
    }

    private static Reply notFound() {
        return Reply.json(404, StubServer.error("404", "Not found"));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
