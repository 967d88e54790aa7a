package com.calbefen.fasterliteforfacebookcolorforfacebbok;

/**
 * Lite mode: the Normal mode screen on the site's basic version.
 */
public class CALBEFEN_LiteModeActivity extends CALBEFEN_NormalLoginPage {
    @Override
    String siteUrl() {
        return getString(R.string.lite_web_url);
    }
}
