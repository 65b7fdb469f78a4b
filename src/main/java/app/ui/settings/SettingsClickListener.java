/*
 * One click handler class serves several settings cards and picks its behaviour from the action
 * code given at construction. Code 0 opens the purchase flow, 1 toggles the workout notification,
 * 2 opens the privacy page, 3 shares a store link, and any other code opens the developer's store
 * page. It works on the SettingsFragment passed in, reading its prefs and, for code 1, its
 * notificationStatus label. Both are set in onCreateView before the listeners are attached. Each
 * branch logs failures instead of throwing them.
 */
package app.ui.settings;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.util.Objects;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.R;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final app.ui.settings.SettingsFragment fragment;

    public SettingsClickListener(app.ui.settings.SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Remove Ads
            case 0: {
                app.ui.settings.SettingsFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                try {
                    // Records settings as the place the purchase began, then opens MainActivity
                    // with the "fromCardView" extra.
                    fragment.prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromSettings").apply();
                    fragment.prefs.edit().putBoolean("premiumFromSettings", false).apply();
                    Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    fragment.requireContext().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Notification Workout click
            case 1: {
                app.ui.settings.SettingsFragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                try {
                    // A missing key counts as on, so the first tap turns it off. Turning off
                    // stores false and returns at once.
                    if (fragment.prefs.getBoolean("notificationWorkout", true)) {
                        if (fragment.prefs.getBoolean("notificationWorkout", true)) {
                            fragment.notificationStatus.setText(fragment.requireContext().getResources().getString(R.string.off));
                            fragment.prefs.edit().putBoolean("notificationWorkout", false).apply();
                        }
                        return;
                    }
                    fragment.notificationStatus.setText(fragment.requireContext().getResources().getString(R.string.on));
                    fragment.prefs.edit().putBoolean("notificationWorkout", true).apply();
                    // Below API 33 there is no runtime notification permission, so switching on is
                    // complete here.
                    if (Build.VERSION.SDK_INT < 33) return;
                    // 0 is PERMISSION_GRANTED; if the permission is held, nothing more is needed.
                    if (ContextCompat.checkSelfPermission(fragment.requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS) == 0) return;
                    try {
                        // Without the permission, "NotifyPermissionAsked" is reset to false, while
                        // the label and key already read on.
                        fragment.prefs.edit().putBoolean("NotifyPermissionAsked", false).apply();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Privacy Policy
            case 2: {
                androidx.fragment.app.Fragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                try {
                    Intent intent = new Intent(fragment.requireContext(), PrivacyAndTerms.class);
                    intent.putExtra("privacy", "privacy");
                    fragment.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Tell a friend
            case 3: {
                androidx.fragment.app.Fragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    // The link is built from the application_id string resource, so it points to
                    // this build's store page.
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + fragment.requireContext().getResources().getString(R.string.application_id));
                    // The chooser lets the user pick the app to share with, and shows the same
                    // text as its title.
                    fragment.startActivity(Intent.createChooser(intent, "Enjoy this awesome app"));
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // More apps
            default: {
                androidx.fragment.app.Fragment fragment = this.fragment;
                Objects.requireNonNull(fragment);
                try {
                    // Reached by code 4, which SettingsFragment passes for the more-apps card, and
                    // by any other code.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
