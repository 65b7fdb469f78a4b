package app.ui.settings;

import android.content.DialogInterface;

/**
 * The Yes button of the "switch plan" dialog: stores the new plan and opens the tapped day.
 */
public class PlanConfirmListener implements DialogInterface.OnClickListener {

    public final PlanDayClickListener listener;
    public final String todaysdate;

    // dayIndex is the listener's own day.
    public PlanConfirmListener(PlanDayClickListener listener, String todaysdate, int dayIndex) {
        this.listener = listener;
        this.todaysdate = todaysdate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.openDay(todaysdate);
    }
}
