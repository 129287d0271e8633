/*
 * Drives a workbench mini-app page through its Cordova bridge. Before each test a work server
 * starts, a broad set of permissions is granted, and MiniAppPage opens the "quality" app; the
 * fields keep its activity, the list that collects the plugin results and the callback context
 * that results go through. exec and send call a plugin's execute the way the page does,
 * execOnBridge calls it from a separate looper thread, and opened runs the main looper until the
 * app starts a screen. Each test then checks an action's answer, the screen it started, or what
 * reached the server or the disk.
 */
package com.gardevik.dormelor.mvvm.ui.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.camera.CameraActivity;
import com.gardevik.dormelor.mvvm.ui.msg.WorkScreens;
import com.gardevik.dormelor.mvvm.ui.msg.WorkServer;
import com.gardevik.dormelor.nfc.ReadNFCTagActivity;
import com.gardevik.dormelor.service.CloudTAddress;
import com.gardevik.dormelor.service.CoreService;
import com.gardevik.dormelor.service.GPSTrackerService;
import com.gardevik.dormelor.service.ServerManager;
import com.gardevik.dormelor.stubserver.MiniAppCalls;
import com.gardevik.dormelor.stubserver.ServerState;
import com.gardevik.dormelor.weex.WXFragmentActivity;
import com.gardevik.dormelor.weex.WeexFragment;
import com.gardevik.lib_bimface.ShowModelActivity;
import com.gardevik.playlib.ijkplayer.IjkVideoActivity;
import com.handheld.uhfr.UHFRManager;
import com.speedata.libuhf.UHFManager;
import com.speedata.libuhf.bean.SpdInventoryData;
import com.uuzuche.lib_zxing.face.FaceDetectorActivity;
import com.zhh.lib_multicontactpicker.ContactResult;
import com.zhh.lib_multicontactpicker.MultiContactPickerActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A workbench app opens in MiniAppActivity on its page from the stand-in server, and the page's
 * bridge (the Cordova plugins of res/xml/config.xml, Application handing each action to its *Exe) answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniAppActivityTest {
    /**
     * The running work server; tests change its state (mini-apps, sessions) and the app reads it
     * over HTTP.
     */
    private WorkServer server;
    private MiniAppPage mini;
    private MiniAppActivity activity;
    /**
     * The same list as mini.results; send clears it before each action, so it holds only the
     * answers to the latest action.
     */
    private List<PluginResult> results;
    /**
     * The callback context given to every execute call; the answers it receives are read back from
     * results.
     */
    private CallbackContext page;

    @Before
    public void openAWorkbenchApp() throws Exception {
        server = WorkScreens.start();
        // Granted up front so the plugins' permission checks pass without a system prompt;
        // pickContact still starts a permission screen first, as its test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // Opens the mini-app whose code is "quality"; all tests except the offline one use this
        // page.
        mini = MiniAppPage.open("quality");
        activity = mini.activity;
        results = mini.results;
        page = mini.callback;
    }

    @After
    public void tearDown() {
        // Stops the server that openAWorkbenchApp started, so the next test begins with a new one.
        WorkScreens.stop(server);
    }

    private CordovaWebView appView() {
        return mini.appView();
    }

    /** Runs an action as the page's cordova.exec does, and waits for an answer. */
    private PluginResult exec(String plugin, String action, Object... args) throws Exception {
        // send clears results and runs the action, and waitFor then waits until an answer arrives
        // from any thread.
        send(plugin, action, args);
        WorkServer.waitFor(() -> !results.isEmpty());
        // The last answer is returned, because actions that report progress post kept-callback
        // results before their final one.
        return results.get(results.size() - 1);
    }

    private void send(String plugin, String action, Object... args) throws Exception {
        results.clear();
        // The arguments are serialised as a JSON array string, the form the bridge hands to
        // execute; for example checkSession with an empty object passes "[{}]".
        appView().getPluginManager().getPlugin(plugin).execute(action, new JSONArray(args).toString(), page);
        // Runs the work the action posted to the main looper; answers that come from background
        // threads arrive later, and exec waits for those.
        ShadowLooper.idleMainLooper();
    }

    /** As exec, from the WebView's JavaBridge thread (a looper thread, not the main one). */
    private PluginResult execOnBridge(String action, Object... args) throws Exception {
        // Cleared here as well, because this path does not go through send.
        results.clear();
        CordovaPlugin target = appView().getPluginManager().getPlugin("Application");
        // A new looper thread for each call, so the action runs off the main thread on a thread
        // that has a Looper.
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        new Handler(bridge.getLooper()).post(() -> {
            try {
                target.execute(action, new JSONArray(args).toString(), page);
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are wrapped; the throw happens
                // on the bridge thread, so in the test a failure shows as a waitFor that times
                // out.
                throw new IllegalStateException(e);
            }
        });
        WorkServer.waitFor(() -> !results.isEmpty());
        // quitSafely lets messages already queued on the bridge thread finish before the looper
        // ends.
        bridge.quitSafely();
        return results.get(results.size() - 1);
    }

    /** The screen the last action opened. */
    private Intent opened() throws InterruptedException {
        Intent intent = null;
        // Up to 200 rounds, each advancing the main looper 100 ms and sleeping 50 ms of real time:
        // about 10 s of waiting in total for screens started from background threads.
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns, so consecutive calls return
            // the started screens in order.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("a screen opens", intent);
        return intent;
    }

    private static JSONObject ok(PluginResult result) throws Exception {
        // The status is compared by ordinal, the form getStatus returns, with the message shown on
        // failure; parsing then fails if the answer is not a JSON object.
        assertEquals(result.getMessage(), PluginResult.Status.OK.ordinal(), result.getStatus());
        return new JSONObject(result.getMessage());
    }

    @Test
    public void thePageComesFromTheServerAndGetsTheContextInfo() throws Exception {
        // The WebView was given the server's mobile-apps address, not a local file.
        String loaded = shadowOf((WebView) appView().getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(CloudTAddress.getServiceURL() + "mobile-apps/"));

        // getContextInfo answers with the logged-in account and its tenant, read from the server's
        // demo login.
        JSONObject info = ok(exec("Application", "getContextInfo"));
        assertEquals("demo", info.getString("account"));
        assertEquals("1001", info.getString("tenantId"));
    }

    @Test
    public void anOfflineAppIsDownloadedUnpackedAndOpenedFromDisk() throws Exception {
        // An offline mini-app on the server whose package holds a single index.html; version 3
        // goes with the package the app downloads.
        ServerState.MiniApp safety = new ServerState.MiniApp();
        safety.code = "safety";
        safety.name = "Safety patrol";
        safety.offline = true;
        safety.version = "3";
        safety.files.put("index.html", "<html><body>Safety patrol, offline</body></html>".getBytes(StandardCharsets.UTF_8));
        server.state.miniApps.put(safety.code, safety);

        MiniAppPage offline = MiniAppPage.open("safety");
        WebView web = (WebView) offline.appView().getView();
        String loaded = shadowOf(web).getLastLoadedUrl();
        // An offline app that is not on the disk yet opens the download page first.
        assertTrue(loaded, loaded.startsWith(CloudTAddress.getDownloadOfflineAppUrl()));
        // the download page has the app fetch and unpack its package, then reloads
        offline.exec("reloadOfflineApp");
        // Kept-callback results report progress; the wait ends when the last result is a final
        // one.
        WorkServer.waitFor(() -> !offline.results.isEmpty()
                && !offline.results.get(offline.results.size() - 1).getKeepCallback());
        // The final answer "true" means the package was fetched and unpacked.
        assertEquals("true", offline.results.get(offline.results.size() - 1).getMessage());
        offline.exec("reload");
        WorkServer.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("file://"));
        // The query string is dropped so that only the file path is compared.
        String local = shadowOf(web).getLastLoadedUrl().split("\\?")[0];
        assertTrue(local, local.endsWith("/safety/index.html"));
        // The file on the disk holds exactly the bytes the server packed, which shows the package
        // was unpacked rather than only downloaded.
        assertEquals("<html><body>Safety patrol, offline</body></html>",
                new String(Files.readAllBytes(new File(local.substring("file://".length())).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theSessionCheckAnswersWithTheNetworkUntilTheUserIsKickedOut() throws Exception {
        // While the session is alive, checkSession answers OK with the network type as a JSON
        // string.
        PluginResult result = exec("Application", "checkSession", new JSONObject());
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("\"WWAN\"", result.getMessage());

        // Every session is ended, so the one the page uses is ended whichever it is.
        for (ServerState.Session session : server.state.sessions.values()) {
            session.ended = "ERR$KICKED_OUT";
        }
        result = exec("Application", "checkSession", new JSONObject());
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        // The refusal carries the app's R.string.m2f4d8862cfe7e7ccb394276a7b13ced5 text, quoted as
        // a JSON string.
        assertEquals("\"" + activity.getString(R.string.m2f4d8862cfe7e7ccb394276a7b13ced5) + "\"", result.getMessage());
    }

    @Test
    public void aDownloadedZipIsUnpacked() throws Exception {
        // send is used rather than exec, because exec would return at the first progress result.
        send("Application", "downloadFile", CloudTAddress.getServiceURL() + "files/" + MiniAppCalls.SAMPLE_ZIP);
        // progress results (kept callbacks) come first
        WorkServer.waitFor(() -> !results.isEmpty() && !results.get(results.size() - 1).getKeepCallback());
        JSONObject file = ok(results.get(results.size() - 1));
        // fileLength above zero shows the file reached the disk.
        assertTrue(file.getLong("fileLength") > 0);

        PluginResult unzipped = exec("Application", "unzipFile", new JSONObject().put("fileUrl", file.getString("fileUrl")));
        String dir = new JSONArray("[" + unzipped.getMessage() + "]").getString(0).replace("file://", "");
        assertEquals("hello from the server",
                new String(Files.readAllBytes(new File(dir, "hello.txt").toPath()), StandardCharsets.UTF_8));

        // the page serves the unpacked files from the local web server, and reads them from its address
        assertEquals("hello from the server", served("file://" + dir + "/", "hello.txt"));
    }

    @Test
    public void theLocalWebServerServesAFolderGivenWithoutATrailingSlash() throws Exception {
        File site = new File(activity.getFilesDir(), "site");
        site.mkdirs();
        Files.write(new File(site, "hello.txt").toPath(), "hello from the phone".getBytes(StandardCharsets.UTF_8));
        assertEquals("hello from the phone", served("file://" + site.getAbsolutePath(), "hello.txt"));
    }

    /** Starts the page's local web server on a folder and reads a file back from the address it answers with. */
    private String served(String startPath, String name) throws Exception {
        // startWebServer starts CoreService by intent. Robolectric records started services
        // without running them, so the next line builds the service from that recorded intent.
        send("Application", "startWebServer", startPath);
        ServiceController<CoreService> server = Robolectric.buildService(CoreService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        try {
            WorkServer.waitFor(() -> !results.isEmpty());
            // results.get(0) is used because send cleared the list, so the first answer is the
            // server's start answer.
            PluginResult started = results.get(0);
            assertEquals(started.getMessage(), PluginResult.Status.OK.ordinal(), started.getStatus());
            // The address comes back as a JSON string and is unquoted the same way as the unzip
            // path.
            String address = new JSONArray("[" + started.getMessage() + "]").getString(0);
            // A real HTTP read from the local server; the file name is joined with "/" to the
            // address it answered with.
            try (InputStream in = new URL(address + "/" + name).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // The manager is captured before the stop, so the wait below checks the same instance;
            // if it is null there is nothing to wait for.
            ServerManager manager = ServerManager.andServerManager;
            send("Application", "stopWebServer");
            // destroy ends the service built above, after stopWebServer has asked the app to stop
            // its server.
            server.destroy();
            // the server stops on its own thread and then tells the app on the main thread: that notice lands here,
            // not in the next test's start, where no application is set up yet
            WorkServer.waitFor(() -> manager == null || !manager.isStarted);
        }
    }

    @Test
    public void aRecordCollectedOfflineSyncsToTheServer() throws Exception {
        // updateOfflineRecord stores record r1 locally with its upload address;
        // uploadOfflineRecord then sends it to that address.
        ok(exec("Application", "updateOfflineRecord", new JSONObject().put("recordId", "r1")
                .put("data", "{\"note\":\"crack in wall B\"}").put("uploadUrl", MiniAppCalls.RECORDS)));
        send("Application", "uploadOfflineRecord", new JSONObject().put("recordId", "r1")
                .put("uploadUrl", MiniAppCalls.RECORDS));
        // The upload's answer is not waited for; the test waits until the server's records list
        // shows the record arrived.
        WorkServer.waitFor(() -> !MiniAppCalls.records.isEmpty());

        assertEquals("r1", MiniAppCalls.records.get(0).get("recordId").getAsString());
        // With a data field, the server receives the data text unchanged under "data".
        assertEquals("{\"note\":\"crack in wall B\"}", MiniAppCalls.records.get(0).get("data").getAsString());
    }

    @Test
    public void aRecordGuardedAgainstCollisionsStaysUploadedWhenNoOneEditedIt() throws Exception {
        ok(exec("Application", "updateOfflineRecord", new JSONObject().put("recordId", "r2")
                .put("jsonData", "{\"note\":\"crack in wall C\"}").put("tag1", "-AntiAutoUploadCollisions-")
                .put("uploadUrl", MiniAppCalls.RECORDS)));
        JSONObject record = ok(exec("Application", "uploadOfflineRecord", new JSONObject().put("recordId", "r2")
                .put("uploadUrl", MiniAppCalls.RECORDS)));

        assertEquals("crack in wall C", MiniAppCalls.records.get(0).get("note").getAsString());
        // The answer reports the record as uploaded.
        assertTrue(record.getBoolean("uploaded"));
    }

    @Test
    public void aRemovedFileLeavesTheRecordsItWasAttachedTo() throws Exception {
        File note = new File(activity.getCacheDir(), "note.txt");
        Files.write(note.toPath(), "crack in wall D".getBytes(StandardCharsets.UTF_8));
        String fileId = ok(exec("Application", "updateOfflineFile", new JSONObject().put("fileId", "f1")
                .put("sourceFileUrl", "file://" + note.getAbsolutePath()))).getString("fileId");
        ok(exec("Application", "updateOfflineRecord", new JSONObject().put("recordId", "r3")
                .put("files", new JSONArray().put(fileId))));

        // removeOfflineFile and getOfflineRecord take their ids as arrays.
        exec("Application", "removeOfflineFile", new JSONObject().put("fileId", new JSONArray().put(fileId)));
        PluginResult found = exec("Application", "getOfflineRecord", new JSONObject().put("recordId", new JSONArray().put("r3")));

        // The removed file's id is gone from the record's files list, so the record no longer
        // refers to it.
        assertEquals(0, new JSONArray(found.getMessage()).getJSONObject(0).getJSONArray("files").length());
    }

    @Test
    public void theCurrentLocationIsRecordedAndFoundAgain() throws Exception {
        // currentLocation starts GPSTrackerService, which the next line reads from the recorded
        // started service.
        send("Application", "currentLocation", new JSONObject().put("tag1", "site gate"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GPSTrackerService.class.getName(), intent.getComponent().getClassName());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.33);
        fix.setLongitude(18.06);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The location is set as the last known one before the service runs, so the service reads
        // it when it starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The service is run from the app's own intent, so it receives the tag1 the page passed.
        Robolectric.buildService(GPSTrackerService.class, intent).create().startCommand(0, 1);

        JSONArray found = ok(exec("Application", "searchGPSRecords", new JSONObject().put("tag1", "site gate")))
                .getJSONArray("data");
        // Exactly one record matches the tag, which shows the location was stored once.
        assertEquals(1, found.length());
        assertEquals("site gate", found.getJSONObject(0).getString("tag1"));
    }

    /** The track service as the page's startGPS binds it. */
    private static ServiceController<GPSTrackerService> trackService() {
        // The service is created here, and its binder is registered, so the app's bindService for
        // GPSTrackerService gets this instance.
        ServiceController<GPSTrackerService> tracker = Robolectric.buildService(GPSTrackerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GPSTrackerService.class), tracker.get().onBind(null));
        return tracker;
    }

    /** A track the page starts with these options, one fix, and the page's stop. */
    private void trackOnce(ServiceController<GPSTrackerService> tracker, JSONObject options) throws Exception {
        send("Application", "startGPS", options);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.33);
        fix.setLongitude(18.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        send("Application", "stopGPS");
        // Unbinding ends this track's binding, so the same controller can serve a second
        // trackOnce.
        tracker.unbind();
    }

    @Test
    public void aTrackThePageStartsIsKeptForItsTenantAndFoundAgain() throws Exception {
        // The track is stored with orgId, projectId and tag1 from the start options, and the
        // search below finds it by orgId.
        trackOnce(trackService(), new JSONObject().put("orgId", "org-7").put("projectId", "p-3").put("tag1", "patrol"));

        JSONArray found = ok(exec("Application", "searchGPSRecords", new JSONObject().put("orgId", "org-7")))
                .getJSONArray("data");
        assertEquals(1, found.length());
        assertEquals("p-3", found.getJSONObject(0).getString("projectId"));
        assertEquals("patrol", found.getJSONObject(0).getString("tag1"));
    }

    @Test
    public void aSecondTrackKeepsOnlyItsOwnPoints() throws Exception {
        ServiceController<GPSTrackerService> tracker = trackService();
        trackOnce(tracker, new JSONObject().put("tag1", "north round"));
        // Two tracks run through one service; the search for the second tag returns one record, so
        // no points carry over from the first track.
        trackOnce(tracker, new JSONObject().put("tag1", "south round"));

        JSONArray found = ok(exec("Application", "searchGPSRecords", new JSONObject().put("tag1", "south round")))
                .getJSONArray("data");
        assertEquals(1, found.length());
    }

    @Test
    public void mediaPickingOpensTheCamera() throws Exception {
        // Picking from the camera, one item at most; the test checks only which screen opens.
        send("Application", "getPicture", new JSONObject().put("maxCount", 1).put("sourceType", 0));
        assertEquals(CameraActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void aPickedContactReachesThePage() throws Exception {
        send("Application", "pickContact", new JSONObject().put("isMulti", true));
        // With isMulti the first screen is a permission request; feeding its result back as OK
        // makes the plugin open the picker.
        Intent permission = opened();
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        Intent picker = opened();
        assertEquals(MultiContactPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ContactResult> chosen = new ArrayList<>();
        chosen.add(new ContactResult("Wang Wei"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_selection", chosen));

        WorkServer.waitFor(() -> !results.isEmpty());
        // The page's answer must include the chosen contact's name.
        assertTrue(results.get(0).getMessage(), ok(results.get(0)).toString().contains("Wang Wei"));
    }

    @Test
    public void bluetoothOnAPhoneWithoutItIsRefusedWithAnError() throws Exception {
        // With Bluetooth reported unsupported, initBluetooth answers with an error object instead
        // of starting.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        JSONObject error = new JSONObject(exec("Application", "initBluetooth", new JSONObject()).getMessage());
        assertEquals(1004, error.getInt("code"));
    }

    @Test
    public void thePagesBluetoothSearchReportsAnAdvertisingDevice() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        CordovaPlugin central = appView().getPluginManager().getPlugin("BluetoothCentralPlugin");

        // The found-device listener is registered before discovery starts, so devices found during
        // the scan are reported through page.
        central.execute("onBluetoothDeviceFound", new CordovaArgs(new JSONArray()), page);
        central.execute("startBluetoothDevicesDiscovery", new CordovaArgs(new JSONArray()), page);
        ShadowLooper.idleMainLooper();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Every LE scan callback the discovery registered gets the device, as if the scan had
        // heard it.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(printer, -60, new byte[] {2, 1, 6});
        }
        ShadowLooper.idleMainLooper();

        boolean found = false;
        for (PluginResult result : results) {
            // Any result that names the device's address counts; the count of results is shown on
            // failure.
            found |= result.getMessage().contains("00:11:22:33:44:55");
        }
        assertTrue(String.valueOf(results.size()), found);
    }

    @Test
    public void anNfcTagIsReadBackAndTheUhfReaderIsAskedFor() throws Exception {
        send("Application", "readNFCLabel");
        Intent read = opened();
        ReadNFCTagActivity reader = Robolectric.buildActivity(ReadNFCTagActivity.class, read).setup().get();
        // The tag id bytes 0x04, 0xA2 and 0x1F reach the page as the uppercase hex string
        // "04A21F".
        Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[] {0x04, (byte) 0xA2, 0x1F});
        // onNewIntent is not public on the activity, so it is called by reflection with the
        // discovered-tag intent.
        ReflectionHelpers.callInstanceMethod(reader, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, tag));
        assertTrue(reader.isFinishing());
        // The reader's result code and intent are handed back to the mini-app activity as the
        // system would return them.
        shadowOf(activity).receiveResult(read, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        WorkServer.waitFor(() -> !results.isEmpty());
        assertEquals("\"04A21F\"", results.get(0).getMessage());

        // a UHF tag in the module's reach: the scan finds it, and a scan without one finds none
        UHFManager.field.add(new SpdInventoryData("E2801160", "-52", "TID1"));
        // The module's field list is static, so the finally block empties it and later scans and
        // tests see no tag.
        try {
            assertEquals(PluginResult.Status.OK.ordinal(), exec("Application", "startSCanUHF").getStatus());
            JSONArray scanned = new JSONArray(exec("Application", "stopSCanUHF").getMessage());
            assertEquals(1, scanned.length());
            assertEquals("E2801160", scanned.getJSONObject(0).getString("epc"));
            assertEquals("-52", scanned.getJSONObject(0).getString("rssi"));
        } finally {
            UHFManager.field.clear();
        }
        exec("Application", "startSCanUHF");
        // With the field empty, a scan finds nothing and stopSCanUHF answers with an empty array.
        assertEquals("[]", exec("Application", "stopSCanUHF").getMessage());

        // the handheld reader: a tag it inventories is written and read back through its EPC; no tag, no data
        UHFRManager.field.add(new UHFRManager.Tag("A1B2C3D4".getBytes(StandardCharsets.UTF_8), -60));
        try {
            // init opens the handheld reader; the later close releases it.
            ok(exec("UhfrPlugin", "init"));
            JSONObject seen = ok(exec("UhfrPlugin", "inventoryOneTime", new JSONObject())).getJSONArray("data").getJSONObject(0);
            assertEquals("A1B2C3D4", seen.getString("data"));
            JSONObject filter = new JSONObject().put("epc", "A1B2C3D4").put("password", "00000000").put("startAddress", 0);
            // "crack B" is 7 bytes, and the answer reports that length, which the next read uses.
            assertEquals(7, ok(exec("UhfrPlugin", "writeTagDataByFilter", new JSONObject(filter.toString())
                    .put("data", "crack B"))).getJSONObject("data").getInt("length"));
            // the data comes as JSON text
            String stored = ok(exec("UhfrPlugin", "getTagDataByFilter", filter.put("length", 7))).getString("data");
            // The stored data is a JSON string and is unquoted by wrapping it in brackets.
            assertEquals("crack B", new JSONArray("[" + stored + "]").getString(0));
            PluginResult none = exec("UhfrPlugin", "getTagDataByFilter", filter.put("epc", "F0F0"));
            assertEquals(2001, new JSONObject(none.getMessage()).getInt("code"));
            // Chinese text goes onto the tag as GBK and comes back as written
            filter.put("epc", "A1B2C3D4");
            // "钢筋B" takes 5 bytes in GBK, 2 for each of the two Chinese characters and 1 for B, so
            // the answer reports 5 rather than the UTF-8 count of 7.
            assertEquals(5, ok(exec("UhfrPlugin", "writeTagDataByFilter", new JSONObject(filter.toString())
                    .put("data", "钢筋B"))).getJSONObject("data").getInt("length"));
            stored = ok(exec("UhfrPlugin", "getTagDataByFilter", filter.put("length", 5))).getString("data");
            assertEquals("钢筋B", new JSONArray("[" + stored + "]").getString(0));
            // after close the reader is gone: a read is refused, not a crash
            exec("UhfrPlugin", "close");
            // The filter still holds the length 5 and the real EPC, so only the closed reader
            // explains the refusal.
            assertEquals(2001, new JSONObject(exec("UhfrPlugin", "getTagDataByFilter", filter).getMessage()).getInt("code"));
        } finally {
            // Closing again in finally releases the reader even if an assertion failed, and the
            // static tag list is cleared for later tests.
            exec("UhfrPlugin", "close");
            UHFRManager.field.clear();
        }
    }

    @Test
    public void aiVideoMeetingAndModelActionsOpenTheirScreens() throws Exception {
        send("Application", "scanFace", new JSONObject());
        Intent face = opened();
        assertEquals(FaceDetectorActivity.class.getName(), face.getComponent().getClassName());
        // the face screen saves the capture in the folder it is given, and the page gets the photo's path
        String photo = face.getStringExtra("filePath") + "avatar.jpg";
        shadowOf(activity).receiveResult(face, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "success").putExtra("photoUrls", photo));
        WorkServer.waitFor(() -> !results.isEmpty());
        assertEquals("file://" + photo, new JSONArray("[" + results.get(0).getMessage() + "]").getString(0));
        send("Application", "showIJKPlayerVideo", new JSONObject().put("devices", "[]"));
        assertEquals(IjkVideoActivity.class.getName(), opened().getComponent().getClassName());
        // Each of these actions only starts its screen, and the test checks the class of the
        // screen started.
        send("Application", "startIActiveMeeting", new JSONObject().put("roomId", 1201).put("roompass", "0000")
                .put("username", "wang").put("type", "0").put("srvIP", "127.0.0.1").put("srvPort", "11010"));
        assertEquals(ActiveMeeting7Activity.class.getName(), opened().getComponent().getClassName());
        send("Application", "openBimfaceModel", new JSONObject().put("fileUrl", "model.zip"));
        assertEquals(ShowModelActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void aLinkIsSharedToWeChat() throws Exception {
        JSONObject link = new JSONObject().put("title", "Site report").put("description", "Wall B")
                .put("url", CloudTAddress.getServiceURL() + "mobile-apps/report/index.html").put("platformType", "WechatSession");
        // Without the com.tencent.mm package installed, share is refused with code 1304.
        PluginResult refused = exec("Application", "share", link);
        assertEquals(1304, new JSONObject(refused.getMessage()).getInt("code"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package record for com.tencent.mm so the share action finds that package
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // the link goes to WeChat, and the page hears the platform it went to
        JSONObject shared = ok(exec("Application", "share", link));
        // The answer names the platform the link went to.
        assertTrue(shared.toString(), shared.getString("data").contains("wxsession"));
        Intent handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other started screens may come first, so intents are skipped until one that targets that
        // package.
        while (handed != null && !"com.tencent.mm".equals(handed.getPackage())) {
            handed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("an intent to WeChat", handed);
        assertEquals(Intent.ACTION_SEND, handed.getAction());
        // The shared text is the title, the description and the URL, each on its own line.
        assertEquals("Site report\nWall B\n" + link.getString("url"), handed.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anActionNoExecutorKnowsGoesToTheScreen() throws Exception {
        ok(exec("Application", "exitAlert", new JSONObject().put("show", true).put("title", "Leave")
                .put("message", "Unsaved notes are lost.")));
        // With the exit alert set, Back shows the alert with the page's message instead of closing
        // the page.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unsaved notes are lost."));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theCapsulesMoreShowsTheMenuAndCloseClosesThePage() {
        // The toolbar's more button opens a menu dialog that includes the cancel entry.
        WorkScreens.tap(activity.findViewById(R.id.fl_toobar_mini_more));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.cancel_btn)));
        ShadowDialog.getLatestDialog().dismiss();

        // The close button finishes the activity.
        WorkScreens.tap(activity.findViewById(R.id.fl_toobar_mini_close));
        assertTrue(activity.isFinishing());
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares only the characters, so a styled CharSequence still matches plain
        // text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Depth-first search through the child views; it stops at the first TextView whose text
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPageRequiringANewerVersionShowsTheForcedUpdate() throws Exception {
        // The page requires version 2.9.10, and the test expects the forced-update dialog showing
        // its message, so the installed app counts as older than that.
        send("Application", "checkAppVersion", new JSONObject().put("androidForceVersion", "2.9.10")
                .put("forceMessage", "Version 2.9.10 is required."));
        assertNotNull("the update dialog shows", ShadowDialog.getLatestDialog());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Version 2.9.10 is required."));
    }

    @Test
    public void aDesktopShortcutIsMade() throws Exception {
        // The icon is passed as a data: URL holding a base64 PNG.
        ok(execOnBridge("createDesktopShortcut", new JSONObject().put("name", "Quality")
                .put("iconUrl", "data:image/png;base64," + PNG)));
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Exactly one pinned shortcut exists, and it is labelled with the name the page gave.
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
        assertEquals("Quality", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    @Test
    public void aWeexPageOpens() throws Exception {
        String bundle = CloudTAddress.getServiceURL() + "mobile-apps/weex/index.js";
        // showWeexView starts WXFragmentActivity, which is then built from that intent to check
        // which bundle it loads.
        send("Application", "showWeexView", new JSONObject().put("url", bundle).put("title", "Weather"));
        Intent weex = opened();
        assertEquals(WXFragmentActivity.class.getName(), weex.getComponent().getClassName());
        WXFragmentActivity page = Robolectric.buildActivity(WXFragmentActivity.class, weex).setup().get();
        ShadowLooper.idleMainLooper();
        // The first fragment of the started activity is the Weex page, and its SDK instance
        // carries the bundle URL the page passed.
        WeexFragment shown = (WeexFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(bundle, shown.mWXSDKInstance.getBundleUrl());
    }

    @Test
    public void dictationAnswersThroughTheRecognizer() throws Exception {
        // no iFlytek cloud here: the recognizer refuses the app id, and the refusal reaches the page
        PluginResult heard = exec("Application", "startIFlyListening", "note", "{}");
        // The recognizer's refusal reaches the page as an error result carrying code 10407.
        assertEquals(PluginResult.Status.ERROR.ordinal(), heard.getStatus());
        assertTrue(heard.getMessage(), heard.getMessage().contains("10407"));
    }

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
}
