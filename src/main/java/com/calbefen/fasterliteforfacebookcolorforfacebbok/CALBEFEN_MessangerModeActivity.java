/*
 * Shows a messaging site in a full-screen, forced-dark WebView whose start URL comes from
 * resources, with an options menu that loads fixed pages, injects a dark stylesheet, shares a
 * store link or leaves the screen. Link navigation inside the page goes through the nested
 * WebViewClient. Links whose host is the configured host or one of its subdomains stay in the
 * WebView, and other links go to an external app through ACTION_VIEW. Back steps through WebView
 * history and only clears the cache and finishes once there is no history left.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.snackbar.Snackbar;

import im.delight.android.webview.AdvancedWebView;

import java.io.InputStream;
import java.util.Locale;

public class CALBEFEN_MessangerModeActivity extends AppCompatActivity {
    AdvancedWebView mweb;
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This sets the default night mode for every AppCompat activity in the process, not just
        // this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        setContentView(R.layout.calbefen_activity_messanger_mode);

        mweb = findViewById(R.id.messangerWeb);

        mweb.getSettings().setLoadsImagesAutomatically(true);
        mweb.getSettings().setBuiltInZoomControls(true);
        mweb.getSettings().setDisplayZoomControls(false);
        mweb.getSettings().setLoadWithOverviewMode(true);
        mweb.getSettings().setUseWideViewPort(true);
        mweb.getSettings().setSupportZoom(true);
        mweb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mweb.getSettings().setDomStorageEnabled(true);
        mweb.getSettings().getBlockNetworkImage();
        mweb.getSettings().setJavaScriptEnabled(true);
        mweb.getSettings().setAllowFileAccess(true);
        mweb.canGoForward();
        mweb.getHitTestResult();
        mweb.loadUrl(getString(R.string.messanger_web_url));
        mweb.setWebViewClient(new NavWebViewClient());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.messanger_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Some branches return false and some fall through to super, but each one has already done
        // its work. The return value only tells the framework whether the item was consumed.
        int id = item.getItemId();
        if (id == R.id.msgact) {
            mweb.loadUrl("https://touch.facebook.com/messages");
        } else if (id == R.id.frensonline) {
            mweb.loadUrl("https://touch.facebook.com/buddylist");
        } else if (id == R.id.exit) {
            // Passing true also deletes cached files on disk before the user is sent back to the
            // main activity.
            mweb.clearCache(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(new Intent(getApplicationContext(), CALBEFEN_MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), CALBEFEN_MainActivity.class));
                finish();
            }
            return true;
        } else if (id == R.id.forward) {
            if (mweb.canGoForward()) {
                mweb.goForward();
            } else {
                Toast.makeText(getApplicationContext(), "No forward page available..", Toast.LENGTH_LONG).show();
            }
            return false;
        } else if (id == R.id.nightmodemn) {
            // The injected style lives only in the current document, so a reload or a navigation
            // drops it until the item is chosen again.
            Snackbar.make(getWindow().getDecorView(), getString(R.string.msgtempnight), Snackbar.LENGTH_SHORT).show();
            injectNightCSS();
        } else if (id == R.id.shareapp) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, (" http://play.google.com/store/search?q=" + getPackageName()) + "\nCheck out this app for face book, it is fast,lite and uses less ram and memory.");
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        } else if (id == R.id.reload) {
            mweb.loadUrl("javascript:window.location.reload(true)");
            return true;
        } else if (id == R.id.hidetbar) {
            // This hides the status bar again, using the same flag that onCreate set.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return true;
        } else if (id == R.id.bk) {
            // Unlike exit, this finishes without starting the main activity, so the user returns
            // to whatever is below it in the task.
            mweb.clearCache(true);

            finish();
        } else if (id == R.id.gsearch) {
            // Calling loadUrl directly does not pass through shouldOverrideUrlLoading, so this
            // page opens in the WebView. Links clicked on it fail the host check and open
            // externally.
            mweb.loadUrl("http://www.google.com/");
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the black.css asset into a buffer sized by available(), base64-encodes it and runs a
     * javascript: URL that appends a style element to the page head. Any I/O error is printed and
     * no style is added.
     */
    private void injectNightCSS() {
        try {
            InputStream inputStream = getApplicationContext().getAssets().open("black.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the output on one line, and the base64 alphabet contains no quotes, so
            // it fits safely inside the single-quoted JS string.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            mweb.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // The page decodes the base64 stylesheet itself
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    /**
     * Both overloads route to handleUri. The String form is called on older API levels and the
     * request form on newer ones. Returning false lets the WebView load the URL, and true cancels
     * the load.
     */
    private class NavWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            Log.d("uris", "" + uri.toString());
            return handleUri(uri);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(request.getUrl());
        }


        //This method will decide how to deal with URLs
        private boolean handleUri(Uri uri) {
            //Stay in the WebView for the messenger host
            String host = uri.getHost();
            // A null host, as with mailto: or intent-style URIs, takes the external branch.
            if (host != null && isMessengerHost(host, getString(R.string.messanger_host))) {
                return false;
            } else {//Else open a Activity with intent
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // When no app can handle the URI, nothing opens, but true is still returned, so
                // the link is silently dropped.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
        }

        private boolean isMessengerHost(String host, String expected) {
            // Locale.ROOT keeps lowercasing independent of the device locale. For expected
            // "example.com", "M.Example.com" stays in the WebView, while "notexample.com" fails
            // both checks because it does not end with ".example.com".
            String h = host.toLowerCase(Locale.ROOT);
            String e = expected.toLowerCase(Locale.ROOT);
            return h.equals(e) || h.endsWith("." + e);
        }
    }
}
