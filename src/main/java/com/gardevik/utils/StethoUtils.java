package com.gardevik.utils;

/**
 * The callers of this name configure Stetho through com.gardevik.dormelor.StethoUtils.
 */
public class StethoUtils extends com.gardevik.dormelor.StethoUtils {
}
