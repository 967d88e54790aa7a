// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. There is no ad network, so every load reports a LoadAdError.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain view group: with no ad network, a banner never fills it. */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The app passes no listener to a banner, so the failed load has no one to tell. */
    public void loadAd(AdRequest adRequest) {
    }
}
