/*
 * Checks under Robolectric that each colour button of the picker opens CALBEFEN_FbColor with its
 * own style sheet name. It also checks that ad-gated taps alternate between an ad dialog and a
 * direct start. Further tests check that the coloured site injects its sheet after a page finishes
 * and routes each menu item. setUp calls resetIds and starts a new picker before every test. Tests
 * that need ads set the SplashActivity statics themselves.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.calbefen.fasterliteforfacebookcolorforfacebbok.ModesTest.base64Of;
import static com.calbefen.fasterliteforfacebookcolorforfacebbok.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColoursTest {
    private CALBEFEN_FbSelectColor picker;

    @Before
    public void setUp() {
        resetIds();
        picker = start(CALBEFEN_FbSelectColor.class, new Intent());
    }

    /** Taps and returns the style sheet of the coloured site that it opened. */
    private String sheetOf(ImageView button) {
        tap(button);
        Intent next = nextStarted();
        // The check is by class name, so a tap that opened any other screen fails here before the
        // extra is read.
        assertEquals(CALBEFEN_FbColor.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("FileName");
    }

    @Test
    public void eachColourOpensTheSiteWithItsStyleSheet() {
        assertEquals("gold.css", sheetOf(picker.btnGold));
        assertEquals("hotpink.css", sheetOf(picker.btnPink));
        assertEquals("lightcoral.css", sheetOf(picker.btnCoral));
        assertEquals("mediumseagreen.css", sheetOf(picker.btnGreen));
        assertEquals("palevioletred.css", sheetOf(picker.btnRed));
        assertEquals("skyblue.css", sheetOf(picker.btnBlue));
        assertEquals("yellowgreen.css", sheetOf(picker.btnYGreen));
    }

    @Test
    public void gatedColoursTryAnAdOnEveryOtherTap() {
        // A unit id plus both flags set to 1 make the picker try an ad, counted through
        // CALBEFEN_MainActivity.mainAdFlag.
        SplashActivity.colorselect_intertial = "colorselect-unit";
        SplashActivity.ads_loading_flg = "1";
        SplashActivity.colorAdFlagOnline = "1";

        tap(picker.btnGold);
        // The first gated tap shows the loading dialog and holds the start back until idleFor(0)
        // lets it run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        idleFor(0);
        assertEquals("gold.css", nextStarted().getStringExtra("FileName"));

        ShadowDialog.reset();
        // After the gold tap, the pink and coral taps start at once with no further dialog, and
        // the counter is then expected to read 2.
        assertEquals("hotpink.css", sheetOf(picker.btnPink));
        assertEquals("lightcoral.css", sheetOf(picker.btnCoral));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, CALBEFEN_MainActivity.mainAdFlag);

        // With the online flag off and the counter put back to 1, the next tap must still bring up
        // a dialog.
        SplashActivity.colorAdFlagOnline = "0";
        CALBEFEN_MainActivity.mainAdFlag = 1;
        tap(picker.btnRed);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nativeAdSlotStaysHiddenAndBackOpensTheStartScreen() {
        idleFor(0);
        // The slot is read only after idleFor(0), so work posted during onCreate has run.
        assertEquals(View.GONE, picker.findViewById(R.id.flNativeAds).getVisibility());
        tap(picker.findViewById(R.id.back));
        // Back must both start the start screen and finish the picker.
        assertEquals(CALBEFEN_Start_Activity.class.getName(), nextScreen());
        assertTrue(picker.isFinishing());
    }

    private CALBEFEN_FbColor site(String sheet) {
        return start(CALBEFEN_FbColor.class, new Intent().putExtra("FileName", sheet));
    }

    @Test
    public void theStyleSheetIsInjectedAfterEachPage() throws Exception {
        CALBEFEN_FbColor site = site("skyblue.css");
        ShadowWebView web = shadowOf(site.colorWeb);
        // The coloured site first loads the same URL as Normal mode.
        assertEquals(site.getString(R.string.normal_web_url), web.getLastLoadedUrl());

        // Calling onPageFinished by hand acts as a page load. The last loaded URL must then be a
        // javascript: URL whose window.atob call carries base64Of's result for skyblue.css.
        web.getWebViewClient().onPageFinished(site.colorWeb, "https://m.facebook.com/groups");
        String injected = web.getLastLoadedUrl();
        assertTrue(injected.startsWith("javascript:"));
        assertTrue(injected.contains("window.atob('" + base64Of(site, "skyblue.css") + "')"));
    }

    @Test
    public void menuItemsNavigate() {
        CALBEFEN_FbColor site = site("gold.css");
        shadowOf(site).clickMenuItem(R.id.action_download);
        Intent downloads = nextStarted();
        assertEquals(MyDownloadActivity.class.getName(), downloads.getComponent().getClassName());
        assertTrue((downloads.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A fresh WebView has no forward history, so Forward only shows a toast.
        shadowOf(site).clickMenuItem(R.id.forward);
        assertEquals("No forward page available..", ShadowToast.getTextOfLatestToast());
        shadowOf(site).clickMenuItem(R.id.myprof);
        assertEquals("https://touch.facebook.com/profile.php", shadowOf(site.colorWeb).getLastLoadedUrl());
        shadowOf(site).clickMenuItem(R.id.shareapp);
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());

        // Night mode opens CALBEFEN_Darkfb and finishes this screen, so the two site screens do
        // not stack.
        shadowOf(site).clickMenuItem(R.id.nightmodemn);
        assertEquals(CALBEFEN_Darkfb.class.getName(), nextScreen());
        assertTrue(site.isFinishing());

        // A second site screen is used for exit because the first one is already finishing.
        CALBEFEN_FbColor other = site("hotpink.css");
        shadowOf(other).clickMenuItem(R.id.exit);
        assertEquals(CALBEFEN_FbSelectColor.class.getName(), nextScreen());
        assertTrue(shadowOf(other.colorWeb).wasClearCacheCalled());
    }
}
