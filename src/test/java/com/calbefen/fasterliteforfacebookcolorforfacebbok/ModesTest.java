/*
 * Robolectric tests of the mode picker and the four web screens it opens. setUp puts the shared
 * static ids back to "11" and starts the picker. press taps a button, checks whether a loading
 * dialog showed, lets the stub's failed load finish and returns the class name of the screen that
 * started. The ad tests change static fields on SplashActivity, CALBEFEN_MainActivity and Help, so
 * each test depends on setUp's reset. The web tests read the loaded URL and the WebViewClient
 * through ShadowWebView.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

import static com.calbefen.fasterliteforfacebookcolorforfacebbok.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    private CALBEFEN_MainActivity picker;

    @Before
    public void setUp() {
        // Runs before the picker starts, so no test sees ids or a press counter that an earlier
        // test left behind.
        resetIds();
        picker = start(CALBEFEN_MainActivity.class, new Intent());
    }

    /**
     * Only these three ids change; every other String id keeps the "11" that resetIds wrote.
     */
    private void setAdIds(String selectmodeAdFlagOnline) {
        SplashActivity.selectmode_intertial = "selectmode-unit";
        SplashActivity.ads_loading_flg = "1";
        SplashActivity.selectmodeAdFlagOnline = selectmodeAdFlagOnline;
    }

    /** Taps and returns the screen it opened, after the ad's load (which fails here) if it tried one. */
    private String press(ImageView button, boolean adTried) {
        // Clearing first means getLatestDialog can only return a dialog that this tap opened.
        ShadowDialog.reset();
        tap(button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog shows exactly when an ad load is tried, so its presence must match adTried.
        assertEquals(adTried, dialog != null);
        if (adTried) {
            // While the load is pending, no screen may have started yet.
            assertNull(nextStarted());
            // Running the main-looper tasks that are already due delivers the failure posted by
            // LoadAdError.report, which dismisses the dialog and starts the screen.
            idleFor(0);
            assertFalse(dialog.isShowing());
        }
        return nextScreen();
    }

    @Test
    public void eachModeButtonOpensItsScreen() {
        // The first pass keeps resetIds' "11" ids and tries no ad; the second sets flag "0", so
        // every press tries one.
        for (String ids : new String[] {"11", "1"}) {
            if (ids.equals("1")) {
                setAdIds("0");
            }
            boolean ad = !ids.equals("11");
            assertEquals(CALBEFEN_NormalLoginPage.class.getName(), press(picker.btnNormal, ad));
            assertEquals(CALBEFEN_MessangerModeActivity.class.getName(), press(picker.btnMessanger, ad));
            assertEquals(CALBEFEN_LiteModeActivity.class.getName(), press(picker.btnLite, ad));
            assertEquals(CALBEFEN_Darkfb.class.getName(), press(picker.btnDarkMode, ad));
        }
    }

    @Test
    public void everyOtherPressTriesAnAdUnlessTheFlagIsZero() {
        setAdIds("1");
        press(picker.btnNormal, true);
        press(picker.btnLite, false);
        press(picker.btnMessanger, true);
        assertEquals(3, CALBEFEN_MainActivity.mainAdFlag);

        // With flag "0", two presses in a row each try an ad, whatever the counter holds.
        setAdIds("0");
        press(picker.btnNormal, true);
        press(picker.btnLite, true);
    }

    @Test
    public void aPreloadedInterstitialIsShownAndTheScreenOpensWhenItCloses() {
        setAdIds("1");
        // A one-element array lets the anonymous ad keep the callback the app sets, because a
        // captured local must be effectively final.
        final FullScreenContentCallback[] shown = new FullScreenContentCallback[1];
        // A preloaded fake whose show only reports that the ad showed, so the test decides when it
        // is dismissed.
        Help.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                shown[0] = callback;
            }

            @Override
            public void show(Activity activity) {
                shown[0].onAdShowedFullScreenContent();
            }
        };
        // The tap must use the preloaded ad, clear Help.interstitialAd and hold back the screen
        // until the ad is dismissed.
        tap(picker.btnDarkMode);
        assertTrue(MyApplication.needToShow);
        assertNull(Help.interstitialAd);
        assertNull(nextStarted());

        // Only the dismissal clears needToShow and starts the dark-mode screen.
        shown[0].onAdDismissedFullScreenContent();
        assertFalse(MyApplication.needToShow);
        assertEquals(CALBEFEN_Darkfb.class.getName(), nextScreen());
    }

    @Test
    public void backOpensTheStartScreen() {
        tap(picker.back);
        assertEquals(CALBEFEN_Start_Activity.class.getName(), nextScreen());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void normalAndLiteModesKeepTheSiteInsideAndStepBack() {
        CALBEFEN_NormalLoginPage normal = start(CALBEFEN_NormalLoginPage.class, new Intent());
        ShadowWebView web = shadowOf(normal.mweb);
        assertEquals(normal.getString(R.string.normal_web_url), web.getLastLoadedUrl());
        // False means the WebView itself loads the link, so the site stays inside the app.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(normal.mweb, "https://m.facebook.com/groups"));

        // With history, back steps the WebView back once and keeps the activity; without history,
        // back finishes it.
        web.setCanGoBack(true);
        normal.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(normal.isFinishing());
        web.setCanGoBack(false);
        normal.onBackPressed();
        assertTrue(normal.isFinishing());

        CALBEFEN_LiteModeActivity lite = start(CALBEFEN_LiteModeActivity.class, new Intent());
        assertEquals(lite.getString(R.string.lite_web_url), shadowOf(lite.mweb).getLastLoadedUrl());
    }

    @Test
    public void darkModeIsTheSiteWithTheDarkStyleSheet() throws Exception {
        CALBEFEN_Darkfb dark = start(CALBEFEN_Darkfb.class, new Intent());
        assertEquals("black.css", dark.fileName);
        // Robolectric's WebView loads no page, so the test calls onPageFinished by hand; the URL
        // injected afterwards must carry black.css as Base64.
        shadowOf(dark.colorWeb).getWebViewClient().onPageFinished(dark.colorWeb, "https://m.facebook.com/");
        assertTrue(shadowOf(dark.colorWeb).getLastLoadedUrl().contains(base64Of(dark, "black.css")));
    }

    /**
     * Single-line Base64 of the asset's bytes, so it can be matched as a substring of the loaded
     * URL.
     */
    static String base64Of(Activity activity, String asset) throws Exception {
        try (InputStream in = activity.getAssets().open(asset)) {
            return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
        }
    }

    @Test
    public void messengerModeKeepsItsHostAndSendsOthersOut() {
        CALBEFEN_MessangerModeActivity messenger = start(CALBEFEN_MessangerModeActivity.class, new Intent());
        assertEquals(messenger.getString(R.string.messanger_web_url), shadowOf(messenger.mweb).getLastLoadedUrl());
        WebViewClient client = shadowOf(messenger.mweb).getWebViewClient();
        WebView view = messenger.mweb;
        // The host check ignores case, so "M.Facebook.com" stays inside; a lookalike host, a path
        // that contains the name, or a mailto address is sent out (true).
        assertFalse(client.shouldOverrideUrlLoading(view, "https://facebook.com/messages"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://M.Facebook.com/messages"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://notfacebook.com/"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/facebook.com"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:someone@facebook.com"));
    }

    @Test
    public void messengerMenuItemsDoWhatTheySay() throws Exception {
        CALBEFEN_MessangerModeActivity messenger = start(CALBEFEN_MessangerModeActivity.class, new Intent());
        ShadowWebView web = shadowOf(messenger.mweb);

        // clickMenuItem runs the activity's options-item handler as a menu tap would.
        shadowOf(messenger).clickMenuItem(R.id.frensonline);
        assertEquals("https://touch.facebook.com/buddylist", web.getLastLoadedUrl());
        shadowOf(messenger).clickMenuItem(R.id.nightmodemn);
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(web.getLastLoadedUrl().contains(base64Of(messenger, "black.css")));
        // Forward with no page ahead only shows a toast.
        shadowOf(messenger).clickMenuItem(R.id.forward);
        assertEquals("No forward page available..", ShadowToast.getTextOfLatestToast());
        shadowOf(messenger).clickMenuItem(R.id.shareapp);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(messenger.getPackageName()));

        // Exit clears the WebView cache, opens the picker and finishes the messenger screen.
        shadowOf(messenger).clickMenuItem(R.id.exit);
        assertTrue(web.wasClearCacheCalled());
        assertEquals(CALBEFEN_MainActivity.class.getName(), nextScreen());
        assertTrue(messenger.isFinishing());
    }
}
