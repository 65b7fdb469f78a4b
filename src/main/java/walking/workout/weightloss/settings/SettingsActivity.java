/*
 * Sets the layout and title, then puts a SettingsFragment into settingsContainer.
 */
package walking.workout.weightloss.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.settings.SettingsFragment;

import walking.workout.weightloss.R;

/**
 * Screen hosting the settings list.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.settings));

        // Runs only on a fresh start. On recreation the fragment manager already restores the
        // SettingsFragment, and replacing it would discard that restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settingsContainer, new SettingsFragment())
                    .commit();
        }
    }
}
