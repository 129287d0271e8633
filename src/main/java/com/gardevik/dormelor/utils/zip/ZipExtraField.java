package com.gardevik.dormelor.utils.zip;

/**
 * An extra field of a zip entry; CentralDirectoryParsingZipExtraField adds its parsing.
 */
public interface ZipExtraField {
}
