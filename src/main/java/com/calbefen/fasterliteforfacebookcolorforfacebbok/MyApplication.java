/*
 * Keeps one app-open ad in an AppOpenAdManager, which the application creates in onCreate so it
 * lives across screens. loadAd starts at most one load at a time and none while an ad is held. The
 * load callback either stores the ad or raises isFailedLoadingAd. showAdIfAvailable sets
 * needToShow, shows the held ad, and calls the listener after dropping the ad when the ad is
 * dismissed or fails to show.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Holds the app-open ad that the splash screen waits for. */
public class MyApplication extends Application {
    /** True while a full-screen ad is being shown. */
    public static boolean needToShow = false;
    public AppOpenAdManager appOpenAdManager;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
    }

    /** Shows the held app-open ad; the listener runs once it closes, or at once when none is held. */
    public void showAdIfAvailable(Activity activity, final OnShowAdCompleteListener listener) {
        if (!appOpenAdManager.isAdAvailable()) {
            listener.onShowAdComplete();
            return;
        }
        // The callback is attached before show, so it is in place for the ad's first event. Both
        // paths null the ad, which makes isAdAvailable false and lets a later loadAd fetch a new
        // one.
        appOpenAdManager.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAdManager.appOpenAd = null;
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAdManager.appOpenAd = null;
                listener.onShowAdComplete();
            }
        });
        needToShow = true;
        appOpenAdManager.appOpenAd.show(activity);
    }

    public class AppOpenAdManager {
        AppOpenAd appOpenAd;
        private boolean isLoadingAd = false;
        /** Set when a load fails; SplashActivity clears it once it has gone on. */
        public boolean isFailedLoadingAd = false;

        public void loadAd(Context context) {
            // A call made while a load runs, or while an unshown ad is held, does nothing, so one
            // request or stored ad at most exists at a time.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AppOpenAd.load(context, SplashActivity.appopen, ConsentSDK.getAdRequest(context),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            isLoadingAd = false;
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failure leaves appOpenAd null and isLoadingAd clear, so a later
                            // loadAd call may start a fresh load.
                            isLoadingAd = false;
                            isFailedLoadingAd = true;
                        }
                    });
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public boolean isFailedLoadingAd() {
            return isFailedLoadingAd;
        }
    }
}
