package walking.workout.weightloss.language;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.a_2;
import androidx.fragment.app.b0_2;
import androidx.fragment.app.j0_2;

import f.e_2;

import languagelist.LanguageListFragment;

import walking.workout.weightloss.R;

/**
 * Screen hosting the language list, with a fixed toolbar title.
 */
public class LanguageActivity extends e_2 {
    public CharSequence titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_language);
        try {
            this.titleText = getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar shows the language title string, not the stored titleText.
        toolbar.setTitle(getString(R.string.language_title));

        LanguageListFragment languageListFragment = new LanguageListFragment();

        b0_2 fragmentManager = H();
        j0_2 ft = new a_2(fragmentManager);

        // The list fragment goes into the langLayout container.
        ft.g(R.id.langLayout, languageListFragment);
        ft.d();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept in titleText even when K() returns null.
        try {
            this.titleText = title;
            if (K() != null) {
                K().o(this.titleText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
