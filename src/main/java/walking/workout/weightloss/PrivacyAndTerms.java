/*
 * Picks one of two title-and-text string pairs based on the starting Intent and puts them in the
 * screen's two TextViews.
 */
package walking.workout.weightloss;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy when started with the "privacy" extra, otherwise the terms of use.
 */
public class PrivacyAndTerms extends AppCompatActivity {
    public TextView titleText;
    public TextView bodyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_terms);
        titleText = findViewById(R.id.privacyTermsTitle);
        bodyText = findViewById(R.id.privacyTermsText);

        // hasExtra tests only the key, so any value selects the privacy page;
        // FeatureClickListener's terms card sends no extra and gets the terms.
        if (getIntent().hasExtra("privacy")) {
            titleText.setText(getString(R.string.privacy_policy));
            bodyText.setText(getString(R.string.privacy_policy_text));
        } else {
            titleText.setText(getString(R.string.terms_of_use));
            bodyText.setText(getString(R.string.terms_of_use_text));
        }
    }
}
