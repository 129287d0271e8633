/*
 * Opens one URL in a full-screen WebView with JavaScript on: actionStart packs the URL and an
 * optional title into Intent extras, onCreate reads them back, and onBackPressed steps through the
 * page history before it leaves the activity.
 */
package com.gardevik.dormelor.sections.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardevik.dormelor.general.activity.BaseAppCompatActivity;

/**
 * Shows one web page (the privacy policy, the forgot-password page) under its title; back goes
 * back in the page's history first.
 */
public class SimpleWebActivity extends BaseAppCompatActivity {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private WebView mWebView;

    public static void actionStart(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app, and that is what gives canGoBack a history to walk.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // Without a title extra the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
