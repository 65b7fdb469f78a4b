/*
 * Posts a drink-water reminder each time the job runs, as long as the "WaterNotification"
 * preference in prefs.xml is true or has never been written. On API 26 and later it first
 * registers the channel, then builds a notification that opens WaterTracking when tapped and
 * cancels itself. It posts under a fixed id, so a new reminder replaces one still showing. Any
 * exception is printed and swallowed, and the job always reports itself finished.
 */
package walking.workout.weightloss.water_tracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import walking.workout.weightloss.R;

/**
 * The water reminder job that WaterTracking schedules: posts a drink-water notification, unless
 * the WaterNotification toggle (on by default) is off.
 */
public class WaterJobSchedulerService extends JobService {
    /**
     * The same id is used to create the channel and to build the notification, so both must match
     * for the notification to land in the registered channel.
     */
    public static final String CHANNEL_ID = "water_reminder";
    public static final int NOTIFICATION_ID = 1;

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            SharedPreferences prefs = getSharedPreferences("prefs.xml", 0);
            // A missing key reads as true, so reminders are on until the toggle is turned off.
            if (prefs.getBoolean("WaterNotification", true)) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                            getString(R.string.water_reminder), NotificationManager.IMPORTANCE_DEFAULT);
                    // Creating a channel that already exists with this id does not duplicate it,
                    // so calling this on every run is harmless.
                    notificationManager.createNotificationChannel(channel);
                }
                Intent intent = new Intent(this, WaterTracking.class);
                // An explicit mutability flag is required for PendingIntents on API 31 and later;
                // FLAG_IMMUTABLE fixes the intent so the receiver cannot alter it.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_tap_water)
                        .setContentTitle(getString(R.string.water_notification_title))
                        .setContentText(getString(R.string.water_notification_text))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the system all work finished inside this call, so jobFinished is
        // never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job that is stopped early.
        return false;
    }
}
