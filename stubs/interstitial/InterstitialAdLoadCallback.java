// Stand-in for the Google Mobile Ads interstitial load callback (not served here).
package interstitial;

import ads.AdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(AdError adError) {
    }
}
