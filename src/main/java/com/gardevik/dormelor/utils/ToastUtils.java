package com.gardevik.dormelor.utils;

/**
 * The app's callers of this name toast through com.gardevik.utils.ToastUtils.
 */
public class ToastUtils extends com.gardevik.utils.ToastUtils {
}
