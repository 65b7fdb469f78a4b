package packclicks;

import android.content.Intent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.settings.WorkoutPack;

import walking.workout.weightloss.exercise_list.ExerciseListActivity;
import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

/**
 * The featured day card of PackDaysListActivity: stores the plan and opens that day.
 */
public class PackClickListener implements View.OnClickListener {

    public final PackDaysListActivity activity;
    public final String categoryName;
    public final int dayIndex;

    public PackClickListener(PackDaysListActivity activity, String categoryName, int dayIndex) {
        this.activity = activity;
        this.categoryName = categoryName;
        this.dayIndex = dayIndex;
    }

    @Override
    public void onClick(View v) {
        try {
            // Same date pattern as PlanDayClickListener, trailing space included.
            String todaysdate = new SimpleDateFormat("MM/dd/yyyy ").format(new Date());
            activity.prefs.edit().putInt("categorysize", activity.packs.size()).apply();
            activity.prefs.edit().putString("categoryName", categoryName).apply();
            activity.prefs.edit().putInt("categoryPosition", activity.categoryPosition).apply();
            activity.prefs.edit().putString("currentAppId", activity.appId).apply();
            activity.prefs.edit().putString("startDate", todaysdate).apply();
            activity.prefs.edit().putInt("dateClicked", dayIndex).apply();
            activity.prefs.edit().putBoolean("startPlan", true).apply();
            activity.prefs.edit().putString("youorallworkout", "all").apply();

            WorkoutPack pack = activity.packs.get(dayIndex);
            Intent intent = new Intent(activity, ExerciseListActivity.class);
            intent.putExtra("noOfDaysVal", dayIndex);
            intent.putExtra("pack_name", categoryName);
            intent.putExtra("pack_extra", pack);
            intent.putExtra("itemPremium", pack.premium);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
