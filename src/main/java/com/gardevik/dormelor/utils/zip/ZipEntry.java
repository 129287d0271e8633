package com.gardevik.dormelor.utils.zip;

/**
 * An entry of a zip archive (read through ZipFile, or written with java.util.zip's
 * ZipOutputStream).
 */
public class ZipEntry extends java.util.zip.ZipEntry {

    public ZipEntry(String name) {
        super(name);
    }

    ZipEntry(java.util.zip.ZipEntry entry) {
        super(entry);
    }
}
