/*
 * Serves static files from the directory in webRootPath, so that field must be set before an
 * instance is built.
 */
package com.gardevik.dormelor.plugins.beans.factory;

import com.yanzhenjie.andserver.framework.website.StorageWebsite;

public class InternalWebsite extends StorageWebsite {
    public static volatile String webRootPath;

    public InternalWebsite() {
        super(webRootPath);
    }
}
