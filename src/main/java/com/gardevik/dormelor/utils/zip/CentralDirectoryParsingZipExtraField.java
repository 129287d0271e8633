package com.gardevik.dormelor.utils.zip;

import java.util.zip.ZipException;

/**
 * Extended {@link ZipExtraField} that understands how to
 * parse data stored in the central directory.
 */
public interface CentralDirectoryParsingZipExtraField extends ZipExtraField {

    /**
     * Populate data from this array as if it was in central directory data.
     *
     * @param buffer The buffer from which to parse the data.
     * @param offset The offset to read.
     * @param length The length of the data.
     * @throws ZipException on error
     */
    void parseFromCentralDirectoryData(byte[] buffer, int offset,
                                       int length)
            throws ZipException;
}
