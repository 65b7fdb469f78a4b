/*
 * Moves the user to the You tab once the today-plan interstitial closes or fails to show. Both
 * callbacks end in the same method. It marks the You item in whichever navigation view the
 * fragment's isPhone flag points to, then swaps a new YouFragment into fragment_container of the
 * fragment's activity.
 */
package app.home;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import ads.AdError;
import ads.FullScreenContentCallback;

import you.YouFragment;

import walking.workout.weightloss.R;

/**
 * Full-screen callback of the today-plan interstitial. When the ad goes away, or cannot be shown,
 * the You tab opens just as a tap without an ad opens it.
 */
public class TodayPlanAdCallback extends FullScreenContentCallback {
    public TrackingFragment fragment;
    public String from;

    public TodayPlanAdCallback(TrackingFragment fragment, String from) {
        this.fragment = fragment;
        this.from = from;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Sending the failure through the dismiss path means a failed ad still lands the user on
        // the You tab instead of leaving them where they tapped.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        try {
            AppCompatActivity activity = (AppCompatActivity) fragment.requireActivity();
            // isPhone decides which navigation view is looked up; if that view is missing from the
            // layout, the null result throws into the catch below.
            if (fragment.isPhone) {
                BottomNavigationView navView = activity.findViewById(R.id.nav_view);
                navView.setSelectedItemId(R.id.youItem);
            } else {
                NavigationView tabletNavView = activity.findViewById(R.id.navigation_view);
                // setChecked only moves the check marks from Track to You; the fragment itself is
                // swapped by the transaction below.
                tabletNavView.getMenu().findItem(R.id.trackItem).setChecked(false);
                tabletNavView.getMenu().findItem(R.id.youItem).setChecked(true);
            }
            Fragment youFragment = new YouFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, youFragment)
                    .commit();
        } catch (Exception e) {
            // Any failure, such as requireActivity on a fragment that is no longer attached, is
            // only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }
}
