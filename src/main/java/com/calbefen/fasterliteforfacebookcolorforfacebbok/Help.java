package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

/**
 * Shared helpers of the screens. Sizes and margins are given in pixels of a 1080 x 1920 design and
 * scaled to the screen.
 */
public class Help {
    public static int isFromScreen = 0;
    /** The interstitial preloaded by loadInterstitial, or null. */
    public static InterstitialAd interstitialAd;

    /**
     * Scales the view's width by the screen width. With sameRatio the height keeps the design's
     * aspect ratio, otherwise it is scaled by the screen height.
     */
    public static void setSize(View view, int width, int height, boolean sameRatio) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = metrics.widthPixels * width / 1080;
        params.height = sameRatio ? params.width * height / width : metrics.heightPixels * height / 1920;
        view.setLayoutParams(params);
    }

    /** Scales the margins as setSize scales the size; with sameRatio the top and bottom follow the width. */
    public static void setMargin(View view, int left, int top, int right, int bottom, boolean sameRatio) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = sameRatio ? metrics.widthPixels * 1920 / 1080 : metrics.heightPixels;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(w * left / 1080, h * top / 1920, w * right / 1080, h * bottom / 1920);
        view.setLayoutParams(params);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Milliseconds as mm:ss; a negative time (VideoView before it is prepared) reads 00:00. */
    public static String getDuration(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Preloads an interstitial into interstitialAd, unless the id is "11" (no ad). */
    public static void loadInterstitial(Context context) {
        if (SplashActivity.preload_intertial.equalsIgnoreCase("11")) {
            return;
        }
        InterstitialAd.load(context, SplashActivity.preload_intertial, ConsentSDK.getAdRequest(context),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }

    /** Starts the screen in a new task, so that a context that is not an activity can start it. */
    public static void nextwithnew(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
