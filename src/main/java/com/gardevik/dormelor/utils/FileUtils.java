package com.gardevik.dormelor.utils;

/**
 * The app's callers of this name use com.gardevik.utils.FileUtils.
 */
public class FileUtils extends com.gardevik.utils.FileUtils {
}
