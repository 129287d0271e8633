// Stand-in for the app's backend: the calls of the login and Mine screens (captcha and SMS codes, forgotten password, profile, bindings, password change).
package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.stubserver.ServerState.User;
import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;
import com.google.gson.JsonObject;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The records are static so that tests can read them, and are cleared when a server registers its calls.
 * Image captchas are kept per CAPTCHA cookie, the codes the server "sends" by SMS or e-mail per mobile
 * number or reset context; tests read them from {@link #codes} and {@link #captchas} as a user would read
 * the message or the picture. Profile fields the login reply does not carry are kept in {@link #profiles}.
 */
public class LoginCalls implements StubServer.Calls {

    /** A forgotten-password attempt, named by the CAPTCHA cookie of the page that started it. */
    public static class Reset {
        public String account;
        public String type;
        public String code;
        public String verifyKey;
    }

    /** The password rule of password-config: minimum length and, if set, a pattern a password must match. */
    public static int passwordLength = 8;
    public static String passwordRegular;

    /** The code of each image captcha, by CAPTCHA cookie. */
    public static final Map<String, String> captchas = new LinkedHashMap<>();
    /** The last code sent, by mobile number, e-mail or reset type and account ("mobile:demo"). */
    public static final Map<String, String> codes = new LinkedHashMap<>();
    public static final Map<String, Reset> resets = new LinkedHashMap<>();
    /** An identity (participant) in a tenant: the users who may act as it and its organisations (id and name). */
    public static class Participant {
        public String id;
        public String tenantId;
        public String name;
        public final List<String> userIds = new ArrayList<>();
        public final Map<String, String> orgs = new LinkedHashMap<>();
    }

    public static final List<Participant> participants = new ArrayList<>();
    /** The participant and organisation each session acts as, by bindId. */
    public static final Map<String, String[]> activeParticipant = new LinkedHashMap<>();

    /** The products (apps) each tenant offers as a home page, by tenant id, in AppEntity's JSON form. */
    public static final Map<String, List<Map<String, Object>>> products = new LinkedHashMap<>();

    /** QR login codes a logged-in web page shows, by token: the account they log in. */
    public static final Map<String, String> qrTokens = new LinkedHashMap<>();
    /** An account of a third-party system (accessId) whose QR codes log in: the user it is bound to, or null. */
    public static class TrdAccount {
        public String accessId;
        public String account;
        public String userId;
        /** The tenant a user registered from this account joins. */
        public String tenantId;
    }

    public static final List<TrdAccount> trdAccounts = new ArrayList<>();
    /** QR login codes a third-party system shows, by token: the account (one of trdAccounts) they log in. */
    public static final Map<String, TrdAccount> trdQrTokens = new LinkedHashMap<>();
    /** By device id: the third-party account waiting to be bound there, and the mobile number the device proved. */
    private static final Map<String, TrdAccount> pendingBinds = new LinkedHashMap<>();
    private static final Map<String, String> provedMobiles = new LinkedHashMap<>();
    /** Feedback the users sent (content, contactWay, source, productCode, orgId, opinionItemList), with who sent it. */
    public static final List<Map<String, Object>> opinions = new ArrayList<>();
    /** Each tenant's mobile setting (common-use switch, default workbench app and tab), in TenantMobileSetting's JSON form. */
    public static final Map<String, Map<String, Object>> mobileSettings = new LinkedHashMap<>();
    /** Extra profile fields (fullname, gender, birthday, qq, company) by user id. */
    public static final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();

    private ServerState state;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        state = server.state();
        this.server = server;
        captchas.clear();
        codes.clear();
        resets.clear();
        profiles.clear();
        qrTokens.clear();
        products.clear();
        mobileSettings.clear();
        participants.clear();
        activeParticipant.clear();
        trdAccounts.clear();
        opinions.clear();
        trdQrTokens.clear();
        pendingBinds.clear();
        provedMobiles.clear();
        passwordLength = 8;
        passwordRegular = null;
        StartCalls.LOGIN_TYPES.put("app_sms_code", new StartCalls.LoginType(this::smsUser, "Incorrect verification code"));
        StartCalls.LOGIN_TYPES.put("cloud_qr_code", new StartCalls.LoginType(
                data -> byAccount(qrTokens.remove(String.valueOf(text(data, "credence")))), "The QR code has expired"));
        StartCalls.LOGIN_TYPES.put("trd_qr_code", new StartCalls.LoginType(this::trdQrUser, "The QR code has expired"));
        StartCalls.LOGIN_TYPES.put("trd_user_bind", new StartCalls.LoginType(this::bindTrdUser, "Please verify your mobile number first"));
        StartCalls.LOGIN_TYPES.put("trd_user_register", new StartCalls.LoginType(this::registerTrdUser, "Please verify your mobile number first"));
        server.on("POST", "api/basic-watermark/v4/watermark-opinion", this::opinion);
        server.on("GET", "knowledge/robot-mobile/mobile/home", this::customerService);
        server.on("POST", "cas/identity/v3/user/register/sms", this::registerSms);
        server.on("POST", "cas/identity/v3/user/validate", this::validateMobile);
        server.on("GET", "cas/identity/captcha", this::captcha);
        server.on("POST", "cas/identity/loginSmsCode", this::loginSmsCode);
        server.on("GET", "api/tenant-user/v4/users/forget-password/captcha", this::captcha);
        server.on("GET", "api/tenant-user/v4/users/forget-password/find-reset-type", this::findResetType);
        server.on("GET", "api/tenant-user/v4/users/forget-password/send-reset-verify-code", this::sendResetCode);
        server.on("GET", "api/tenant-user/v4/users/forget-password/verify-reset-verify-code", this::verifyResetCode);
        server.on("POST", "api/tenant-user/v4/users/forget-password/reset-password", this::resetPassword);
        server.on("GET", "api/tenant-user/v4/users/password-config", call -> StartCalls.map("length", passwordLength,
                "regular", passwordRegular, "regularDescribe", passwordRegular == null ? null
                        : "At least " + passwordLength + " characters matching " + passwordRegular));
        server.on("GET", "api/tenant-user/v4/users/tenant/entrance", this::participantsOfTenant);
        server.on("GET", "api/param/v4/theme-settings/mobile-setting", call -> session(call) == null
                ? Reply.json(401, StubServer.error("401", "Not logged in"))
                : mobileSettings.computeIfAbsent(session(call).tenantId, id -> StartCalls.map("myCommonUseSwitch", false)));
        server.on("PUT", "api/param/v4/theme-settings/mobile-setting", this::putMobileSetting);
        server.on("POST", "api/tenant-user/v4/users/extend-context", this::enterParticipant);
        server.on("GET", "api/org-permission/v4/participants/users/cur-user-auth-participant-orgs", this::participantOrgs);
        server.on("GET", "app/v3/products", this::products);
        server.on("GET", "api/tenant-user/v4/users/get-AccountInfo-ByCloudToken", this::accountInfo);
        server.on("PUT", "api/tenant-user/v4/users/modify-cloudAccount-extInfo", this::modifyInfo);
        server.on("POST", "api/tenant-user/v4/users/update-cloudAccount-userAvatar", this::modifyAvatar);
        server.on("GET", "api/tenant-user/v4/app/users/check-password", this::checkPassword);
        server.on("GET", "api/tenant-user/v4/app/users/bind/send-sms-code", this::bindSmsCode);
        server.on("PUT", "api/tenant-user/v4/app/users/bind/mobile", this::bindMobile);
        server.on("PUT", "api/tenant-user/v4/app/users/bind/email", this::bindEmail);
        server.on("POST", "api/tenant-user/v4/users/modify-pwd-cloudAccount", this::modifyPassword);
    }

    /**
     * A new image captcha: its code replaces the last one of the caller's CAPTCHA cookie (a fresh cookie the
     * first time), so a reloaded picture keeps the reset begun under that cookie; the picture is a PNG that shows
     * the code, white on black.
     */
    private Object captcha(Call call) throws Exception {
        String id = call.cookie("CAPTCHA") != null && captchas.containsKey(call.cookie("CAPTCHA")) ? call.cookie("CAPTCHA") : state.newId();
        captchas.put(id, newCode(4));
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(captchas.get(id), 14, 23);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray()).header("Set-Cookie", "CAPTCHA=" + id + "; Path=/");
    }

    private boolean captchaMatches(Call call, String code) {
        String expected = captchas.get(call.cookie("CAPTCHA"));
        return expected != null && expected.equalsIgnoreCase(code);
    }

    private Object loginSmsCode(Call call) {
        if (!captchaMatches(call, call.param("captchaCode"))) {
            return result(100009, "The picture code is wrong");
        }
        User user = byAccount(call.param("mobile"));
        if (user == null || user.mobile == null) {
            return result(100001, "No account uses this mobile number");
        }
        codes.put(user.mobile, newCode(6));
        return StartCalls.map("success", true, "code", 0);
    }

    /** app_sms_code: the code last sent to the mobile number logs in its user once. */
    private User smsUser(JsonObject data) {
        String mobile = text(data, "mobile");
        String code = codes.get(mobile);
        if (code == null || !code.equals(text(data, "code"))) {
            return null;
        }
        codes.remove(mobile);
        return byAccount(mobile);
    }

    /** Smart customer service: the mini-app page for the tenant token the link carries ("bearer {token}"). */
    private Object customerService(Call call) {
        String token = call.param("token");
        if (token == null || state.sessionByToken(token.replaceFirst("(?i)^bearer ", "")) == null) {
            return new Reply(401, "text/html; charset=utf-8", "<html><body>Not logged in</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return StartCalls.page("robot-mobile");
    }

    private Object opinion(Call call) {
        ServerState.Session session = session(call);
        if (session == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        Map<String, Object> opinion = StubServer.GSON.fromJson(call.body, Map.class);
        if (opinion == null || opinion.get("content") == null || String.valueOf(opinion.get("content")).trim().isEmpty()) {
            return Reply.json(400, result(100017, "Please describe your feedback"));
        }
        opinion.put("id", state.newId());
        opinion.put("userId", session.userId);
        opinion.put("tenantId", session.tenantId);
        opinions.add(opinion);
        Map<String, Object> reply = result(0, null);
        reply.put("data", opinion.get("id"));
        return reply;
    }

    /** trd_qr_code: the account the QR code names logs in its user; an account bound to no user is refused with 2028. */
    private User trdQrUser(JsonObject data) {
        TrdAccount trd = trdQrTokens.get(text(data, "token"));
        if (trd == null || !trd.account.equals(text(data, "trdAccount")) || !trd.accessId.equals(text(data, "accessId"))) {
            return null;
        }
        trdQrTokens.remove(text(data, "token"));
        if (trd.userId == null) {
            pendingBinds.put(text(data, "deviceId"), trd);
            throw new StartCalls.Refused("2028", "Bind this account to a user by mobile number first");
        }
        return state.userById(trd.userId);
    }

    private Object registerSms(Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return StubServer.error("100015", "Please enter the mobile number");
        }
        codes.put(mobile, newCode(6));
        return StartCalls.map("success", true);
    }

    /** The code sent to the mobile number proves it for the device; 3013 says no user has it yet. */
    private Object validateMobile(Call call) {
        String mobile = call.param("account");
        String code = codes.get(mobile);
        if (code == null || !code.equals(call.param("smsCode"))) {
            return StubServer.error("100011", "The verification code is wrong");
        }
        codes.remove(mobile);
        provedMobiles.put(call.param("deviceId"), mobile);
        User user = byAccount(mobile);
        if (user == null) {
            return StubServer.error("3013", "No user has this mobile number");
        }
        boolean bound = false;
        for (TrdAccount trd : trdAccounts) {
            bound |= user.id.equals(trd.userId) && trd.accessId.equals(call.param("accessId"));
        }
        return StartCalls.map("success", true, "userId", user.id, "userName", user.name, "userCode", user.account, "isBind", bound);
    }

    /** The account waiting on the device, once the device proved the mobile number it names. */
    private TrdAccount pendingFor(JsonObject data) {
        String deviceId = text(data, "deviceId");
        String mobile = provedMobiles.get(deviceId);
        return mobile != null && mobile.equals(text(data, "account")) ? pendingBinds.get(deviceId) : null;
    }

    /** trd_user_bind: the waiting account is bound to the user of the proved mobile number, who logs in. */
    private User bindTrdUser(JsonObject data) {
        TrdAccount trd = pendingFor(data);
        User user = trd == null ? null : byAccount(text(data, "account"));
        if (user != null) {
            trd.userId = user.id;
            pendingBinds.remove(text(data, "deviceId"));
        }
        return user;
    }

    /** trd_user_register: a new user of the proved mobile number and the name given, in the account's tenant, bound and logged in. */
    private User registerTrdUser(JsonObject data) {
        TrdAccount trd = pendingFor(data);
        String mobile = text(data, "account");
        if (trd == null || byAccount(mobile) != null) {
            return null;
        }
        User user = state.addUser(state.newId(), mobile, null, text(data, "userName"));
        user.mobile = mobile;
        if (trd.tenantId != null) {
            user.tenantIds.add(trd.tenantId);
        }
        trd.userId = user.id;
        pendingBinds.remove(text(data, "deviceId"));
        return user;
    }

    /** Step 1: the account and the picture code; answers the ways the password can be reset. */
    private Object findResetType(Call call) {
        String picture = call.param("verifyCode");
        if (picture == null || picture.isEmpty()) {
            return Reply.json(400, result(100010, "Please enter the code in the picture"));
        }
        if (!captchaMatches(call, picture)) {
            return Reply.json(400, result(100009, "The picture code is wrong"));
        }
        User user = byAccount(call.param("identity"));
        if (user == null) {
            return result(100001, "The account does not exist");
        }
        Reset reset = new Reset();
        reset.account = user.account;
        resets.put(call.cookie("CAPTCHA"), reset);
        List<Object> types = new ArrayList<>();
        if (user.mobile != null) {
            types.add(StartCalls.map("type", "mobile", "identity", user.mobile));
        }
        if (user.email != null) {
            types.add(StartCalls.map("type", "email", "identity", user.email));
        }
        if (types.isEmpty()) {
            return result(100002, "The account has no mobile number or e-mail to reset the password with");
        }
        Map<String, Object> reply = result(0, null);
        reply.put("data", types);
        return reply;
    }

    private Object sendResetCode(Call call) {
        Reset reset = resets.get(call.cookie("CAPTCHA"));
        if (reset == null) {
            return result(100003, "Please enter the account first");
        }
        reset.type = call.param("type");
        reset.code = newCode(6);
        reset.verifyKey = null;
        codes.put(reset.type + ":" + reset.account, reset.code);
        return result(0, null);
    }

    private Object verifyResetCode(Call call) {
        Reset reset = resets.get(call.cookie("CAPTCHA"));
        if (reset == null || reset.code == null || !reset.code.equals(call.param("verifyCode"))) {
            return result(100011, "The verification code is wrong");
        }
        reset.verifyKey = state.newId();
        Map<String, Object> reply = result(0, null);
        reply.put("data", reset.verifyKey);
        return reply;
    }

    private Object resetPassword(Call call) {
        JsonObject body = call.json();
        String verifyKey = text(body, "verifyKey");
        for (Map.Entry<String, Reset> entry : resets.entrySet()) {
            Reset reset = entry.getValue();
            if (verifyKey != null && verifyKey.equals(reset.verifyKey)) {
                String password = text(body, "password");
                if (!passwordAllowed(password)) {
                    return result(100012, "The password does not meet the password rule");
                }
                state.users.get(reset.account).password = password;
                resets.remove(entry.getKey());
                return result(0, null);
            }
        }
        return result(100013, "The verification has expired, please start again");
    }

    /** The identities the caller has in a tenant, in CloudTenantList.Participant's JSON form. */
    private Object putMobileSetting(Call call) {
        ServerState.Session session = session(call);
        if (session == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        Map<String, Object> setting = StubServer.GSON.fromJson(call.body, Map.class);
        mobileSettings.put(session.tenantId, setting);
        return "";
    }

    private Object participantsOfTenant(Call call) {
        ServerState.Session session = session(call);
        if (session == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        List<Object> list = new ArrayList<>();
        for (Participant participant : participants) {
            if (participant.tenantId.equals(call.param("tenantId")) && participant.userIds.contains(session.userId)) {
                list.add(StartCalls.map("tenantId", participant.tenantId, "tenantName", state.tenants.get(participant.tenantId).name,
                        "externalEntityId", participant.id, "externalName", participant.name, "externalType", "o",
                        "external", true));
            }
        }
        return list;
    }

    private Object enterParticipant(Call call) {
        ServerState.Session session = session(call);
        if (session == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        JsonObject body = call.json();
        String id = text(body, "externalEntityId");
        for (Participant participant : participants) {
            if (participant.id.equals(id) && participant.userIds.contains(session.userId)) {
                String org = text(body, "participantOrgId");
                if (org != null && !participant.orgs.containsKey(org)) {
                    return false;
                }
                activeParticipant.put(session.bindId, new String[] {id, org});
                return true;
            }
        }
        return false;
    }

    private Object participantOrgs(Call call) {
        List<Object> list = new ArrayList<>();
        for (Participant participant : participants) {
            if (participant.id.equals(call.param("participantId"))) {
                for (Map.Entry<String, String> org : participant.orgs.entrySet()) {
                    List<String> fullName = new ArrayList<>();
                    fullName.add(participant.name);
                    fullName.add(org.getValue());
                    list.add(StartCalls.map("id", org.getKey(), "name", org.getValue(), "fullName", fullName,
                            "bizId", participant.id, "bizName", participant.name, "bizType", "participant"));
                }
            }
        }
        return list;
    }

    private Object products(Call call) {
        ServerState.Session session = session(call);
        String tenantId = call.param("tenantId");
        if (session == null || tenantId == null || !state.userById(session.userId).tenantIds.contains(tenantId)) {
            return result(401, "Not logged in to this tenant");
        }
        return StartCalls.map("success", true, "data", products.getOrDefault(tenantId, new ArrayList<>()));
    }

    private ServerState.Session session(Call call) {
        ServerState.Session session = state.sessionByToken(call.bearer());
        return session != null ? session : state.sessionByCookie(call.cookie("SESSION"));
    }

    private Object accountInfo(Call call) {
        User user = byCloudToken(call);
        if (user == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        Map<String, Object> info = StartCalls.map("id", user.id, "strId", user.id, "globalId", user.id,
                "accountName", user.account, "username", user.account, "fullname", user.name, "displayName", user.name,
                "mobile", user.mobile, "mobileVerified", user.mobile != null, "email", user.email,
                "emailVerified", user.email != null, "enterpriseUser", false, "defaultAvatar", true);
        info.putAll(profile(user));
        if (info.get("fullname") != null) {
            info.put("displayName", info.get("fullname"));
        }
        Map<String, Object> reply = result(0, null);
        reply.put("data", info);
        return reply;
    }

    private Object modifyInfo(Call call) {
        User user = byCloudToken(call);
        if (user == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        JsonObject body = call.json();
        for (String key : new String[] {"fullname", "gender", "birthday", "qq", "company"}) {
            if (body.has(key)) {
                profile(user).put(key, text(body, key));
            }
        }
        if (body.has("fullname") && text(body, "fullname") != null) {
            user.name = text(body, "fullname");
        }
        return result(0, null);
    }

    /** Keeps the uploaded picture (the one part's content) as a file and points the profile's avatar at it. */
    private Object modifyAvatar(Call call) {
        User user = byCloudToken(call);
        if (user == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        String body = new String(call.bytes, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n") + 4;
        int end = body.lastIndexOf("\r\n--");
        String id = state.newId();
        state.files.put(id, Arrays.copyOfRange(call.bytes, start, Math.max(start, end)));
        String url = server.url() + "files/" + id;
        profile(user).put("avatarPath", Arrays.asList(url, url, url));
        profile(user).put("avatarETag", id);
        profile(user).put("defaultAvatar", false);
        Map<String, Object> reply = result(0, null);
        reply.put("data", url);
        return reply;
    }

    private Object checkPassword(Call call) {
        User user = byCloudToken(call);
        if (user == null || !user.password.equals(call.param("password"))) {
            return result(100014, "The password is wrong");
        }
        return result(0, null);
    }

    private Object bindSmsCode(Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return result(100015, "Please enter the mobile number");
        }
        codes.put(mobile, newCode(6));
        return result(0, null);
    }

    private Object bindMobile(Call call) {
        User user = byCloudToken(call);
        if (user == null || !user.password.equals(call.param("pwd"))) {
            return result(100014, "The password is wrong");
        }
        String mobile = call.param("mobile");
        String code = codes.get(mobile);
        if (code == null || !code.equals(call.param("code"))) {
            return result(100011, "The verification code is wrong");
        }
        User other = byAccount(mobile);
        if (other != null && other != user) {
            return result(100016, "This mobile number is bound to another account");
        }
        codes.remove(mobile);
        user.mobile = mobile;
        return result(0, null);
    }

    private Object bindEmail(Call call) {
        User user = byCloudToken(call);
        if (user == null || !user.password.equals(call.param("pwd"))) {
            return result(100014, "The password is wrong");
        }
        String email = call.param("email");
        User other = byAccount(email);
        if (other != null && other != user) {
            return result(100016, "This e-mail is bound to another account");
        }
        user.email = email;
        return result(0, null);
    }

    private Object modifyPassword(Call call) {
        User user = byCloudToken(call);
        if (user == null) {
            return Reply.json(401, StubServer.error("401", "Not logged in"));
        }
        JsonObject body = call.json();
        if (!user.password.equals(text(body, "oldPassword"))) {
            return result(100014, "The old password is wrong");
        }
        String password = text(body, "newPassword");
        if (!passwordAllowed(password)) {
            return result(100012, "The password does not meet the password rule");
        }
        user.password = password;
        return result(0, null);
    }

    private static boolean passwordAllowed(String password) {
        return password != null && password.length() >= passwordLength
                && (passwordRegular == null || Pattern.matches(passwordRegular, password));
    }

    private Map<String, Object> profile(User user) {
        return profiles.computeIfAbsent(user.id, id -> new LinkedHashMap<>());
    }

    private User byCloudToken(Call call) {
        String token = call.header("GCloudToken");
        for (User user : state.users.values()) {
            if (token != null && token.equals(user.cloudToken)) {
                return user;
            }
        }
        return null;
    }

    private User byAccount(String account) {
        for (User user : state.users.values()) {
            if (account != null && (account.equals(user.account) || account.equals(user.mobile) || account.equals(user.email))) {
                return user;
            }
        }
        return null;
    }

    private String newCode(int digits) {
        String id = state.newId().replaceAll("[^0-9]", "") + "0000000";
        return id.substring(0, digits);
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static Map<String, Object> result(int code, String message) {
        return StartCalls.map("success", code == 0, "code", code, "message", message);
    }
}
