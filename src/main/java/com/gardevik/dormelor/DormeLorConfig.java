package com.gardevik.dormelor;

/**
 * Build settings of this app: the product flavour (the default one: neither the international
 * gsite nor the CSCEC build), the push app key, the debug switch DormeLorApplication sets at start
 * from the stored preference, and the file-service paths offline uploads sign against.
 */
public class DormeLorConfig {

    /**
     * The machine that serves the workbench's debug test pages.
     */
    public static final String DEBUG_IP = "127.0.0.1";

    private static final String JPUSH_APP_KEY = "YOUR_JPUSH_APP_KEY";

    private static volatile boolean sOpenDebug = false;

    public static boolean isProductFlavorGsite() {
        return false;
    }

    public static boolean isProductFlavorCSCEC() {
        return false;
    }

    public static String getJPushAppKey() {
        return JPUSH_APP_KEY;
    }

    public static boolean getOpenDebug() {
        return sOpenDebug;
    }

    public static void setOpenDebug(boolean openDebug) {
        sOpenDebug = openDebug;
    }

    /**
     * Where an upload asks for signed PUT URLs (relative to the service URL).
     */
    public static String get_put_url_signatures() {
        return "api/file-system/v4/fs/put-url-signatures";
    }

    /**
     * Where an uploaded file is registered and its access returned (relative to the service URL).
     */
    public static String get_fs_adapter_accesses() {
        return "api/file-system/v4/fs/adapter-accesses";
    }
}
