package packclicks;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.settings.PlanAdapter;
import app.ui.settings.PlanDayClickListener;

import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

/**
 * The featured day card of PackDaysListActivity: stores the plan and opens that day through the
 * days list's adapter, as a tap on that day's card does once the plan is current.
 */
public class PackClickListener implements View.OnClickListener {

    public final PackDaysListActivity activity;
    public final int dayIndex;

    // categoryName is the days list adapter's own category.
    public PackClickListener(PackDaysListActivity activity, String categoryName, int dayIndex) {
        this.activity = activity;
        this.dayIndex = dayIndex;
    }

    @Override
    public void onClick(View v) {
        try {
            // Same date pattern as PlanDayClickListener, trailing space included.
            String todaysdate = new SimpleDateFormat("MM/dd/yyyy ").format(new Date());
            PlanAdapter adapter = (PlanAdapter) activity.subSetRecycler.getAdapter();
            new PlanDayClickListener(adapter, null, dayIndex).openDay(todaysdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
