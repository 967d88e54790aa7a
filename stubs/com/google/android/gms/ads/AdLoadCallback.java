// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls. There is no ad network, so every load reports a LoadAdError.
package com.google.android.gms.ads;

/** What a load reports to: its ad, or why there is none. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
