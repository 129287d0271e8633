/*
 * Extracts a zip archive entry by entry into a folder and refuses any entry whose resolved path
 * leaves it. Once every entry is written, it can delete the archive.
 */
package com.gardevik.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public class GLCZipUtils {

    /**
     * Unpacks the archive into the folder (entries that would land outside it are refused).
     *
     * @param removeZip delete the archive afterwards
     */
    public static void unZipFile(String zipPath, String outPath, boolean removeZip) throws IOException {
        File outDir = new File(outPath);
        FileUtils.createOrExistsDir(outDir);
        // The trailing separator stops a sibling folder such as "out2" from passing the prefix
        // check for "out".
        String outCanonical = outDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry like "../x" throws. That
                // stops extraction midway and leaves the earlier entries on disk.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.createOrExistsDir(target);
                    continue;
                }
                // Archives need not list directory entries, so each file's parent folders are made
                // here.
                FileUtils.createOrExistsDir(target.getParentFile());
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // This reads only the current entry; -1 marks the end of that entry, not of
                    // the archive.
                    while ((n = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // This is reached only when extraction finished without an exception, so a failure leaves
        // the archive in place.
        if (removeZip) {
            new File(zipPath).delete();
        }
    }
}
