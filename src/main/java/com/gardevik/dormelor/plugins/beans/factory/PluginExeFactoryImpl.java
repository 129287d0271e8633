/*
 * Maps an action name from the web layer to the PluginExe that should run it. Most actions get a
 * new executor for each call. The Bluetooth, GPS, glasses, UHF and app executors are instead
 * created once and kept in mPluginExes, so a later action such as stopGPS reaches the same object,
 * and its state, as startGPS did. clearCache releases the subscriptions of those cached executors
 * and empties the cache, and the next request for one of them builds a fresh instance. Any action
 * name not listed falls back to ActionPluginExe.
 */
package com.gardevik.dormelor.plugins.beans.factory;

import com.gardevik.dormelor.plugins.beans.ActionPluginExe;
import com.gardevik.dormelor.plugins.beans.AppExe;
import com.gardevik.dormelor.plugins.beans.CheckSessionExe;
import com.gardevik.dormelor.plugins.beans.ContactExe;
import com.gardevik.dormelor.plugins.beans.CurrentLocationExe;
import com.gardevik.dormelor.plugins.beans.DownloadExe;
import com.gardevik.dormelor.plugins.beans.GPSExe;
import com.gardevik.dormelor.plugins.beans.GlassPluginExe;
import com.gardevik.dormelor.plugins.beans.ImageBaseExe;
import com.gardevik.dormelor.plugins.beans.ImageUtilExe;
import com.gardevik.dormelor.plugins.beans.LocationPointExe;
import com.gardevik.dormelor.plugins.beans.OfflineAppExe;
import com.gardevik.dormelor.plugins.beans.PhotoPickerExe;
import com.gardevik.dormelor.plugins.beans.PluginExe;
import com.gardevik.dormelor.plugins.beans.RecordVideoExe;
import com.gardevik.dormelor.plugins.beans.RmGPSRecordExe;
import com.gardevik.dormelor.plugins.beans.SchGPSRecordExe;
import com.gardevik.dormelor.plugins.beans.ThirdPluginExe;
import com.gardevik.dormelor.plugins.beans.UHFPluginExe;
import com.gardevik.dormelor.plugins.beans.WatermarkExe;
import com.gardevik.dormelor.plugins.beans.ZipPluginExe;
import com.gardevik.dormelor.plugins.bluetooth.BlueToothExe;
import com.gardevik.dormelor.plugins.file.FileChooserExe;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class PluginExeFactoryImpl {

    /**
     * Cached executors keyed by canonical class name, so each cached class has at most one
     * instance. Only getCachePluginExe adds entries and only clearCache removes them.
     */
    private final HashMap<String, PluginExe> mPluginExes = new HashMap<>();

    /**
     * Returns a fresh executor for every branch except the getCachePluginExe ones. It returns null
     * only when one of those cached types cannot be built by reflection. As with any String
     * switch, a null action throws NullPointerException here.
     */
    public PluginExe makeExe(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "showDHVideo":
            case "showHikvision":
            case "showHikvision8700":
            case "applozic":
            case "share":
            case "scanFace":
            case "readNFCLabel":
            case "startRtmp":
            case "showYSYLiveVideo2":
            case "showIJKPlayerVideo2":
            case "showYSYLiveVideo":
            case "showIJKPlayerVideo":
            case "showMapNavi":
            case "shareScreen":
            case "startIActiveMeeting":
            case "openLocation":
            case "countThings":
            case "countThings2":
            case "countRebar":
            case "countRebar2":
            case "cameraLPR":
            case "cameraLPR2":
            case "bindUserPhoneOrEmail":
            case "showWeexTabView":
            case "showShareMenu":
            case "openBimfaceModel":
            case "showBlendLiveVideo":
            case "showWeexView":
                return (new ThirdPluginExe());
            // blueWriteChara shares the cached BlueToothExe with the Bluetooth group below, so it
            // acts on the same instance and fields that initBluetooth set up.
            case "blueWriteChara":
                return (getCachePluginExe(BlueToothExe.class));

            // getVideo uses the same executor class as the recording group further down, but each
            // call still gets its own new instance.
            case "getVideo":
                return (new RecordVideoExe());

            case "uploadOfflineRecord":
            case "updateOfflineRecord":
            case "removeOfflineRecord":
            case "getOfflineRecord":
            case "uploadOfflineFile":
            case "getOfflineFile":
            case "updateOfflineFile":
            case "removeOfflineFile":
            case "fileBrowser":
            case "getOfflineDict":
            case "updateOfflineDict":
            case "removeOfflineDict":
            case "getOfflineDictVersion":
            case "removeBundleAll":
            case "showPositionTree":
            case "removeBundleBySaveId":
            case "downloadBundleBySaveId":
            case "copytoAlbum":
            case "editPicture":
            case "readFile":
            case "copyOfflineFileToApp":
            case "fileBrowserRefresh":
            case "checkBundleBySaveId":
            case "reloadOfflineApp":
                return (new OfflineAppExe());

            case "isFilesUnzipped":
            case "startWebServer":
            case "stopWebServer":
            case "unzipFile":
            case "removeUnzippedFiles":
                return (new ZipPluginExe());

            // Cached so that stopGPS is handled by the very instance startGPS started, not by a
            // new one without that state.
            case "startGPS":
            case "stopGPS":
                return (getCachePluginExe(GPSExe.class));

            case "removeDownloadedFiles":
            case "isFilesDownloaded":
            case "cancelAllResumeDownload":
            case "removeResumeDownload":
            case "getResumeDownloadInfo":
            case "getResumeDownloadList":
            case "downloadFile":
            case "resumeDownload":
            case "cancelResumeDownload":
            case "removeAllResumeDownload":
                return (new DownloadExe());

            case "showNotifyView":
            case "showLeftSideMenu":
            case "controlLeftSideMenu":
            case "rotateView":
            case "resetRotatedView":
            case "createDesktopShortcut":
            case "ajax":
            case "ajax2":
            case "getGuid":
            case "getContextInfo":
            case "reload":
            case "updateTitlebar":
            case "vibrate":
            case "voiceStatus":
            case "checkAppVersion":
                return (new ActionPluginExe());

            case "searchBluePrinter":
            case "bluetoothPrinter":
            case "bluetoothPrinter2":
            case "initBluetooth":
            case "connectBlueTooth":
            case "getBlueData":
            case "startMonitorBeacon":
            case "stopMonitorBeacon":
                return (getCachePluginExe(BlueToothExe.class));
            case "pickContact":
                return (new ContactExe());

            case "startSmartGlasses":
            case "startRyPublicGlasses":
            case "disconnectRongYun":
            case "initGlassSdk":
                return (getCachePluginExe(GlassPluginExe.class));
            case "startSCanUHF":
            case "stopSCanUHF":
                return (getCachePluginExe(UHFPluginExe.class));
            case "exitApp":
            case "openHyperlinkPDF":
            case "markOnBlueprint":
            case "markOnBlueprint2":
            case "callApp":
                return (getCachePluginExe(AppExe.class));
            case "startRecord":
            case "stopRecord":
            case "getAudio":
            case "browseAudio":
            case "browseVideo":
            case "onVoiceRecordEnd":
                return (new RecordVideoExe());
            case "currentLocation":
                return (new CurrentLocationExe());
            case "openWatermarkCamera":
            case "renderWatermarkForOffScreen":
            case "getWatermarkData":
                return (new WatermarkExe());
            case "getDataUrl":
                return (new ImageBaseExe());
            case "locationPoint":
                return (new LocationPointExe());
            case "reduceImageFile":
                return (new ImageUtilExe());
            case "searchGPSRecords":
                return (new SchGPSRecordExe());
            case "removeGPSRecords":
                return (new RmGPSRecordExe());
            case "getPicture":
                return (new PhotoPickerExe());
            case "checkSession":
                return (new CheckSessionExe());
            case "pickSystemFile":
            case "chooseFile":
                return (new FileChooserExe());
            // Unlisted or misspelled actions do not fail here; they reach ActionPluginExe, which
            // then decides what to do with them.
            default:
                return (new ActionPluginExe());
        }
    }

    /**
     * Only cached executors are released; instances returned fresh by makeExe are never stored
     * here, so clearCache does not reach them.
     */
    public void clearCache() {
        for (Map.Entry<String, PluginExe> entry : mPluginExes.entrySet()) {
            entry.getValue().releaseSubscribes();
        }
        // After clearing, the next cached action builds a new instance, so state such as
        // BlueToothExe.blueData starts over.
        mPluginExes.clear();
    }

    /**
     * Looks the class up first and, on a miss, builds it through its no-argument constructor and
     * stores it. For example, the first startGPS builds a GPSExe and stores it under its canonical
     * name, and stopGPS then gets that same object back.
     */
    private PluginExe getCachePluginExe(Class<? extends PluginExe> clazz) {
        PluginExe exe = mPluginExes.get(clazz.getCanonicalName());
        if (exe != null) {
            return exe;
        }
        try {
            // An IllegalAccessException or InstantiationException is printed and leaves exe null.
            exe = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // A failed build is not cached, so the next call for that class tries to construct it
        // again.
        if (exe == null) return null;
        mPluginExes.put(clazz.getCanonicalName(), exe);
        return exe;
    }
}
