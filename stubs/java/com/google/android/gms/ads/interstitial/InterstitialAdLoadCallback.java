// Stand-in for Google Mobile Ads (ads are not rebuilt here): no ad is ever filled.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
