/*
 * Shows a list of workout days as rows, each with a duration label, title, image, premium badge
 * and finished badge, and gives the last row its own layout. The finished badge comes from a JSON
 * array stored under "finishedData" in the "prefs.xml" preferences; each entry names a category
 * and a count of finished days. Each bind attaches a PlanDayClickListener that holds this adapter,
 * the holder and the row position. That listener reads the public fields here to store the chosen
 * plan and open the day.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import walking.workout.weightloss.R;

public class PlanAdapter extends RecyclerView.Adapter {

    public Context context;
    public SharedPreferences prefs;
    public ArrayList<WorkoutPack> days;
    public String categoryName;
    public int categoryPosition = 0;
    public String appId = "";
    /**
     * When "you", finished rows are matched against the stored "categoryName" preference rather
     * than categoryName; the value is also stored as "youorallworkout" when a day opens.
     */
    public String youOrAll;
    public int createdCount = 0;


    public PlanAdapter(Context context, String categoryName, int categoryPosition, ArrayList<WorkoutPack> days, String youOrAll, String appId) {
        this.context = context;
        this.categoryName = categoryName;
        this.days = days;
        this.categoryPosition = categoryPosition;
        this.youOrAll = youOrAll;
        this.appId = appId;
        // This is the same preferences file that SettingsFragment and the click listener use, so a
        // plan chosen here is what they read back.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Only the last row uses subset_end; getItemViewType marks it with view type 1.
        if (viewType == 1) {
            layout = R.layout.subset_end;
            View itemView = LayoutInflater.from(context).inflate(layout, parent,
                    false);
            return new DayViewHolder(itemView);
        } else {
            layout = R.layout.subset;
        }
        View itemView = LayoutInflater.from(context).inflate(layout, parent,
                false);
        return new DayViewHolder(itemView);
    }





    /**
     * Only the last index gets view type 1. With five days, position 4 gets 1 and positions 0 to 3
     * get 0. With one day, its only row gets 1, and an empty list binds nothing.
     */
    @Override
    public int getItemViewType(int position) {
        return position == days.size() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder daysentryViewHolder = (DayViewHolder) holder;
        try {
            // Whole minutes get a bare label and other values add the remainder: 120 seconds gives
            // "2 min", while 150 gives 150 / 60 = 2 and 150 % 60 = 30, so "2 min 30 sec". A
            // failure here is only logged, and the row still gets its title and image.
            if ((int) (days.get(position).durationSeconds % 60) == 0) {
                daysentryViewHolder.duration.setText((int) (days.get(position).durationSeconds / 60) + " min");
            } else {
                daysentryViewHolder.duration.setText((int) (days.get(position).durationSeconds / 60) + " min " + (int) (days.get(position).durationSeconds % 60) + " sec");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        daysentryViewHolder.title.setText(days.get(position).title);
        try {
            // The tile_default drawable shows while the image loads; a load error is only logged.
            com.squareup.picasso.Picasso.get().load(days.get(position).imageUrl)
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null))
                    .into(daysentryViewHolder.imageView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Premium rows never show the finished badge, whatever the stored progress says.
        if (days.get(position).premium.trim().equals("true")) {
            daysentryViewHolder.premiumBadge.setVisibility(View.VISIBLE);
            daysentryViewHolder.finishedBadge.setVisibility(View.GONE);
        } else {
            daysentryViewHolder.premiumBadge.setVisibility(View.GONE);
            // A recycled holder may still show the badge of the row it held before.
            daysentryViewHolder.finishedBadge.setVisibility(View.GONE);
            // With no stored progress the badge stays hidden and nothing is parsed.
            if (!prefs.getString("finishedData", "").equals("")) {
                try {
                    JSONArray finishedArray = new JSONArray(prefs.getString("finishedData", ""));
                    // Every entry is checked and any match can show the badge, while no entry
                    // hides it again, so one covering entry is enough. An entry with finishDay 3
                    // marks positions 0, 1 and 2.
                    for (int k = 0; k < finishedArray.length(); k++) {
                        JSONObject finishedDay = finishedArray.getJSONObject(k);
                        Log.d("finishedData", "finishCatName: " + finishedArray.getJSONObject(k).getString("finishCatName") + " ,categoryName: " + categoryName);
                        if (youOrAll.equals("you")) {
                            // When the key is absent, the stored category defaults to this
                            // adapter's categoryName.
                            if (finishedDay.getString("finishCatName").equals(prefs.getString("categoryName", categoryName))) {
                                if (position < finishedArray.getJSONObject(k).getInt("finishDay"))
                                    daysentryViewHolder.finishedBadge.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (finishedDay.getString("finishCatName").equals(categoryName)) {
                                if (position < finishedArray.getJSONObject(k).getInt("finishDay"))
                                    daysentryViewHolder.finishedBadge.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed array or a missing key ends the loop, and a badge already shown
                    // by an earlier entry stays.
                    e.printStackTrace();
                }
            }
        }


        // A new listener is made on each bind, so the index matches the row this holder shows now.
        daysentryViewHolder.button.setOnClickListener(new PlanDayClickListener(this, daysentryViewHolder, position));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

}
