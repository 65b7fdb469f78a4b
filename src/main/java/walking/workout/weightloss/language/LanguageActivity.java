/*
 * Shows the language list screen: onCreate loads the layout, titles the toolbar from a string
 * resource and puts a new LanguageListFragment into the langLayout container, while setTitle keeps
 * the latest title in titleText and passes it to the support action bar when one exists.
 */
package walking.workout.weightloss.language;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import languagelist.LanguageListFragment;

import walking.workout.weightloss.R;

public class LanguageActivity extends AppCompatActivity {
    public CharSequence titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_language);
        try {
            // Records the activity's current title; a failure is printed and otherwise ignored.
            this.titleText = getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.language_title));

        LanguageListFragment languageListFragment = new LanguageListFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // replace removes any fragment the container already holds, so a recreated activity swaps
        // a restored list for a fresh one.
        ft.replace(R.id.langLayout, languageListFragment);
        ft.commit();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept in titleText even when getSupportActionBar() returns null.
        try {
            this.titleText = title;
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(this.titleText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
