/*
 * Shows a site in a full-screen WebView built in code, with script and DOM storage on and the page
 * fitted to the screen width. Subclasses change the page only by overriding siteUrl, which
 * onCreate reads once. Back steps through the WebView history and, when none is left, clears the
 * cache and closes the screen.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

/**
 * Normal mode: the site at normal_web_url, with its links opening inside the WebView.
 */
public class CALBEFEN_NormalLoginPage extends AppCompatActivity {
    AdvancedWebView mweb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mweb = new AdvancedWebView(this);
        setContentView(mweb);
        mweb.getSettings().setJavaScriptEnabled(true);
        mweb.getSettings().setDomStorageEnabled(true);
        mweb.getSettings().setLoadWithOverviewMode(true);
        mweb.getSettings().setUseWideViewPort(true);
        // A plain WebViewClient keeps every link inside this WebView.
        mweb.setWebViewClient(new WebViewClient());
        // Called only after the settings and the client are in place, so the first page already
        // loads with them.
        mweb.loadUrl(siteUrl());
    }

    String siteUrl() {
        return getString(R.string.normal_web_url);
    }

    @Override
    public void onBackPressed() {
        if (mweb.canGoBack()) {
            mweb.goBack();
        } else {
            mweb.clearCache(true);
            finish();
        }
    }
}
