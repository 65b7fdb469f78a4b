/*
 * Passes the result of an interstitial load to ExerciseListActivity through its public
 * interstitialAd field.
 */
package fe;

import android.util.Log;

import ads.AdError;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import walking.workout.weightloss.exercise_list.ExerciseListActivity;

/**
 * Keeps the loaded interstitial in the exercise list screen, or clears it when loading fails.
 */
public class ExerciseListAdLoadCallback extends InterstitialAdLoadCallback {

    public final ExerciseListActivity activity;

    public ExerciseListAdLoadCallback(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The activity holds the loaded ad so it can show it later.
        activity.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        Log.d("ExerciseListAd", "failed: " + adError);
        // Null replaces any earlier ad, so after a failed load the field never points at a stale
        // one.
        activity.interstitialAd = null;
    }
}
