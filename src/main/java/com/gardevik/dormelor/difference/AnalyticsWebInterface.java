/*
 * Offers a static addInterface entry point that takes a WebView; calling it changes nothing.
 */
package com.gardevik.dormelor.difference;

import android.webkit.WebView;

public class AnalyticsWebInterface {
  public static void addInterface(final WebView webView) {
  }
}
