/*
 * Reminder toggle dialog. onCreate inflates the layout, looks up its two views, draws the current
 * state, then wires the button. Each tap flips the stored flag and redraws through showState,
 * which rereads preferences, so the text follows the stored value rather than a copy held by the
 * dialog.
 */
package reminder;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import walking.workout.weightloss.R;

/**
 * Shows whether the water reminder is on (the WaterNotification key, on by default) and turns it
 * on or off with one button.
 */
public class NotificationDialog extends Dialog {
    public SharedPreferences prefs;
    public TextView statusText;
    public Button toggleButton;

    public NotificationDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);
        prefs = getContext().getSharedPreferences("prefs.xml", 0);
        statusText = findViewById(R.id.waterNotificationStatus);
        toggleButton = findViewById(R.id.waterNotificationToggle);
        showState();

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The default of true makes a missing key read as on, so the first tap ever
                    // stores false.
                    prefs.edit().putBoolean("WaterNotification", !prefs.getBoolean("WaterNotification", true)).apply();
                    showState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showState() {
        boolean on = prefs.getBoolean("WaterNotification", true);
        statusText.setText(getContext().getString(R.string.water_notification_state,
                getContext().getString(on ? R.string.on : R.string.off)));
        // The button names the opposite action: while the reminder is on, it offers to turn it
        // off.
        toggleButton.setText(on ? R.string.water_notification_turn_off : R.string.water_notification_turn_on);
    }
}
