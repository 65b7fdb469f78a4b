package app.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;

import walking.workout.weightloss.exercise_list.ExerciseListActivity;

/**
 * The Yes button of the "switch plan" dialog: stores the new plan and opens the tapped day.
 */
public class PlanConfirmListener implements DialogInterface.OnClickListener {

    public final PlanDayClickListener listener;
    public final String todaysdate;
    public final int dayIndex;

    public PlanConfirmListener(PlanDayClickListener listener, String todaysdate, int dayIndex) {
        this.listener = listener;
        this.todaysdate = todaysdate;
        this.dayIndex = dayIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlanAdapter adapter = listener.adapter;
        try {
            adapter.prefs.edit().putInt("categorysize", adapter.days.size()).apply();
            adapter.prefs.edit().putString("categoryName", adapter.categoryName).apply();
            adapter.prefs.edit().putInt("categoryPosition", adapter.categoryPosition).apply();
            adapter.prefs.edit().putString("currentAppId", adapter.appId).apply();
            adapter.prefs.edit().putString("startDate", todaysdate).apply();
            adapter.prefs.edit().putInt("dateClicked", dayIndex).apply();
            adapter.prefs.edit().putBoolean("startPlan", true).apply();
            adapter.prefs.edit().putString("youorallworkout", adapter.youOrAll).apply();

            WorkoutPack pack = adapter.days.get(dayIndex);
            Intent intent = new Intent(adapter.context, ExerciseListActivity.class);
            intent.putExtra("noOfDaysVal", dayIndex);
            intent.putExtra("pack_name", adapter.categoryName);
            intent.putExtra("pack_extra", pack);
            intent.putExtra("itemPremium", pack.premium);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
