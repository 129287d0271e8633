package com.artifex.mupdf.viewer;

import java.io.Serializable;

/**
 * The drawing to open: its name and the address of its PDF (or of a zip holding it; file:/// for a local one).
 */
public class Blueprint implements Serializable {
    private String name;
    private String downloadUrl;
    private boolean deleteToken;

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The drawing's address is public: it is fetched without the cloud token. */
    public boolean isDeleteToken() {
        return deleteToken;
    }
}
