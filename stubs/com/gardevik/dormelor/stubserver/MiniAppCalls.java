// Stand-in for the app's backend: the mini-app part's calls (mini-app pages and packages, offline records, file upload and access URLs).
package com.gardevik.dormelor.stubserver;

import com.gardevik.dormelor.stubserver.StubServer.Call;
import com.gardevik.dormelor.stubserver.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A mini-app is an H5 page: online apps load {@code mobile-apps/{app}/index.html} from here (the workbench lists
 * them with that path), offline apps come as {@code mobile-apps/offline-apps/{app}.zip} and are opened from the
 * unpacked files. The apps, offline or not, and their packages are kept in {@link ServerState#miniApps}; an app
 * the server holds no package for gets the bridge demo's page.
 * The page is one small bridge demo, the same for every app; its {@code cordova.js} is the JS half of the
 * Cordova bridge in its plainest form. Offline records that a page uploads are kept here per tenant, and files
 * are stored in {@link ServerState#files} through signed upload URLs.
 */
public class MiniAppCalls implements StubServer.Calls {
    /** Where the demo page sends its offline records (relative to the service URL). */
    public static final String RECORDS = "api/miniapp-demo/v4/records";
    /** A zip in the file store, for the page's download-and-unzip action. */
    public static final String SAMPLE_ZIP = "miniapp-sample.zip";

    /** Uploaded offline records, in order (kept here for all servers; cleared when a server registers its calls). */
    public static final List<JsonObject> records = new ArrayList<>();

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        records.clear();
        addApp("bridge-demo", "Bridge demo", false, "1");
        addApp("bridge-offline", "Offline collection", true, "2");
        try {
            state.files.put(SAMPLE_ZIP, zip("hello.txt", "hello from the server".getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("GET", "api/product/v4/applications/by-app-code", this::byAppCode);
        server.on("GET", "mobile-apps/{app}/index.html", call -> page(call, "index.html"));
        server.on("GET", "mobile-apps/{app}/cordova.js", call -> page(call, "cordova.js"));
        server.on("GET", "mobile-apps/offline-apps/{file}", this::offlinePackage);
        server.on("GET", "mobile-apps/static/download-offline-app/index.html", call -> html(DOWNLOAD_PAGE));
        server.on("GET", "mobile-apps/static/load-error/index.html", call -> html(
                "<!DOCTYPE html><html><body><p>The app could not be loaded.</p></body></html>"));
        server.on("POST", "api/file-system/v4/fs/put-url-signatures", this::putSignatures);
        server.on("PUT", "files/upload/{key}", call -> {
            state.files.put(call.path("key"), call.bytes);
            return new Reply(200, "text/plain", new byte[0]);
        });
        server.on("POST", "api/file-system/v4/fs/adapter-accesses", this::accesses);
        server.on("POST", RECORDS, this::addRecord);
        server.on("PUT", RECORDS, this::addRecord);
        server.on("GET", RECORDS, call -> session(call) == null ? unauthorized() : ok(records));
    }

    /** An app with the bridge demo's page as its package, unless the state holds that app already. */
    private void addApp(String code, String name, boolean offline, String version) {
        if (state.miniApps.containsKey(code)) {
            return;
        }
        ServerState.MiniApp app = new ServerState.MiniApp();
        app.code = code;
        app.name = name;
        app.offline = offline;
        app.version = version;
        app.files.put("index.html", bytes(PAGE));
        app.files.put("cordova.js", bytes(CORDOVA_JS));
        state.miniApps.put(code, app);
    }

    private Object byAppCode(Call call) {
        if (session(call) == null) {
            return unauthorized();
        }
        ServerState.MiniApp app = state.miniApps.get(call.param("appCode"));
        if (app == null) {
            return Reply.json(404, StubServer.error("404", "No such app"));
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", app.code);
        entity.put("appId", app.code);
        entity.put("code", app.code);
        entity.put("name", app.name);
        entity.put("appName", app.name);
        entity.put("url", "mobile-apps/" + app.code + "/index.html");
        entity.put("mobile", "mobile-apps/" + app.code + "/index.html");
        entity.put("mobileOffline", app.offline ? "offline" : null);
        entity.put("mobileVersion", app.version);
        entity.put("offlineSN", app.version);
        return entity;
    }

    /** A file of the app's package. */
    private Object page(Call call, String file) {
        ServerState.MiniApp app = state.miniApps.get(call.path("app"));
        byte[] content = (app != null ? app : state.miniApps.get("bridge-demo")).files.get(file);
        if (content == null) {
            return Reply.json(404, StubServer.error("404", "Not found"));
        }
        return new Reply(200, file.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8", content);
    }

    /** {app}.zip: the app's package, as an offline app unpacks it. */
    private Object offlinePackage(Call call) throws IOException {
        String file = call.path("file");
        ServerState.MiniApp app = file.endsWith(".zip") ? state.miniApps.get(file.substring(0, file.length() - 4)) : null;
        if (app == null) {
            return Reply.json(404, StubServer.error("404", "Not found"));
        }
        List<Object> entries = new ArrayList<>();
        for (Map.Entry<String, byte[]> entry : app.files.entrySet()) {
            entries.add(entry.getKey());
            entries.add(entry.getValue());
        }
        return new Reply(200, "application/zip", zip(entries.toArray()));
    }

    /** Signed upload URLs: one per key, each a PUT to this server under a new saved key. */
    private Object putSignatures(Call call) {
        if (session(call) == null) {
            return unauthorized();
        }
        JsonArray keys = call.json().has("keys") ? call.json().getAsJsonArray("keys") : new JsonArray();
        List<Object> signatures = new ArrayList<>();
        for (JsonElement key : keys) {
            String savedKey = state.newId() + "-" + key.getAsString().replaceAll("[^A-Za-z0-9._-]", "_");
            Map<String, Object> signature = new LinkedHashMap<>();
            signature.put("key", key.getAsString());
            signature.put("savedKey", savedKey);
            signature.put("value", base(call) + "files/upload/" + savedKey);
            signature.put("contentType", "application/octet-stream");
            signatures.add(signature);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("signatures", signatures);
        return ok(data);
    }

    /** Download URLs of stored files; a key that was never uploaded is refused. */
    private Object accesses(Call call) {
        if (session(call) == null) {
            return unauthorized();
        }
        JsonArray keys = call.json().has("keys") ? call.json().getAsJsonArray("keys") : new JsonArray();
        List<Object> urls = new ArrayList<>();
        for (JsonElement key : keys) {
            if (!state.files.containsKey(key.getAsString())) {
                return StubServer.error("404", "No such file: " + key.getAsString());
            }
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("key", key.getAsString());
            url.put("value", base(call) + "files/" + key.getAsString());
            urls.add(url);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accessUrls", urls);
        return ok(data);
    }

    /** An offline record's upload: kept with its tenant; the files it names must have been uploaded. */
    private Object addRecord(Call call) {
        ServerState.Session session = session(call);
        if (session == null) {
            return unauthorized();
        }
        JsonElement body = call.body.isEmpty() ? null : JsonParser.parseString(call.body);
        if (body == null || !body.isJsonObject()) {
            return Reply.json(400, StubServer.error("400", "The record could not be read"));
        }
        JsonObject record = body.getAsJsonObject();
        record.addProperty("tenantId", session.tenantId);
        record.addProperty("userId", session.userId);
        records.add(record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", records.size());
        return ok(data);
    }

    private ServerState.Session session(Call call) {
        ServerState.Session session = state.sessionByToken(call.bearer());
        return session != null ? session : state.sessionByCookie(call.cookie("SESSION"));
    }

    private static String base(Call call) {
        return "http://" + call.header("Host") + "/";
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", true);
        map.put("data", data);
        return map;
    }

    private static Reply unauthorized() {
        return Reply.json(401, StubServer.error("401", "Not logged in"));
    }

    private static Reply html(String text) {
        return new Reply(200, "text/html; charset=utf-8", bytes(text));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] zip(Object... nameAndBytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < nameAndBytes.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) nameAndBytes[i]));
                zip.write((byte[]) nameAndBytes[i + 1]);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * The JS half of the Cordova bridge, as the app ships it (assets/www/debug/cordova.js): exec() goes through the
     * native _cordovaNative interface with the secret that "gap_init:3" (eval bridge) hands back; answers come
     * through cordova.callbackFromNative, either evaluated by the native side or unpacked from exec's return.
     */
    static final String CORDOVA_JS = asset("www/debug/cordova.js");

    /** The demo page, the app's API test page (assets/www/debug/api_test.html): one button per bridge action. */
    static final String PAGE = asset("www/debug/api_test.html");

    /** A page the app ships, read from the build's assets (the server runs from the project's folder). */
    private static String asset(String path) {
        try {
            return new String(Files.readAllBytes(Paths.get("src/main/assets", path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The offline apps' download page: the app downloads and unpacks the package, then opens it. */
    static final String DOWNLOAD_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">\n"
            + "<script src=\"../../bridge-demo/cordova.js\"></script></head><body><p id=\"p\">Downloading the app</p>\n"
            + "<script>\n"
            + "document.addEventListener('deviceready', function () {\n"
            + "  cordova.exec(function (v) {\n"
            + "    if (v === true) cordova.exec(null, null, 'Application', 'reload', []);\n"
            + "    else document.getElementById('p').textContent = Math.round(v * 100) + '%';\n"
            + "  }, function (e) { document.getElementById('p').textContent = e; }, 'Application', 'reloadOfflineApp', []);\n"
            + "});\n"
            + "</script></body></html>\n";
}
