// Stand-in for the Google Mobile Ads full-screen callback (not served here): what a shown ad reports.
package ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
