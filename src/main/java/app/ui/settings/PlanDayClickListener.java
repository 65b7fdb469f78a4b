/*
 * Handles a tap on a plan day, disabling the row's button at once and enabling it again 100 ms
 * later. If the adapter's category matches the "categoryName" preference, openDay runs at once.
 * Otherwise a Yes/No dialog asks whether to change plan: No only dismisses, and Yes hands this
 * listener, today's date string and the day index to PlanConfirmListener. openDay writes the plan
 * state to preferences and then starts ExerciseListActivity for the day.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_list.ExerciseListActivity;

public class PlanDayClickListener implements View.OnClickListener {

    public final PlanAdapter adapter;
    public final DayViewHolder holder;
    /**
     * Row position at bind time; it indexes adapter.days and is sent as "dateClicked" and
     * "noOfDaysVal".
     */
    public final int dayIndex;

    public PlanDayClickListener(PlanAdapter adapter, DayViewHolder holder, int dayIndex) {
        this.adapter = adapter;
        this.holder = holder;
        this.dayIndex = dayIndex;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.button.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Date today = new Date();
        // The pattern yields month/day/four-digit year with a trailing space in the default
        // locale, and that exact string is stored as "startDate".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy ");
        String todaysdate = simpleDateFormat.format(today);
        Log.d("todaysdate", simpleDateFormat.format(today) + " , " + todaysdate);

        adapter.prefs.getBoolean("startPlan", false);
        adapter.prefs.getString("categoryName", "");

        try {
            // Only the adapter's name is trimmed; the stored name is compared as saved. Before any
            // plan is stored the default is empty, so a non-empty category always brings up the
            // dialog.
            if (adapter.categoryName.trim().equals(adapter.prefs.getString("categoryName", "")) ) {
                openDay(todaysdate);
            } else {
                Log.d("itsreallyhere", "true ");
                AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();
                alertDialog.setTitle(adapter.context.getResources().getString(R.string.already_another_plan_change));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, adapter.context.getString(R.string.no),
                        (dialog, which) -> dialog.dismiss());
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, adapter.context.getString(R.string.yes),
                        new PlanConfirmListener(this, todaysdate, dayIndex));
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The delay counts from the tap, not from the dialog closing, so the button works
            // again while the dialog is still open. A Handler built with no arguments uses the
            // current thread's looper, here the UI thread that ran onClick.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.button.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores this adapter's category as the current plan and opens the tapped day. The Yes
     * button of the switch-plan dialog and the featured day card open days the same way.
     */
    public void openDay(String todaysdate) {
        try {
            // Each key goes through its own editor and apply call, so the values are written one
            // at a time in this order.
            adapter.prefs.edit().putInt("categorysize", adapter.days.size()).apply();
            adapter.prefs.edit().putString("categoryName", adapter.categoryName).apply();
            adapter.prefs.edit().putInt("categoryPosition", adapter.categoryPosition).apply();
            adapter.prefs.edit().putString("currentAppId", adapter.appId).apply();
            adapter.prefs.edit().putString("startDate", todaysdate).apply();
            adapter.prefs.edit().putInt("dateClicked", dayIndex).apply();
            adapter.prefs.edit().putBoolean("startPlan", true).apply();
            adapter.prefs.edit().putString("youorallworkout", adapter.youOrAll).apply();

            // The preferences above are written before this lookup, so they stay even if building
            // or starting the intent fails.
            WorkoutPack pack = adapter.days.get(dayIndex);
            Intent intent = new Intent(adapter.context, ExerciseListActivity.class);
            intent.putExtra("noOfDaysVal", dayIndex);
            intent.putExtra("pack_name", adapter.categoryName);
            intent.putExtra("pack_extra", pack);
            intent.putExtra("itemPremium", adapter.days.get(dayIndex).premium);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
