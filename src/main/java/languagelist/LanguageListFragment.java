/*
 * Builds the list from languageCodes alone. Each code becomes a Locale whose name is written in
 * that same language, and the names go into an ArrayAdapter in code order. Because list positions
 * match array indexes, a tap maps straight back to its code, which is saved before the host
 * activity is finished.
 */
package languagelist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import walking.workout.weightloss.R;

/**
 * Lists the languages the app has, each by its own name. A tap stores the code as "lang" and
 * closes the screen.
 */
public class LanguageListFragment extends Fragment {
    /**
     * English first, then the codes of ExerciseFinishActivity.languageCodes in the same order.
     */
    public String[] languageCodes = {"en", "fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    public SharedPreferences prefs;
    public ListView languageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language_list, container, false);
        // Mode 0 is MODE_PRIVATE; prefs.xml is the same file that the exercise, water and reminder
        // screens read.
        prefs = requireContext().getSharedPreferences("prefs.xml", 0);

        List<String> names = new ArrayList<>();
        for (String code : languageCodes) {
            Locale locale = new Locale(code);
            // Passing the locale to itself names each language in its own tongue, so "fr" shows as
            // français.
            names.add(locale.getDisplayLanguage(locale));
        }

        languageList = rootView.findViewById(R.id.languageList);
        languageList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // finishing right after it still keeps the choice.
                    prefs.edit().putString("lang", languageCodes[position]).apply();
                    requireActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }
}
