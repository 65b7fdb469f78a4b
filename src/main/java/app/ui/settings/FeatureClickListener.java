/*
 * Click listener whose behaviour is fixed by the action code passed with its SettingsFragment;
 * onClick switches on that code and starts the matching screen or store page from the fragment.
 * Each branch catches its own exceptions and only prints them, so a failed start leaves the
 * settings screen as it was.
 */
package app.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Objects;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.R;
import walking.workout.weightloss.StepCalculator;

/**
 * Serves four more settings cards, chosen by the action code given at construction: 0 step
 * tracking, 1 change preferences, 2 terms of use, 3 rate app.
 */
public final class FeatureClickListener implements View.OnClickListener {
    public final int action;
    public final app.ui.settings.SettingsFragment fragment;

    public FeatureClickListener(app.ui.settings.SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        app.ui.settings.SettingsFragment fragment = this.fragment;
        // Throws a NullPointerException before any Intent is built if the listener was made
        // without a fragment.
        Objects.requireNonNull(fragment);
        switch (this.action) {
            // Step tracking
            case 0: {
                try {
                    Intent intent = new Intent(fragment.requireContext(), StepCalculator.class);
                    fragment.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Change preferences
            case 1: {
                try {
                    Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
                    // MainActivity, as written, starts the home screen on every launch and does
                    // not read this extra.
                    intent.putExtra("changePrefs", "changePrefs");
                    fragment.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Terms of use: PrivacyAndTerms without the privacy extra
            case 2: {
                try {
                    Intent intent = new Intent(fragment.requireContext(), PrivacyAndTerms.class);
                    fragment.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            // Rate app
            default: {
                // default covers code 3 and any other unlisted value, so an unknown code also
                // opens the store page.
                try {
                    // The store link is built from the application_id string resource. A device
                    // with nothing to handle the view Intent throws ActivityNotFoundException,
                    // which is caught below.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().getResources().getString(R.string.application_id))));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
