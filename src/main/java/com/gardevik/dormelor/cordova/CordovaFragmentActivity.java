package com.gardevik.dormelor.cordova;

import org.apache.cordova.CordovaActivity;

/**
 * Base of the V1 web screens: a Cordova host (web view, plugins, launch url) that is also a FragmentActivity
 * with a support action bar, so a screen can add fragments (the sliding menu) and a toolbar beside the page.
 */
public class CordovaFragmentActivity extends CordovaActivity {

    /**
     * Set when a screen loads a new root page: the page history is cleared once that page has finished
     * loading, so back does not return to the pages before it.
     */
    protected boolean clearHistory = false;

    /**
     * The tenant and app the page runs for (plugins record their data under them); "-1" where a screen
     * knows none.
     */
    public String[] getTenantIdAndAppId() {
        return new String[]{"-1", "-1"};
    }

    /**
     * The space (dp) the screen keeps free at its bottom for the system's navigation bar; none here.
     */
    public int getBottomPadding() {
        return 0;
    }
}
