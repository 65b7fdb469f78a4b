/*
 * Reads the whole workouts.json asset, parses it into categories and lists each element's "name"
 * in a plain one-line list. Tapping row N sends element N's "days" array (as JSON text), its name,
 * N and the package name to PackDaysListActivity. If reading or parsing fails, the list holds only
 * the names gathered before the failure, possibly none. Errors from a tap are printed rather than
 * thrown.
 */
package you;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import walking.workout.weightloss.R;
import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

/**
 * The You tab: lists the workout categories of assets/workouts.json and opens the days of the
 * tapped one.
 */
public class YouFragment extends Fragment {

    /**
     * Row positions index straight into this array because names are appended in array order. It
     * starts empty, so a failed read leaves an empty list and no taps.
     */
    public JSONArray categories = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_you, container, false);
        ArrayList<String> names = new ArrayList<>();
        try {
            InputStream in = requireContext().getAssets().open("workouts.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The stream is copied in 4096-byte chunks until read returns -1, so an asset of any
            // size is read completely.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The bytes are decoded as UTF-8 explicitly, so the result does not depend on the
            // device's default charset.
            categories = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < categories.length(); i++) {
                // A getString failure at index k stops the loop, leaving names 0 to k-1. Positions
                // still line up with categories.
                names.add(categories.getJSONObject(i).getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView list = (ListView) view.findViewById(R.id.youCategoryList);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    Intent intent = new Intent(requireContext(), PackDaysListActivity.class);
                    // Intent extras cannot carry a JSONArray, so the days are sent as JSON text
                    // for the receiving screen to parse.
                    intent.putExtra("daysdata", categories.getJSONObject(position).getJSONArray("days").toString());
                    intent.putExtra("categoryname", categories.getJSONObject(position).getString("name"));
                    intent.putExtra("categoryPosition", position);
                    intent.putExtra("currentAppId", requireContext().getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
