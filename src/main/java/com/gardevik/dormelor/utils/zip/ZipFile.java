/*
 * Opens the archive through java.util.zip.ZipFile with the given charset, so entry names decode in
 * that encoding, and hands entries out as this package's ZipEntry copies. getInputStream looks
 * each entry up again by name, so any entry with a matching name works. close releases the wrapped
 * archive.
 */
package com.gardevik.dormelor.utils.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;

/**
 * Reads a zip archive whose entry names are in the given encoding (archives made on Chinese
 * Windows name their entries in GBK).
 */
public class ZipFile implements AutoCloseable {

    private final java.util.zip.ZipFile zipFile;

    public ZipFile(String name, String encoding) throws IOException {
        this(new File(name), encoding);
    }

    public ZipFile(File file, String encoding) throws IOException {
        // Charset.forName throws an unchecked exception for an unknown encoding name, not an
        // IOException.
        zipFile = new java.util.zip.ZipFile(file, Charset.forName(encoding));
    }

    public Enumeration<ZipEntry> getEntries() {
        final Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
        return new Enumeration<ZipEntry>() {
            @Override
            public boolean hasMoreElements() {
                return entries.hasMoreElements();
            }

            @Override
            public ZipEntry nextElement() {
                // Each call wraps a fresh copy of the underlying entry; nothing is cached.
                return new ZipEntry(entries.nextElement());
            }
        };
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return zipFile.getInputStream(zipFile.getEntry(entry.getName()));
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
