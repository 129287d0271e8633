package com.gardevik.dormelor.utils;

/**
 * The app's callers of this name log through com.gardevik.utils.LogUtils.
 */
public class LogUtils extends com.gardevik.utils.LogUtils {
}
