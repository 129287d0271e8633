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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A mini-app is an H5 page: online apps load {@code mobile-apps/{app}/index.html} from here (the workbench lists
 * them with that path), offline apps come as {@code mobile-apps/offline-apps/{app}.zip} and are opened from the
 * unpacked files.
 * The page is one small bridge demo, the same for every app; its {@code cordova.js} is the JS half of the
 * Cordova bridge in its plainest form. Offline records that a page uploads are kept here per tenant, and files
 * are stored in {@link ServerState#files} through signed upload URLs.
 */
public class MiniAppCalls implements StubServer.Calls {
    /** Where the demo page sends its offline records (relative to the service URL). */
    public static final String RECORDS = "api/miniapp-demo/v4/records";
    /** A zip in the file store, for the page's download-and-unzip action. */
    public static final String SAMPLE_ZIP = "miniapp-sample.zip";

    /** Mini-apps by app code: name, type ("offline" or none) and version. */
    public final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
    /** Uploaded offline records, in order (kept here for all servers; cleared when a server registers its calls). */
    public static final List<JsonObject> records = new ArrayList<>();

    private ServerState state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        records.clear();
        addApp("bridge-demo", "Bridge demo", null, "1");
        addApp("bridge-offline", "Offline collection", "offline", "2");
        try {
            state.files.put(SAMPLE_ZIP, zip("hello.txt", "hello from the server".getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.on("GET", "api/product/v4/applications/by-app-code", this::byAppCode);
        server.on("GET", "mobile-apps/{app}/index.html", call -> html(PAGE));
        server.on("GET", "mobile-apps/{app}/cordova.js", call -> new Reply(200, "application/javascript", bytes(CORDOVA_JS)));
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

    private void addApp(String code, String name, String type, String version) {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("id", code);
        app.put("appId", code);
        app.put("code", code);
        app.put("name", name);
        app.put("appName", name);
        app.put("url", "mobile-apps/" + code + "/index.html");
        app.put("mobile", "mobile-apps/" + code + "/index.html");
        app.put("mobileOffline", type);
        app.put("mobileVersion", version);
        app.put("offlineSN", version);
        apps.put(code, app);
    }

    private Object byAppCode(Call call) {
        if (session(call) == null) {
            return unauthorized();
        }
        Map<String, Object> app = apps.get(call.param("appCode"));
        return app != null ? app : Reply.json(404, StubServer.error("404", "No such app"));
    }

    /** {app}.zip: the app's page and bridge script, as an offline app unpacks them. */
    private Object offlinePackage(Call call) throws IOException {
        String file = call.path("file");
        if (!file.endsWith(".zip") || !apps.containsKey(file.substring(0, file.length() - 4))) {
            return Reply.json(404, StubServer.error("404", "Not found"));
        }
        return new Reply(200, "application/zip", zip("index.html", bytes(PAGE), "cordova.js", bytes(CORDOVA_JS)));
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
     * The JS half of the Cordova bridge: exec() goes through the native _cordovaNative interface with the secret
     * that "gap_init:3" (eval bridge) hands back; answers come through cordova.callbackFromNative, either
     * evaluated by the native side or unpacked from exec's return ("len message" entries).
     */
    static final String CORDOVA_JS = "(function () {\n"
            + "  var callbacks = {}, nextId = 0, secret = +prompt('', 'gap_init:3');\n"
            + "  function value(s) {\n"
            + "    var t = s.charAt(0), v = s.slice(1);\n"
            + "    return t == 's' ? v : t == 't' ? true : t == 'f' ? false : t == 'N' ? null : t == 'n' ? +v : JSON.parse(s);\n"
            + "  }\n"
            + "  function unpack(msgs) {\n"
            + "    while (msgs) {\n"
            + "      if (msgs == '*') { msgs = _cordovaNative.retrieveJsMessages(secret, false); continue; }\n"
            + "      var sp = msgs.indexOf(' '), len = +msgs.slice(0, sp), m = msgs.substr(sp + 1, len);\n"
            + "      msgs = msgs.slice(sp + 1 + len);\n"
            + "      if (m.charAt(0) == 'J') { eval(m.slice(1)); continue; }\n"
            + "      var s1 = m.indexOf(' ', 2), s2 = m.indexOf(' ', s1 + 1);\n"
            + "      cordova.callbackFromNative(m.slice(s1 + 1, s2), m.charAt(0) == 'S', +m.slice(2, s1),\n"
            + "          [value(m.slice(s2 + 1))], m.charAt(1) == '1');\n"
            + "    }\n"
            + "  }\n"
            + "  window.cordova = {\n"
            + "    exec: function (ok, fail, service, action, args) {\n"
            + "      var id = service + nextId++;\n"
            + "      callbacks[id] = {ok: ok, fail: fail};\n"
            + "      unpack(_cordovaNative.exec(secret, service, action, id, JSON.stringify(args || [])));\n"
            + "    },\n"
            + "    callbackFromNative: function (id, ok, status, args, keep) {\n"
            + "      var cb = callbacks[id];\n"
            + "      if (!cb) return;\n"
            + "      if (ok ? cb.ok : cb.fail) (ok ? cb.ok : cb.fail).apply(null, args);\n"
            + "      if (!keep) delete callbacks[id];\n"
            + "    }\n"
            + "  };\n"
            + "  document.addEventListener('DOMContentLoaded', function () {\n"
            + "    document.dispatchEvent(new Event('deviceready'));\n"
            + "  });\n"
            + "})();\n";

    /** The demo page: one button per bridge action, each answer written under it. */
    static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">\n"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Bridge demo</title>\n"
            + "<script src=\"cordova.js\"></script>\n"
            + "<style>body{font:14px sans-serif;margin:8px}button{display:block;width:100%;margin:4px 0;padding:8px}"
            + "pre{white-space:pre-wrap;background:#eee;padding:6px}</style></head><body>\n"
            + "<pre id=\"out\">waiting for the bridge</pre>\n"
            + "<script>\n"
            + "var out = document.getElementById('out');\n"
            + "function show(name, v) { out.textContent = name + ': ' + (typeof v == 'string' ? v : JSON.stringify(v)); }\n"
            + "function call(service, action, args, next) {\n"
            + "  cordova.exec(function (v) { show(action, v); if (next) next(v); },\n"
            + "      function (e) { show(action + ' failed', e); }, service, action, args || []);\n"
            + "}\n"
            + "var actions = [\n"
            + "  ['Context info', 'getContextInfo'], ['Session check', 'checkSession', function () { return [{}]; }],\n"
            + "  ['Download and unzip', 'downloadFile', function () { return [location.origin + '/files/"
            + SAMPLE_ZIP + "']; },\n"
            + "   function (v) { call('Application', 'unzipFile', [{fileUrl: v.fileUrl || v}]); }],\n"
            + "  ['Save a record offline', 'updateOfflineRecord', function () { return [{recordId: 'r' + Date.now(),\n"
            + "   data: JSON.stringify({note: 'collected offline', at: Date.now()}), uploadUrl: '" + RECORDS + "'}]; },\n"
            + "   function () { call('Application', 'getOfflineRecord', [{}]); }],\n"
            + "  ['Sync records', 'getOfflineRecord', function () { return [{}]; }, function (v) {\n"
            + "   (v.data || v || []).forEach(function (r) { call('Application', 'uploadOfflineRecord', [{recordId: r.recordId,\n"
            + "   uploadUrl: '" + RECORDS + "'}]); }); }],\n"
            + "  ['Location', 'currentLocation', function () { return [{}]; }],\n"
            + "  ['Recorded places', 'searchGPSRecords', function () { return [{}]; }],\n"
            + "  ['Photo', 'getPicture', function () { return [{maxCount: 1, sourceType: 0}]; }],\n"
            + "  ['Contact', 'pickContact', function () { return [{isMulti: false}]; }],\n"
            + "  ['Bluetooth printers', 'searchBluePrinter'], ['NFC tag', 'readNFCLabel'],\n"
            + "  ['UHF scan', 'startSCanUHF'], ['UHF stop', 'stopSCanUHF'],\n"
            + "  ['Face', 'scanFace'], ['Video', 'showIJKPlayerVideo', function () { return [{url: ''}]; }],\n"
            + "  ['Meeting', 'startIActiveMeeting', function () { return [{}]; }],\n"
            + "  ['Model', 'openBimfaceModel', function () { return [{}]; }],\n"
            + "  ['Weex page', 'showWeexView', function () { return [{url: location.origin + '/mobile-apps/weex/index.js'}]; }],\n"
            + "  ['Dictation', 'startIFlyListening', function () { return ['note', '{}']; }],\n"
            + "  ['Share', 'share', function () { return [{title: document.title, description: 'From the bridge demo',\n"
            + "   url: location.href, platformType: 'WechatSession'}]; }],\n"
            + "  ['Desktop shortcut', 'createDesktopShortcut', function () { return [{}]; }],\n"
            + "  ['Unknown action', 'noSuchAction']\n"
            + "];\n"
            + "actions.forEach(function (a) {\n"
            + "  var b = document.createElement('button');\n"
            + "  b.textContent = a[0];\n"
            + "  b.onclick = function () { call('Application', a[1], a[2] ? a[2]() : [], a[3]); };\n"
            + "  document.body.appendChild(b);\n"
            + "});\n"
            + "document.addEventListener('deviceready', function () { call('Application', 'getContextInfo'); });\n"
            + "</script></body></html>\n";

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
