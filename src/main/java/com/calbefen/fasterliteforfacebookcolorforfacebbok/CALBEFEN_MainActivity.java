/*
 * Shows a full-screen menu of four mode buttons and a back button, with an adaptive banner ad, and
 * opens a separate activity for each mode. Each mode tap must pass a shared one-second debounce.
 * It may then show an interstitial ad first: one already held in Help.interstitialAd, one loaded
 * on demand behind a progress dialog, or none, depending on string settings read from
 * SplashActivity. When an ad is shown, navigation waits for the ad's dismiss or failure callback;
 * otherwise the target screen opens at once. The static counter mainAdFlag limits ads to every
 * other mode tap unless SplashActivity.selectmodeAdFlagOnline is "0", and back always returns to
 * CALBEFEN_Start_Activity.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class CALBEFEN_MainActivity extends Activity {
    /**
     * Image views used as buttons. The btnDarkMode field is bound to the layout id btnNightMode,
     * so the field name and the id differ.
     */
    ImageView btnNormal, btnMessanger, btnLite, btnDarkMode, back;
    LinearLayout top;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. It is shared by
     * the back button and all four mode buttons, so a tap on any of them within 1000 ms of an
     * accepted tap on another is also ignored. Starting at 0 lets the first tap through once the
     * device has been up for more than a second.
     */
    long mLastClickTime = 0;
    /**
     * Holder from the layout that receives the banner AdView, which is created in code.
     */
    private FrameLayout adContainerView;
    /**
     * Static tap counter shared by all four mode buttons and kept across instances of this
     * activity for the life of the process. An interstitial is attempted only while the counter is
     * even, and it is incremented after every accepted mode tap.
     */
    public static int mainAdFlag = 0;
    /**
     * Banner view created in onCreate; loadBanner sets its size and loads into it, so it must run
     * after the view exists.
     */
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; together with the no-title request below, the menu fills the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set; moving this call below it would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must provide every id looked up below, since a missing id gives null and the
        // listener setup that follows would then throw.
        setContentView(R.layout.calbefen_activity_main);

        // Starts the Mobile Ads SDK with an empty completion listener. Nothing waits for it, so
        // the banner request below is issued right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // The banner is built in code rather than in the layout.
        adView = new AdView(this);
        // Reads the ad unit id from the static SplashActivity.banner_colorlist at this moment.
        adView.setAdUnitId(SplashActivity.banner_colorlist);
        // Added to the container before loading; loadBanner then sets the size, which the SDK
        // needs before loadAd.
        adContainerView.addView(adView);
        loadBanner();

        btnNormal = findViewById(R.id.btnNormal);
        btnMessanger = findViewById(R.id.btnMessanger);
        btnLite = findViewById(R.id.btnLite);
        btnDarkMode = findViewById(R.id.btnNightMode);
        back = findViewById(R.id.back);
        top = findViewById(R.id.topbar);

        // The back image runs the same debounce as the mode buttons and then defers to
        // onBackPressed, so tapping it and pressing the system back key behave alike.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Example: an accepted tap at 5000 ms sets mLastClickTime to 5000. A tap at 5600
                // gives 600, which is under 1000, so it is dropped without updating the time; a
                // tap at 6100 gives 1100 and passes.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });

        // Normal mode handler. The other three mode handlers repeat this flow exactly and differ
        // only in the activity they open, so a change to the ad logic must be made in all four.
        btnNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Shares mLastClickTime with every other button, so the debounce spans the whole
                // screen.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // When this remote setting is "0", the counter is reset on every tap. It is then
                // always even at the check below, so every tap attempts an ad.
                if (SplashActivity.selectmodeAdFlagOnline.equalsIgnoreCase("0")) {
                    mainAdFlag = 0;
                }
                // Example with the setting not "0": a counter of 0 attempts an ad and becomes 1;
                // the next tap sees 1, opens the screen directly and becomes 2; the third tap sees
                // 2 and attempts an ad again.
                if (mainAdFlag % 2 == 0) {
                    try {
                        // First choice: an interstitial already held in Help.interstitialAd, used
                        // unless selectmode_intertial equals "11". That value also blocks the
                        // on-demand branch, so the tap falls through to plain navigation.
                        if (Help.interstitialAd != null &&
                                !SplashActivity.selectmode_intertial.equalsIgnoreCase("11")) {
                            // Set before show so that needToShow is true for the whole time the ad
                            // is on screen; both closing callbacks set it back to false.
                            MyApplication.needToShow = true;
                            // The callback is attached before show so the dismiss and failure
                            // events, which carry the navigation, are not missed.
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    // Navigation happens only here or in the failure callback, so
                                    // the target screen opens after the ad closes.
                                    // Help.loadInterstitial gets the application context, which is
                                    // not tied to this activity's lifetime.
                                    Help.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                                }

                                // Without this path, a failed show would leave the user on the
                                // menu with the tap already counted.
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                                }

                                // Clearing the shared reference means a later tap finds null and
                                // falls to the on-demand or plain branch until something assigns
                                // it again.
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            // Returns right away; the handler then increments mainAdFlag while the
                            // ad is still on screen.
                            Help.interstitialAd.show(CALBEFEN_MainActivity.this);

                        } else if (!SplashActivity.selectmode_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                            // Second choice, when no ad is held: load one now, but only if
                            // ads_loading_flg is "1". The progress dialog stays up while the
                            // request is in flight.
                            ProgressDialog dialog = new ProgressDialog(CALBEFEN_MainActivity.this);
                            // Not cancelable, so the user cannot close it and keep tapping; it
                            // closes only in onAdLoaded or onAdFailedToLoad.
                            dialog.setCancelable(false);
                            dialog.setMessage("Showing Ads...");
                            dialog.show();
                            // Built through ConsentSDK, as the banner request is.
                            AdRequest adRequest = ConsentSDK.getAdRequest(CALBEFEN_MainActivity.this);
                            // The same selectmode_intertial string serves both as the ad unit id
                            // here and as the "11" switch checked above.
                            InterstitialAd.load(CALBEFEN_MainActivity.this, SplashActivity.selectmode_intertial, adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {

                                            // This freshly loaded ad exists only as the callback
                                            // parameter and is never stored in
                                            // Help.interstitialAd, so its shown callback has no
                                            // shared reference to clear.
                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    // Same ordering as the preloaded branch: call
                                                    // Help.loadInterstitial, then open the target screen
                                                    // once the ad is gone.
                                                    Help.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }
                                            });
                                            // Set just before show, mirroring the preloaded
                                            // branch.
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_MainActivity.this);
                                            // Closed only after show has been called, and guarded
                                            // by isShowing.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // On a load failure the dialog is closed and the user
                                            // is sent on without an ad, so a failed request does
                                            // not block navigation.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // Handle the error
                                            Help.loadInterstitial(getApplicationContext());
                                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                                        }
                                    });

                        } else {
                            // Third choice: no held ad, and either on-demand loading is not
                            // allowed or the "11" switch is on. Help.loadInterstitial is called,
                            // and then the screen opens at once.
                            Help.loadInterstitial(getApplicationContext());
                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                        }
                    } catch (Exception ex) {
                        // Any exception thrown synchronously in the three branches above lands
                        // here and still opens the target screen.
                        Help.loadInterstitial(getApplicationContext());
                        startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                    }
                } else {
                    // Odd counter: opens the screen with no ad and without calling
                    // Help.loadInterstitial.
                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_NormalLoginPage.class));

                }
                // Runs after every accepted tap, whichever branch was taken, including the
                // asynchronous ones whose callbacks fire later.
                mainAdFlag++;
            }
        });
        // Messenger mode: the same debounce, counter and three-way ad choice as the normal
        // handler, with CALBEFEN_MessangerModeActivity opened on every exit path.
        btnMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Resets the same static counter, so the parity depends on taps across all four
                // buttons, not just this one.
                if (SplashActivity.selectmodeAdFlagOnline.equalsIgnoreCase("0")) {
                    mainAdFlag = 0;
                }
                // Because the counter is shared, a normal tap at 0 followed by a messenger tap
                // leaves this check at 1, so the messenger tap opens its screen with no ad.
                if (mainAdFlag % 2 == 0) {
                    try {
                        if (Help.interstitialAd != null &&
                                !SplashActivity.selectmode_intertial.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    // The messenger screen opens only after the held ad is
                                    // dismissed or fails to show.
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            // Navigation is deferred to the callbacks attached just above.
                            Help.interstitialAd.show(CALBEFEN_MainActivity.this);

                        } else if (!SplashActivity.selectmode_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                            // Same blocking on-demand load as the normal handler; both load
                            // callbacks below capture this dialog.
                            ProgressDialog dialog = new ProgressDialog(CALBEFEN_MainActivity.this);
                            dialog.setCancelable(false);
                            dialog.setMessage("Showing Ads...");
                            dialog.show();
                            AdRequest adRequest = ConsentSDK.getAdRequest(CALBEFEN_MainActivity.this);
                            InterstitialAd.load(CALBEFEN_MainActivity.this, SplashActivity.selectmode_intertial, adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {

                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    // Opens the messenger screen after the freshly
                                                    // loaded ad is dismissed.
                                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }
                                            });
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_MainActivity.this);
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // Handle the error
                                            Help.loadInterstitial(getApplicationContext());
                                            // Load failure: close the dialog and go straight to
                                            // the messenger screen.
                                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                                        }
                                    });

                        } else {
                            // Neither ad path applies, so navigation is immediate.
                            Help.loadInterstitial(getApplicationContext());
                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                        }
                    } catch (Exception ex) {
                        // Any synchronous ad error still reaches the messenger screen.
                        Help.loadInterstitial(getApplicationContext());
                        startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                    }
                } else {
                    // Odd counter: direct navigation with no ad and no reload call.
                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_MessangerModeActivity.class));

                }
                // Counted for the shared parity, as in the other handlers.
                mainAdFlag++;
            }
        });
        // Lite mode: the same flow, with CALBEFEN_LiteModeActivity as the destination on every
        // exit path. The load callback here is written on the same line as the load call but
        // behaves the same.
        btnLite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (SplashActivity.selectmodeAdFlagOnline.equalsIgnoreCase("0")) {
                    mainAdFlag = 0;
                }
                if (mainAdFlag % 2 == 0) {
                    try {
                        if (Help.interstitialAd != null &&
                                !SplashActivity.selectmode_intertial.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    // The lite screen opens only once the held ad is closed.
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            // Deferred navigation, as in the other handlers.
                            Help.interstitialAd.show(CALBEFEN_MainActivity.this);

                        } else if (!SplashActivity.selectmode_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                            // Blocking on-demand load, closed by either load callback.
                            ProgressDialog dialog = new ProgressDialog(CALBEFEN_MainActivity.this);
                            dialog.setCancelable(false);
                            dialog.setMessage("Showing Ads...");
                            dialog.show();
                            AdRequest adRequest = ConsentSDK.getAdRequest(CALBEFEN_MainActivity.this);
                            InterstitialAd.load(CALBEFEN_MainActivity.this, SplashActivity.selectmode_intertial, adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {

                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when fullscreen content is dismissed.
                                            MyApplication.needToShow = false;
                                            Help.loadInterstitial(getApplicationContext());
                                            // Opens the lite screen after the freshly loaded ad is
                                            // dismissed.
                                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            // Called when fullscreen content failed to show.
                                            MyApplication.needToShow = false;
                                            Help.loadInterstitial(getApplicationContext());
                                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                        }
                                    });
                                    MyApplication.needToShow = true;
                                    interstitialAd.show(CALBEFEN_MainActivity.this);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Handle the error
                                    Help.loadInterstitial(getApplicationContext());
                                    // Load failure still reaches the lite screen.
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                                }
                            });

                        } else {
                            Help.loadInterstitial(getApplicationContext());
                            // Immediate navigation when no ad path applies.
                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                        }
                    } catch (Exception ex) {
                        Help.loadInterstitial(getApplicationContext());
                        startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                    }
                } else {
                    // Odd counter: straight to the lite screen.
                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_LiteModeActivity.class));

                }
                mainAdFlag++;
            }
        });

        // Dark mode: the fourth copy of the flow, opening CALBEFEN_Darkfb. This is the button
        // bound to the btnNightMode layout id.
        btnDarkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (SplashActivity.selectmodeAdFlagOnline.equalsIgnoreCase("0")) {
                    mainAdFlag = 0;
                }
                if (mainAdFlag % 2 == 0) {
                    try {
                        if (Help.interstitialAd != null &&
                                !SplashActivity.selectmode_intertial.equalsIgnoreCase("11")) {
                            MyApplication.needToShow = true;
                            Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    // The dark screen opens only once the held ad is closed.
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MyApplication.needToShow = false;
                                    Help.loadInterstitial(getApplicationContext());
                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    Help.interstitialAd = null;
                                }
                            });
                            // Deferred navigation, as above.
                            Help.interstitialAd.show(CALBEFEN_MainActivity.this);

                        } else if (!SplashActivity.selectmode_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                            // Blocking on-demand load, as in the other handlers.
                            ProgressDialog dialog = new ProgressDialog(CALBEFEN_MainActivity.this);
                            dialog.setCancelable(false);
                            dialog.setMessage("Showing Ads...");
                            dialog.show();
                            AdRequest adRequest = ConsentSDK.getAdRequest(CALBEFEN_MainActivity.this);
                            InterstitialAd.load(CALBEFEN_MainActivity.this, SplashActivity.selectmode_intertial, adRequest,
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd interstitialAd) {

                                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    // Opens the dark screen after the freshly loaded ad
                                                    // is dismissed.
                                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    MyApplication.needToShow = false;
                                                    Help.loadInterstitial(getApplicationContext());
                                                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                }
                                            });
                                            MyApplication.needToShow = true;
                                            interstitialAd.show(CALBEFEN_MainActivity.this);
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // Handle the error
                                            Help.loadInterstitial(getApplicationContext());
                                            // Load failure still reaches the dark screen.
                                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                                        }
                                    });

                        } else {
                            Help.loadInterstitial(getApplicationContext());
                            // Immediate navigation when neither ad path applies.
                            startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                        }
                    } catch (Exception ex) {
                        Help.loadInterstitial(getApplicationContext());
                        // Any synchronous ad error still opens the dark screen.
                        startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                    }
                } else {
                    // Odd counter: no ad and no reload call.
                    startActivity(new Intent(CALBEFEN_MainActivity.this, CALBEFEN_Darkfb.class));

                }
                // The last of four increments of the same static counter.
                mainAdFlag++;
            }
        });

        // Calls Help.setSize on the four mode buttons with the same 492 and 654 arguments and the
        // false flag, so they stay uniform; change all four together.
        Help.setSize(btnMessanger, 492, 654, false);
        Help.setSize(btnNormal, 492, 654, false);
        Help.setSize(btnLite, 492, 654, false);
        Help.setSize(btnDarkMode, 492, 654, false);
        // The back button gets its own pair of 70 arguments.
        Help.setSize(back, 70, 70, false);
    }


    /**
     * Replaces the default back behaviour: instead of returning to whatever started this screen,
     * it opens CALBEFEN_Start_Activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CALBEFEN_Start_Activity.class));
        // Finishing removes this menu instance from the back stack, so it is not left beneath the
        // start screen.
        finish();
    }

    /**
     * Sizes and loads the banner created in onCreate. setAdSize may be called only once per AdView
     * and must come before loadAd, so this must not run twice on the same view.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        // Uses the adaptive size computed from the current display width.
        adView.setAdSize(adSize);

        // Create an ad request.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, with its width set to
     * the display width in density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills the caller-supplied object in place.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated by the cast. For example, a
        // 1080-pixel-wide display at density 2.75 gives 392.7, so the banner is requested 392 dp
        // wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
