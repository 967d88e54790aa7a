/*
 * Robolectric tests of the launch path. The launcher intent must resolve to SplashActivity.
 * SplashActivity reads ad ids from the download at R.string.urllink or from the bdcPref
 * preferences, may ask for consent or wait on the app-open ad, and then opens
 * CALBEFEN_Start_Activity. A MockWebServer on localhost port 8765 answers the id download, and
 * each test queues the responses it needs. The last test covers the start screen's buttons and its
 * tap lockout.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.calbefen.fasterliteforfacebookcolorforfacebbok.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /** R.string.urllink: http://localhost:8765/ids.txt */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        resetIds();
        // The server is bound to the fixed host and port of R.string.urllink, since the app
        // fetches that address and not one the server picks.
        server.start(InetAddress.getByName("localhost"), 8765);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private SplashActivity launch() {
        // Launching through the package's launch intent also proves that SplashActivity is the
        // launcher screen.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private SharedPreferences ids() {
        return app().getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
    }

    @Test
    public void offlineLaunchGoesOnWithTheStoredIds() throws Exception {
        ids().edit().putString("pubid", "pub-stored").putString("banner_colorlist", "banner-stored").commit();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash take the offline path. It uses the stored ids,
        // and a request count of 0 confirms that nothing was fetched.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = launch();

        assertEquals(CALBEFEN_Start_Activity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
        assertEquals("pub-stored", SplashActivity.pubid);
        assertEquals("banner-stored", SplashActivity.banner_colorlist);
        // appopen was not stored, and it is expected to read "11".
        assertEquals("11", SplashActivity.appopen);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void onlineLaunchStoresTheDownloadedIdsAndIgnoresUnknownKeys() throws Exception {
        // a known key without a value is ignored too
        server.enqueue(new MockResponse().setBody(" pubid$pub-1 # banner_colorlist$banner-1#mystery$x#appopen$#colorAdFlagOnline$0 \n"));

        launch();

        // Unlike the offline case, the next screen is awaited, because it follows the completed
        // download. The test expects each #-separated entry to be trimmed and split at $, so "
        // pubid$pub-1 " gives pub-1. The unknown key mystery must not be stored, and the empty
        // appopen value must leave "11".
        assertEquals(CALBEFEN_Start_Activity.class.getName(), awaitScreen());
        assertEquals("pub-1", SplashActivity.pubid);
        assertEquals("/ids.txt", server.takeRequest().getPath());
        assertEquals("pub-1", ids().getString("pubid", null));
        assertEquals("banner-1", ids().getString("banner_colorlist", null));
        assertEquals("0", ids().getString("colorAdFlagOnline", null));
        assertEquals("11", ids().getString("appopen", null));
        assertFalse(ids().contains("mystery"));
    }

    @Test
    public void failedDownloadStillGoesOn() throws Exception {
        // A 500 status counts as a failed download: nothing is written to bdcPref, yet the launch
        // goes on.
        server.enqueue(new MockResponse().setResponseCode(500));
        launch();
        assertEquals(CALBEFEN_Start_Activity.class.getName(), awaitScreen());
        assertFalse(ids().contains("pubid"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentIsAskedOnceInsideTheEea() throws Exception {
        // Two responses are queued because each of the two launches downloads the ids again.
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));

        launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertNull(nextStarted());
        ((AlertDialog) form).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertEquals(CALBEFEN_Start_Activity.class.getName(), nextScreen());
        assertTrue(app().getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));

        // The second launch, with isDone already stored, must reach the start screen without any
        // dialog.
        ShadowDialog.reset();
        launch();
        assertEquals(CALBEFEN_Start_Activity.class.getName(), awaitScreen());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void outsideTheEeaNoConsentIsAsked() throws Exception {
        server.enqueue(new MockResponse().setBody("pubid$pub-1"));
        launch();
        awaitScreen();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(app().getSharedPreferences("consentpreff", Context.MODE_PRIVATE).contains("isDone"));
    }

    @Test
    public void appOpenWaitEndsWhenTheAdFailsToLoad() throws Exception {
        // These ids turn on the splash wait for the app-open ad and give the ad a unit id. The ad
        // load is expected to fail in the test, which sets isFailedLoadingAd.
        server.enqueue(new MockResponse().setBody("appopen_splash$1#appopen$appopen-unit"));

        launch();
        await(() -> SplashActivity.appopen_splash.equals("1")
                && ((MyApplication) app()).appOpenAdManager.isFailedLoadingAd());
        // Nothing starts during the wait. After 2000 ms of idle time the splash goes on, clears
        // isFailedLoadingAd and leaves needToShow false.
        assertNull(nextStarted());

        idleFor(2000);
        assertEquals(CALBEFEN_Start_Activity.class.getName(), nextScreen());
        assertFalse(((MyApplication) app()).appOpenAdManager.isFailedLoadingAd);
        assertFalse(MyApplication.needToShow);
    }

    @Test
    public void backDuringTheAppOpenWaitOpensNothingLater() {
        // A stored appopen_splash of 1 with no network makes the splash wait for the ad by using
        // the stored flag alone.
        ids().edit().putString("appopen_splash", "1").commit();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(nextStarted());

        // Back and destroy during the wait must cancel the pending start, so even 20 seconds of
        // idle time open nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idleFor(20000);
        assertNull(nextStarted());
    }

    @Test
    public void startScreenOpensTheModePickerAndTheColourPicker() {
        CALBEFEN_Start_Activity start = Screens.start(CALBEFEN_Start_Activity.class, new Intent());
        tap(start.btnMode);
        assertEquals(CALBEFEN_MainActivity.class.getName(), nextScreen());
        tap(start.btnColor);
        assertEquals(CALBEFEN_FbSelectColor.class.getName(), nextScreen());
        // a second tap inside the lockout does nothing
        start.btnColor.performClick();
        assertNull(nextStarted());
    }
}
