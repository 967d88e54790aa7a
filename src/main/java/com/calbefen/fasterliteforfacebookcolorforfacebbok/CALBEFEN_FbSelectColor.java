/*
 * Shows a screen of seven color tiles, and a tap on a tile opens CALBEFEN_FbColor with a
 * "FileName" extra that names a style sheet for that color. Pink, medium sea green and sky blue
 * open it at once. Gold, light coral, pale violet red and yellow-green first pass through an
 * interstitial ad gate, driven by the static CALBEFEN_MainActivity.mainAdFlag counter and string
 * settings read from SplashActivity. When an ad is shown, navigation happens only from its
 * callbacks. The back arrow and every tile share one click timestamp, and a single native ad is
 * loaded into a frame that stays hidden until an ad is accepted. Back navigation opens
 * CALBEFEN_Start_Activity and finishes this screen.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class CALBEFEN_FbSelectColor extends AppCompatActivity {

    /**
     * Kept as a field rather than a local so the loaded-ad listener can ask the same loader
     * whether a request is still in progress. It is assigned in loadNativeAds before loadAd is
     * called, which is before any listener can fire.
     */
    private AdLoader adLoader;
    /**
     * Hidden in onCreate and made visible only when onNativeAdLoaded accepts an ad, so a failed or
     * pending load leaves no empty space on the screen.
     */
    private FrameLayout flNativeAds;
    /**
     * Holds the asset views registered in initNativeAdvanceAds, and populateNativeAdView reads
     * them back through its getters. The registration therefore has to happen before any ad is
     * bound.
     */
    public NativeAdView nativeAdView;
    /**
     * Only the ad that was bound to the view is stored here, and onDestroy releases it. It stays
     * null when no ad was accepted, which is why onDestroy checks it first.
     */
    private NativeAd shownNativeAd;
    /**
     * Shared by the back arrow and all seven tile listeners. Each listener ignores a tap that
     * comes less than 1000 ms after the last accepted tap, and otherwise stores the current time.
     * Example: with a tap accepted at 5000 ms, a tap at 5600 ms gives 600 and is ignored, while
     * one at 6100 ms gives 1100, is accepted and becomes the new stamp.
     * SystemClock.elapsedRealtime counts from boot, so wall-clock changes do not affect the
     * window.
     */
    long mLastClickTime = 0;

    /**
     * Image views used as buttons. Each one gets a click listener here and is then sized with
     * Help.setSize at the end of onCreate.
     */
    ImageView btnGold,btnPink,btnCoral,btnGreen,btnRed,btnBlue,btnYGreen;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

    /**
     * Order matters here: the layout must be set before any findViewById. The native ad frame is
     * hidden before the load starts, so a fast response can still switch it to visible. Listeners
     * are only attached in this method, and no ad is shown and no navigation happens until a tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests full-screen mode for this window, hiding the status bar while the color list is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.calbefen_activity_fb_select_color);
        flNativeAds = findViewById(R.id.flNativeAds);
        // Stays GONE if the native ad never arrives, because only the loaded listener switches it
        // back to visible.
        flNativeAds.setVisibility(View.GONE);
        // Called after setContentView because it looks up the native ad view in the inflated
        // layout. It also starts the network request for the ad.
        initNativeAdvanceAds();
        getSupportActionBar().hide();
        // Back arrow in the layout; its tap is checked against the shared stamp before leaving the
        // screen.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // The stamp is written only for accepted taps, so a burst of rapid taps is
                // measured from the first accepted one, not from the last ignored one.
                mLastClickTime = SystemClock.elapsedRealtime();
                // Goes through the overridden onBackPressed below, so the arrow and the system
                // back key lead to the same screen.
                onBackPressed();
            }
        });

        btnGold =findViewById(R.id.btnGold);
        btnPink = findViewById(R.id.btnPink);
        btnCoral =findViewById(R.id.btnCoral);
        btnGreen= findViewById(R.id.btnGreen);
        btnRed=findViewById(R.id.btnRed);
        btnBlue=findViewById(R.id.btnBlue);
        btnYGreen=findViewById(R.id.btnYGreen);

        btnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                // Because the stamp is shared, an accepted gold tap also blocks a tap on any other
                // tile or the back arrow for the next second.
                mLastClickTime = SystemClock.elapsedRealtime();
                // When this setting reads "0", the counter is reset before the parity check, so it
                // is even at that point and the tap takes the ad path. Example: counter 3 with
                // setting "0" is reset to 0, takes the ad path, is incremented to 1 at the end,
                // and is reset again on the next gated tap.
                if (SplashActivity.colorAdFlagOnline.equalsIgnoreCase("0")){
                    CALBEFEN_MainActivity.mainAdFlag = 0;
                }
                // mainAdFlag is a static counter held by CALBEFEN_MainActivity. An even value
                // takes the ad path and an odd value opens the color screen directly. Starting
                // from 0, the first, third and fifth gated taps go through the ad path and the
                // second and fourth do not. Only gold, coral, red and yellow-green are gated this
                // way.
                if (CALBEFEN_MainActivity.mainAdFlag %2 == 0){
                    // Only exceptions thrown while choosing and starting an ad path are caught
                    // here. The ad callbacks run later, outside this block, and carry their own
                    // navigation.
                    try {
                        // First path: a shared interstitial is already loaded and the unit id
                        // setting is not "11". A value of "11" turns off both ad branches and
                        // leaves only the direct navigation further down.
                        if (Help.interstitialAd!=null && !SplashActivity.colorselect_intertial.equalsIgnoreCase("11")){
                            // Raised before the ad is shown and lowered in both the dismiss and
                            // the failure callbacks below.
                            MyApplication.needToShow = true;
                            // The callback is attached before show(), so the color screen opens
                            // only from here: after the user closes the ad, or when it fails to
                            // show. Both outcomes also request a new shared interstitial for the
                            // next gated tap.
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    // The shared slot was cleared in onAdShowedFullScreenContent.
                                    // This reload is what lets the next even tap use the first
                                    // path again instead of loading on demand.
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    // The chosen color reaches CALBEFEN_FbColor as a style sheet
                                    // name under the "FileName" extra. The name is repeated in
                                    // every exit of this click, and all of them must stay
                                    // identical.
                                    intent.putExtra("FileName", "gold.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "gold.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            // show() returns at once, so the counter increment at the end of this
                            // listener runs while the ad is still on screen, not after it closes.
                            Help.interstitialAd.show(CALBEFEN_FbSelectColor.this);
                        }else if (!SplashActivity.colorselect_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")){
                            // Second path: no shared ad is ready, ads are not turned off by "11",
                            // and ads_loading_flg is "1". An interstitial is loaded on demand,
                            // using colorselect_intertial as the ad unit id, while a dialog covers
                            // the screen.
                            ProgressDialog progressDialog = new ProgressDialog(CALBEFEN_FbSelectColor.this);
                            // Not cancelable, so the user cannot close it with back and tap again
                            // while the load is pending. Both load callbacks dismiss it.
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Showing Ads...");
                            progressDialog.show();
                            // This ad lives only in the callback parameter and is never stored in
                            // Help.interstitialAd. The Help.loadInterstitial calls in its
                            // callbacks are what refill the shared slot.
                            InterstitialAd.load(CALBEFEN_FbSelectColor.this,SplashActivity.colorselect_intertial, ConsentSDK.getAdRequest(CALBEFEN_FbSelectColor.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            // Callbacks are attached before show() for the same
                                            // reason as on the first path: the color screen opens
                                            // only once the ad is closed or fails to show.
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "gold.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "gold.css");
                                                    startActivity(intent);
                                                }

                                                // Left empty because the on-demand ad is not held
                                                // anywhere that could be shown a second time.
                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });
                                            // Raised only once the ad has loaded, just before
                                            // show(), and lowered again in the dismiss and failure
                                            // callbacks above.
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_FbSelectColor.this);
                                            // Dismissed after show() has been requested, so the
                                            // dialog covers the gap until the ad appears. The
                                            // isShowing check skips a dialog that is no longer on
                                            // screen.
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Handle the error
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            // A failed load still opens the color screen after the
                                            // dialog is closed, so the tap is not lost. The reload
                                            // gives the shared slot another chance before the next
                                            // gated tap.
                                            Help.loadInterstitial(getApplicationContext());
                                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                            intent.putExtra("FileName", "gold.css");
                                            startActivity(intent);
                                        }
                                    });
                        }else {
                            // Third path: ads are turned off by "11", or no shared ad is ready and
                            // ads_loading_flg is not "1". A reload is still requested, and the
                            // color screen opens at once.
                            Help.loadInterstitial(getApplicationContext());
                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                            intent.putExtra("FileName", "gold.css");
                            startActivity(intent);
                        }
                    }catch (Exception e ){
                        // Any exception while choosing or starting an ad path falls back to the
                        // same reload and direct navigation, so the tap still reaches the color
                        // screen.
                        Help.loadInterstitial(getApplicationContext());
                        Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                        intent.putExtra("FileName", "gold.css");
                        startActivity(intent);
                    }
                }else {
                    // Odd counter: the ad gate is skipped entirely and no reload is requested.
                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                    intent.putExtra("FileName", "gold.css");
                    startActivity(intent);
                }
                // Runs on every accepted gated tap, whichever path was taken, including the catch.
                // Example: from counter 0, a gold tap takes the ad path and leaves 1. A coral tap
                // then sees 1, opens directly and leaves 2, and a red tap sees 2 and takes the ad
                // path again.
                CALBEFEN_MainActivity.mainAdFlag ++;
            }
        });

        // Pink is not gated and leaves the counter untouched, so taps on it do not change which
        // gated tap shows an ad.
        btnPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                intent.putExtra("FileName", "hotpink.css");
                startActivity(intent);
            }
        });

        // Same three-path gate as gold, differing only in sending "lightcoral.css" from every
        // exit. The counter is shared with the other gated tiles, so parity carries over between
        // colors.
        btnCoral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Same reset rule as gold: a "0" setting forces the ad path on each coral tap.
                if (SplashActivity.colorAdFlagOnline.equalsIgnoreCase("0")){
                    CALBEFEN_MainActivity.mainAdFlag = 0;
                }
                if (CALBEFEN_MainActivity.mainAdFlag %2 == 0){
                    try {
                        // First path as for gold: show the preloaded shared ad and navigate from
                        // its callbacks.
                        if (Help.interstitialAd!=null && !SplashActivity.colorselect_intertial.equalsIgnoreCase("11")){
                            MyApplication.needToShow = true;
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "lightcoral.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "lightcoral.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            Help.interstitialAd.show(CALBEFEN_FbSelectColor.this);
                        }else if (!SplashActivity.colorselect_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")){
                            // Second path as for gold: load an ad on demand behind a
                            // non-cancelable dialog.
                            ProgressDialog progressDialog = new ProgressDialog(CALBEFEN_FbSelectColor.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Showing Ads...");
                            progressDialog.show();
                            InterstitialAd.load(CALBEFEN_FbSelectColor.this,SplashActivity.colorselect_intertial, ConsentSDK.getAdRequest(CALBEFEN_FbSelectColor.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "lightcoral.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "lightcoral.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_FbSelectColor.this);
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Handle the error
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Help.loadInterstitial(getApplicationContext());
                                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                            intent.putExtra("FileName", "lightcoral.css");
                                            startActivity(intent);
                                        }
                                    });
                        }else {
                            // Third path: ask for a new shared ad, then navigate at once.
                            Help.loadInterstitial(getApplicationContext());
                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                            intent.putExtra("FileName", "lightcoral.css");
                            startActivity(intent);
                        }
                    }catch (Exception e ){
                        // Same fallback as gold when an exception escapes the ad paths.
                        Help.loadInterstitial(getApplicationContext());
                        Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                        intent.putExtra("FileName", "lightcoral.css");
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                    intent.putExtra("FileName", "lightcoral.css");
                    startActivity(intent);
                }
                // Counted after every gated coral tap, so a coral tap followed by a gold tap
                // alternates ad and direct, just as two gold taps would.
                CALBEFEN_MainActivity.mainAdFlag ++;
            }
        });

        // Medium sea green is ungated: a tap that passes the one-second check opens the color
        // screen directly and does not touch the counter.
        btnGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                intent.putExtra("FileName", "mediumseagreen.css");
                startActivity(intent);
            }
        });  

        // Gated like gold; this tile sends "palevioletred.css" from every exit.
        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (SplashActivity.colorAdFlagOnline.equalsIgnoreCase("0")){
                    CALBEFEN_MainActivity.mainAdFlag = 0;
                }
                // An even counter takes the ad gate. When the setting is "0", the reset just above
                // makes it even here on every tap.
                if (CALBEFEN_MainActivity.mainAdFlag %2 == 0){
                    try {
                        // First path: the shared preloaded ad is shown, and navigation waits for
                        // its callbacks.
                        if (Help.interstitialAd!=null && !SplashActivity.colorselect_intertial.equalsIgnoreCase("11")){
                            MyApplication.needToShow = true;
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "palevioletred.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "palevioletred.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            Help.interstitialAd.show(CALBEFEN_FbSelectColor.this);
                        }else if (!SplashActivity.colorselect_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")){
                            // On-demand branch, using the same SplashActivity settings as the
                            // other gated tiles.
                            ProgressDialog progressDialog = new ProgressDialog(CALBEFEN_FbSelectColor.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Showing Ads...");
                            progressDialog.show();
                            InterstitialAd.load(CALBEFEN_FbSelectColor.this,SplashActivity.colorselect_intertial, ConsentSDK.getAdRequest(CALBEFEN_FbSelectColor.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "palevioletred.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "palevioletred.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_FbSelectColor.this);
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Handle the error
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            // A load failure closes the dialog and still opens the
                                            // pale violet red screen.
                                            Help.loadInterstitial(getApplicationContext());
                                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                            intent.putExtra("FileName", "palevioletred.css");
                                            startActivity(intent);
                                        }
                                    });
                        }else {
                            // Third path: reload the shared slot and navigate immediately.
                            Help.loadInterstitial(getApplicationContext());
                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                            intent.putExtra("FileName", "palevioletred.css");
                            startActivity(intent);
                        }
                    }catch (Exception e ){
                        Help.loadInterstitial(getApplicationContext());
                        Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                        intent.putExtra("FileName", "palevioletred.css");
                        startActivity(intent);
                    }
                }else {
                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                    intent.putExtra("FileName", "palevioletred.css");
                    startActivity(intent);
                }
                // Incremented whether the ad was shown, failed, or was skipped.
                CALBEFEN_MainActivity.mainAdFlag ++;
            }
        });
        
        // Sky blue is ungated and opens the color screen directly without changing the counter.
        btnBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                intent.putExtra("FileName", "skyblue.css");
                startActivity(intent);
            }
        });

        // Gated like gold with "yellowgreen.css"; it is the last of the four tiles that share the
        // counter.
        btnYGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (SplashActivity.colorAdFlagOnline.equalsIgnoreCase("0")){
                    CALBEFEN_MainActivity.mainAdFlag = 0;
                }
                if (CALBEFEN_MainActivity.mainAdFlag %2 == 0){
                    try {
                        // First path: a preloaded shared ad exists and ads are not turned off by
                        // "11".
                        if (Help.interstitialAd!=null && !SplashActivity.colorselect_intertial.equalsIgnoreCase("11")){
                            MyApplication.needToShow = true;
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "yellowgreen.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                    intent.putExtra("FileName", "yellowgreen.css");
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            Help.interstitialAd.show(CALBEFEN_FbSelectColor.this);
                        }else if (!SplashActivity.colorselect_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")){
                            // On-demand path for yellow-green, behind the same non-cancelable
                            // dialog as gold.
                            ProgressDialog progressDialog = new ProgressDialog(CALBEFEN_FbSelectColor.this);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage("Showing Ads...");
                            progressDialog.show();
                            InterstitialAd.load(CALBEFEN_FbSelectColor.this,SplashActivity.colorselect_intertial, ConsentSDK.getAdRequest(CALBEFEN_FbSelectColor.this),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "yellowgreen.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                                    intent.putExtra("FileName", "yellowgreen.css");
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                }
                                            });
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_FbSelectColor.this);
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Handle the error
                                            if (progressDialog.isShowing()){
                                                progressDialog.dismiss();
                                            }
                                            Help.loadInterstitial(getApplicationContext());
                                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                                            intent.putExtra("FileName", "yellowgreen.css");
                                            startActivity(intent);
                                        }
                                    });
                        }else {
                            // Third path: reload the shared slot and navigate at once.
                            Help.loadInterstitial(getApplicationContext());
                            Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                            intent.putExtra("FileName", "yellowgreen.css");
                            startActivity(intent);
                        }
                    }catch (Exception e ){
                        // Fallback when an exception escapes the ad paths; the tap still reaches
                        // the color screen.
                        Help.loadInterstitial(getApplicationContext());
                        Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                        intent.putExtra("FileName", "yellowgreen.css");
                        startActivity(intent);
                    }
                }else {
                    // Odd counter: direct navigation with no reload.
                    Intent intent = new Intent(CALBEFEN_FbSelectColor.this,CALBEFEN_FbColor.class);
                    intent.putExtra("FileName", "yellowgreen.css");
                    startActivity(intent);
                }
                // Last counter increment among the four gated listeners.
                CALBEFEN_MainActivity.mainAdFlag ++;
            }
        });


        // All seven tiles receive identical Help.setSize arguments, and each line affects only its
        // own tile.
        Help.setSize(btnGold,996,186,false);
        Help.setSize(btnPink,996,186,false);
        Help.setSize(btnCoral,996,186,false);
        Help.setSize(btnGreen,996,186,false);
        Help.setSize(btnRed,996,186,false);
        Help.setSize(btnBlue,996,186,false);
        Help.setSize(btnYGreen,996,186,false);
    }

    /**
     * Registers each asset view on the NativeAdView, then starts the load. populateNativeAdView
     * later casts these views to TextView, Button, ImageView and RatingBar, so the layout ids must
     * point at views of those types. It must run after setContentView, since it searches the
     * inflated layout.
     */
    private void initNativeAdvanceAds() {
        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        loadNativeAds();
    }

    /**
     * Builds and starts a single native ad request. Video ads start with sound on, the ad unit id
     * comes from SplashActivity.nativeid_selectmode, and a failure is only logged, leaving the
     * frame hidden.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Assigned before loadAd so the loaded listener can call isLoading on it.
        adLoader = new AdLoader.Builder(this, SplashActivity.nativeid_selectmode)
                .withAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // No retry follows a failure, so the frame stays GONE for the life of this
                        // screen.
                        Log.i("TAG", "onAdFailedToLoad: ");
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // An ad that arrives while the loader still reports a request in progress
                        // is destroyed unshown.
                        if (adLoader.isLoading()){
                            nativeAd.destroy();
                        }else {
                            // The accepted ad is stored so onDestroy can release it, then the
                            // frame is shown and filled.
                            shownNativeAd = nativeAd;
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(nativeAd, nativeAdView);
                        }
                    }
                })
                .build();

        // The request comes from ConsentSDK.getAdRequest, the same builder the interstitial loads
        // use.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }

    /**
     * Fills the registered views from the ad, then binds it. Headline, body and call to action are
     * set on every call. Icon, star rating and advertiser are optional, and their views are made
     * INVISIBLE when the value is absent, which keeps their space so the layout does not shift.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The lifecycle callback only forwards to the default onVideoEnd, so it adds no behavior
        // of its own.
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A null icon hides the image view rather than replacing its drawable.
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The rating arrives as a Double and is converted for the RatingBar; for example, 4.5
        // becomes 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after all assets are filled, so the ad is bound to a fully populated view.
        adView.setNativeAd(nativeAd);
    }



    /**
     * Releases only the ad that was bound to the view; ads destroyed in the loaded listener were
     * already freed. This runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (shownNativeAd != null) {
            shownNativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Replaces the default back behavior: instead of returning to the screen that launched this
     * one, it starts CALBEFEN_Start_Activity and finishes this activity, removing it from the back
     * stack.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(CALBEFEN_FbSelectColor.this, CALBEFEN_Start_Activity.class));
        finish();
    }
}
