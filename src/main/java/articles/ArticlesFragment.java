/*
 * Builds the Articles list when its view is created. It reads the two string arrays and pairs them
 * by index into one map per row. A SimpleAdapter then puts each title and its text into the two
 * lines of a stock list item.
 */
package articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import walking.workout.weightloss.R;

/**
 * The Articles tab: a list of short articles, each a title and its text, from the
 * article_titles and article_texts arrays (same order, same length).
 */
public class ArticlesFragment extends Fragment {
    public ListView articleList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_articles, container, false);
        String[] titles = getResources().getStringArray(R.array.article_titles);
        String[] texts = getResources().getStringArray(R.array.article_texts);

        List<Map<String, String>> rows = new ArrayList<>();
        // The loop is bounded by titles, so texts needs at least as many entries or the index goes
        // out of range; any extra texts are ignored.
        for (int i = 0; i < titles.length; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("title", titles[i]);
            row.put("text", texts[i]);
            rows.add(row);
        }

        articleList = rootView.findViewById(R.id.articleList);
        // The from-keys and to-ids pair by position: "title" fills text1 and "text" fills text2.
        articleList.setAdapter(new SimpleAdapter(requireContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return rootView;
    }
}
