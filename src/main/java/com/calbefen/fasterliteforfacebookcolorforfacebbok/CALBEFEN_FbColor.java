/*
 * Shows the site's mobile pages in a web view, restyles each loaded page with a stylesheet from
 * the app's assets, and lets the user save videos and images found on those pages. onCreate reads
 * the stylesheet name from an intent extra, and the web view client injects that stylesheet every
 * time a page finishes loading. The client also intercepts video links, parses each into a media
 * URL and a fifteen-character id, and passes them to processVideo; page script can call the same
 * method through the bridge named FBDownloader. processVideo's dialog either queues a system
 * download or opens the player. Long-pressing an image opens a context menu whose save item runs a
 * background task that streams the image into a folder on shared storage.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import im.delight.android.webview.AdvancedWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.UUID;

public class CALBEFEN_FbColor extends AppCompatActivity {

    AdvancedWebView colorWeb;
    /**
     * Asset path of the stylesheet, copied from the FileName extra in onCreate and opened by
     * injectCSS after every page load.
     */
    public String fileName = "";
    ProgressDialog dialog;
    long mLastClickTime;


    public CALBEFEN_FbColor() {
        mLastClickTime = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calbefen_activity_fb_color);

        colorWeb = findViewById(R.id.colorWeb);
        colorWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The launching intent is expected to carry extras, because getString is called on them
        // without a null check.
        Bundle extras = getIntent().getExtras();
        fileName = extras.getString("FileName");
        dialog = new ProgressDialog(this);
        setProgressDialog();
        colorWeb.getSettings().setJavaScriptEnabled(true);
        colorWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
        colorWeb.getSettings().setBuiltInZoomControls(true);
        colorWeb.getSettings().setDisplayZoomControls(true);
        colorWeb.getSettings().setUseWideViewPort(true);
        colorWeb.getSettings().setLoadWithOverviewMode(true);
        // This setter exists from API 17 onward. Requiring a gesture stops page media from
        // starting by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            colorWeb.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }

        // The server picks its markup by user agent, so this string makes it serve the pages it
        // would send to an old phone browser instead of this WebView's default.
        colorWeb.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.0; en-us; Droid Build/ESD20) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
        colorWeb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        colorWeb.getSettings().setDomStorageEnabled(true);
        // Makes this activity's @JavascriptInterface methods (processVideo here) callable from
        // page script as window.FBDownloader. Those calls arrive off the UI thread, and
        // processVideo handles that.
        colorWeb.addJavascriptInterface(this,"FBDownloader");
        colorWeb.setWebViewClient(new NavWebViewClient());
        // createInstance must run before the getInstance call two lines down, or CookieSyncManager
        // throws.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true); //May be false if desired
        CookieSyncManager.getInstance().startSync();
        colorWeb.loadUrl(getString(R.string.normal_web_url));
        // Without this registration, long presses on the view would never reach
        // onCreateContextMenu.
        registerForContextMenu(colorWeb);

    }

    /**
     * Called before each menu navigation. It only sets the dialog's text and makes the web view
     * visible.
     */
    public void setProgressDialog(){
        dialog.setMessage("Loading...");
        colorWeb.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the whole asset named by fileName, Base64-encodes it, and loads a script that decodes
     * the text with atob into a new style element appended to head. An I/O failure only prints a
     * stack trace, and the page keeps its own look.
     */
    private void injectCSS() {
        try {
            InputStream inputStream = getApplicationContext().getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps line breaks out of the encoded text, which is placed inside a
            // single-quoted script string that a newline would break.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            colorWeb.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides which links leave the current page. Links containing .mp4 are parsed for a video
     * instead of being opened, and every finished page gets the stylesheet.
     */
    private class NavWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if(url.contains(".mp4")) {
                try {
                    // Percent-decoding turns the embedded media URL and its src= and &source
                    // markers into plain text. A malformed escape throws IllegalArgumentException,
                    // which the second catch handles.
                    String decodedURL = URLDecoder.decode(url, "ASCII");
                    if(decodedURL.contains("src=") && decodedURL.contains("&source")){
                        String videoUrl = decodedURL.substring(decodedURL.indexOf("src="),decodedURL.indexOf("&source"));
                        videoUrl = videoUrl.substring(videoUrl.indexOf("https:"));
                        if (videoUrl.contains(".mp4")) {
                            // The id is the fifteen characters just before "_n.mp4", here
                            // "123456789012345". If "_n.mp4" is absent, indexOf gives -1, the
                            // start becomes -16, and the resulting IndexOutOfBoundsException is
                            // caught below.
                            processVideo(videoUrl,videoUrl.substring(videoUrl.indexOf("_n.mp4")-15,videoUrl.indexOf("_n.mp4")));
                        }
                    }
                    // Every .mp4 link keeps the view on its current page, whether or not a video
                    // URL was found in it.
                    return true;
                } catch (UnsupportedEncodingException e) {
                    // An unsupported encoding drops through to the final return false.
                    e.printStackTrace();
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    // a link not in the expected form is dropped, as one without src= is
                    return true;
                }
            }else {
                // Any other link is loaded into this same view.
                view.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each new document starts without the injected style element, so it is added again on
            // every finished page.
            injectCSS();
        }

        /**
         * Returns false, keeping the link in the view, when its host contains the site's host
         * string. Any other host goes to an external activity if one resolves, and the method
         * returns true whether or not one did.
         */
        private boolean handleUri(final Uri uri) {
            final String host = uri.getHost();
            if (host == null) {
                return false;
            }
            // This is my web site, so do not override; let my WebView load the page
            if (host.contains(getString(R.string.facebook_host))) {
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return true;
        }

    }

    /**
     * Offers to download the video at vidData as vidID.mp4 or to play it. Page script and the web
     * view client both reach this method.
     */
    @JavascriptInterface
    public void processVideo(final String vidData, final String vidID)
    {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Page script calls in on the bridge's thread: only pages of the site may ask, and the
            // dialog is built on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // String.valueOf turns a null page URL into "null", which parses to a null
                    // host and is rejected. With site example.com, m.example.com passes and
                    // notexample.com fails.
                    String host = Uri.parse(String.valueOf(colorWeb.getUrl())).getHost();
                    String site = getString(R.string.facebook_host);
                    if (host != null && (host.equals(site) || host.endsWith("." + site))) {
                        // Running on the UI thread now, the re-entered call skips this branch and
                        // builds the dialog.
                        processVideo(vidData, vidID);
                    }
                }
            });
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Video Found");

        // Not cancelable, so the dialog only closes through one of its two buttons.
        builder.setMessage("What would you like to do with this video?")
                .setCancelable(false)
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (hasStoragePermission()) {

                                // saveLoc ends with a separator and points to the video folder
                                // directly under the shared storage root. mkdir below creates only
                                // that last level.
                                String saveLoc = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.video_folder) + File.separator;
                                if (!new File(saveLoc).exists())
                                    new File(saveLoc).mkdir();

                                File saveDir = new File(saveLoc);
                                File target = new File(saveDir, vidID + ".mp4");
                                // Resolving the path canonically means an id such as "../x" lands
                                // outside saveDir and is refused. The IOException reaches the
                                // catch, which shows "Download Failed".
                                if (!target.getCanonicalPath().startsWith(saveDir.getCanonicalPath() + File.separator)) {
                                    throw new IOException("Invalid video id");
                                }

                                // DownloadManager takes its destination as a file URI. The name
                                // matches the target that was just checked.
                                String newpath = "file://" + saveLoc + "/" + vidID + ".mp4";
                                Uri uri = Uri.parse(vidData);
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                request.setDestinationUri(Uri.parse(newpath));
                                // The system notification stays visible while the download runs
                                // and after it completes.
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                manager.enqueue(request);
                                Toast.makeText(getApplicationContext(), "Download Started", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Permission not given", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Download Failed: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                        // The dialog here is the click parameter, which shadows the ProgressDialog
                        // field.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Watch", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The player receives the remote video URL as its path, with watch set to
                        // true. FLAG_ACTIVITY_NEW_TASK is needed because the start uses the
                        // application context rather than this activity.
                        Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                        intent.putExtra("path", vidData);
                        intent.putExtra("watch", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The hit test describes the element the user long-pressed. For the two image types
        // accepted below, its extra holds the image URL.
        final WebView.HitTestResult result = colorWeb.getHitTestResult();
        //We must run this only if it is an image
        if (result.getType() != WebView.HitTestResult.IMAGE_TYPE && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return;
        }

        menu.setHeaderTitle("Image found");
        // The submenu only serves as a line of prompt text under the header.
        menu.addSubMenu("What would you like to do with this Image?");
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "\n\n\nSave Image").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (hasStoragePermission()) {
                    String url = result.getExtra();
                    // Strings that URLUtil does not recognise as a URL are refused with a toast
                    // and never reach the background task.
                    if (URLUtil.isValidUrl(url)) {
                        Toast.makeText(CALBEFEN_FbColor.this, "Downloading File.", Toast.LENGTH_SHORT).show();
                        new DownloadTask().execute(url);
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid image url.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Permission not given", Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the menu's normal item handling continue after this
                // listener.
                return false;
            }
        });

    }

    /**
     * Streams one image URL into a new, randomly named .jpg in the image folder under the app's
     * folder on shared storage. doInBackground returns null on success or a message string, and
     * onPostExecute shows that result as a toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private static final String TAG = "Downloader";

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();
                Log.d(TAG, "doInBackground: connectioncode " + connection.getResponseCode());
                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // The string returned here becomes the toast text in onPostExecute.
                    return "Invalid Link.";
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();

                // Both branches end in a folder named "Faster Lite For Facebook" directly under
                // the shared storage root, reached through different Environment calls.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                    String path = createDirs(getApplicationContext(), "Faster Lite For Facebook");
                    Log.d(TAG, "doInBackground:path " + path);
                    new File(path + File.separator + getString(R.string.image_folder)).mkdirs();
                    // A random UUID name means a new save never overwrites an earlier image.
                    output = new FileOutputStream(path + File.separator + getString(R.string.image_folder) + File.separator + UUID.randomUUID() + ".jpg");

                } else {
                    String path = createDirsBelow10("Faster Lite For Facebook");
                    Log.d(TAG, "doInBackground:path " + path);
                    new File(path + File.separator + getString(R.string.image_folder)).mkdirs();
                    output = new FileOutputStream(path + File.separator + getString(R.string.image_folder) + File.separator + UUID.randomUUID() + ".jpg");
                }

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        // A cancelled task returns null. AsyncTask then calls onCancelled instead
                        // of onPostExecute, so no toast appears.
                        return null;
                    }
                    // total is a long, so total * 100 cannot overflow for large files. Example:
                    // 2048 bytes read of 8192 publishes 25.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a folder that could not be made, is returned as its
                // exception text for the toast.
                return e.toString();
            } finally {
                // Runs on every exit path, including the early returns, so both streams and the
                // connection are always released.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // Null tells onPostExecute that the file was written.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null)
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplicationContext(), "File downloaded", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Creates a single folder level under the storage root and returns its absolute path whether
     * or not mkdir succeeded.
     */
    public static String createDirsBelow10(String folderName) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName);
        if (!folder.exists())
            folder.mkdir();
        return folder.getAbsolutePath();
    }

    /**
     * mkdirs also creates any missing parent folders. The path comes from the public-directory
     * call with dir used as the folder name.
     */
    public static String createDirs(Context context, String dir) {

        String path = Environment.getExternalStoragePublicDirectory(dir).getAbsolutePath();

        File folder = new File(path);
        if (!folder.exists())
            folder.mkdirs();
        return folder.getAbsolutePath();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Most branches that load a page in place return false. frensonline, myprof and nightmodemn
     * fall through to the superclass call at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.msgact) {
            setProgressDialog();
            colorWeb.loadUrl("https://touch.facebook.com/messages");
            return false;
        } else if(id == R.id.exit){
            colorWeb.clearCache(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivity(new Intent(getApplicationContext(),CALBEFEN_FbSelectColor.class));
                finish();
            }
            else{
                startActivity(new Intent(getApplicationContext(),CALBEFEN_FbSelectColor.class));
                finish();
            }
            return true;
        }else if(id ==R.id.groups) {
            setProgressDialog();
            colorWeb.loadUrl("https://touch.facebook.com/groups");
            return false;
        }else if(id ==R.id.pages) {
            setProgressDialog();
            colorWeb.loadUrl("https://touch.facebook.com/pages");
            return false;
        }else if(id ==R.id.bk) {
            colorWeb.clearCache(true);
            finish();
            return false;
        }else if(id ==R.id.frensonline) {
            setProgressDialog();
            colorWeb.loadUrl("https://touch.facebook.com/buddylist");
        }else if(id == R.id.forward) {
            if(colorWeb.canGoForward())colorWeb.goForward();
            else{
                Toast.makeText(getApplicationContext(),"No forward page available..",Toast.LENGTH_SHORT).show();
            }
            return false;
        }else if(id==R.id.reload) {
            setProgressDialog();
            // Reloads the page from script, with true asking for a fresh copy rather than a cached
            // one.
            colorWeb.loadUrl("javascript:window.location.reload(true)");
            return false;
        }else if(id ==R.id.shareapp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, " http://play.google.com/store/search?q=" + getPackageName() +"\n"+ "Check out this app for facebook, it is fast,lite and uses less ram and memory with useful features such as Night Mode (use facebook at night in dark theme, protect your eyes).");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return false;
        }else if(id ==R.id.home1) {
            setProgressDialog();
            colorWeb.loadUrl("https://touch.facebook.com/");
            return false;
        }else if(id ==R.id.myprof) {
            setProgressDialog();
            colorWeb.loadUrl("https://touch.facebook.com/profile.php");
        }else if (id == R.id.hidetbar){
            // Nothing in this class clears the fullscreen flag once it is set.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return false;
        }else if(id == R.id.nightmodemn){
            startActivity(new Intent(this,CALBEFEN_Darkfb.class));
            colorWeb.clearCache(true);
            finish();
        }else if(id == R.id.gsearch){
            colorWeb.loadUrl("http://www.google.com/");
            return false;
        }else if(id == R.id.action_download) {
            Help.nextwithnew(getApplicationContext(), MyDownloadActivity.class);
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override

    public void onBackPressed() {
        // Reset on every back press, before either branch below.
        CALBEFEN_MainActivity.mainAdFlag = 0;

        // Back first walks the view's history. Only when no earlier page remains is the cache
        // cleared and the activity closed.
        if (colorWeb.canGoBack()) {
            colorWeb.goBack();
            return;
        }
        colorWeb.clearCache(true);
        finish();
    }


    /**
     * Only checks, never requests. From API 23 both read and write storage must be granted at
     * runtime; below that, they are granted at install, so the check returns true.
     */
    boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(CALBEFEN_FbColor.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(CALBEFEN_FbColor.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
}
