// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. There is no ad network, so every load reports a LoadAdError.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A standard 50 dp banner height at the given width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
