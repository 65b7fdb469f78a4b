/*
 * Robolectric tests for the WaterTracking screen. Each drink tap adds the selected serving to
 * today's total, stores it under "todaysTotal" and under today's date key, and updates the wave
 * gauge, motivation text, victory image, confetti and sounds. Tests seed and read "prefs.xml" and
 * inspect the activity's exposed fields: the picker, players and views. Other tests cover the
 * reminder job scheduled on open, the history screen behind the graph button, and the reminder
 * toggle dialog.
 */
package walking.workout.weightloss.water_tracking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import walking.workout.weightloss.R;

@RunWith(RobolectricTestRunner.class)
public class WaterTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    /**
     * Daily milestone flags; an earlier stored date must reset all five to false.
     */
    private static final String[] FLAGS = {"goodStart", "keepGoing", "doingGreat", "almostThere", "goalAchieved"};

    @Before
    public void sounds() {
        // Every data source reports a 100 ms duration with no preparation delay, so the activity's
        // players can prepare and play under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Builds a dd/MM/yyyy key for today plus offset days, matching the keys the activity writes;
     * day(-2) is two days ago.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime());
    }

    private static WaterTracking open() {
        return Robolectric.buildActivity(WaterTracking.class).setup().get();
    }

    private static void tap(WaterTracking w, int id) {
        w.findViewById(id).performClick();
    }

    /**
     * Seeding the total first makes one drink of the default 250 ml land at total + 250.
     */
    private void drinkFrom(WaterTracking w, int total) {
        prefs.edit().putInt("todaysTotal", total).apply();
        tap(w, R.id.drinkButton);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int pic(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Holders that are off screen are null and skipped. Visible ones must show the selection view
     * only at the given position.
     */
    private static void assertSelected(WaterTracking w, int position) {
        for (int i = 0; i < 6; i++) {
            WaterCardAdapter.WaterCardViewHolder h = (WaterCardAdapter.WaterCardViewHolder) w.waterPicker.findViewHolderForAdapterPosition(i);
            if (h != null) assertEquals("card " + i, i == position ? View.VISIBLE : View.INVISIBLE, h.selectionView.getVisibility());
        }
    }

    @Test
    public void openingShowsCardsRestoresTodayAndSchedulesReminderOnce() {
        // Today's date is stored, so the 2,500 ml total is kept rather than reset on open.
        prefs.edit().putString("fCurrentDate", day(0)).putInt("todaysTotal", 2500).putInt("wateramount", 120).apply();
        WaterTracking w = open();
        // Six serving sizes; card 1, 250 ml, starts selected.
        assertEquals(Arrays.asList("150 ml", "250 ml", "300 ml", "500 ml", "750 ml", "1000 ml"), w.amounts);
        assertEquals(6, w.waterPicker.getAdapter().getItemCount());
        assertSelected(w, 1);
        assertEquals(250, w.selectedAmount);
        assertEquals("Today: 2,500 ml of 4,000 ml", text(w.findViewById(R.id.totalWaterIntake)));
        assertEquals(96, w.waterWave.getProgressValue());
        assertEquals(app.getString(R.string.doing_great), text(w.findViewById(R.id.motivationTextView)));

        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Opening schedules one job, id 1, for WaterJobSchedulerService. After cancelAll a second
        // open schedules nothing, so the job is not rescheduled on every open.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        assertEquals(WaterJobSchedulerService.class.getName(), scheduler.getPendingJob(1).getService().getClassName());
        scheduler.cancelAll();
        open();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void tappingACardsAmountSelectsThatCardAlone() {
        WaterTracking w = open();
        int[] ml = {150, 250, 300, 500, 750, 1000};
        int[] pics = {R.drawable.ic_plate, R.drawable.ic_water_tea, R.drawable.ic_mug_water,
                R.drawable.ic_glass, R.drawable.ic_coffee_pot, R.drawable.ic_fooddrink};
        // Scrolling fully left lays out card 0 so its holder can be found.
        w.waterPicker.scrollBy(-w.waterPicker.getWidth(), 0);
        // Card 1 is skipped because it starts selected.
        for (int p : new int[]{0, 2, 3, 4, 5}) {
            w.waterPicker.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.waterAmt).performClick();
            // Lets the smooth scroll end; kept short: Robolectric's looping player (the background sound)
            // doubles its pending messages every loop of the 100 ms media.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertSelected(w, p);
            assertEquals(ml[p], w.selectedAmount);
            assertEquals(pics[p], pic(w.waterLevelImage));
        }
        tap(w, R.id.drinkButton);
        // Only the last selection counts: one drink adds 1000 ml.
        assertEquals(1000, prefs.getInt("todaysTotal", 0));
    }

    @Test
    public void dragEndingOnAnotherCardSelectsThatCardAlone() {
        WaterTracking w = open();
        View first = w.waterPicker.findViewHolderForAdapterPosition(1).itemView;
        // pitch is the distance between the left edges of neighbouring cards.
        int pitch = w.waterPicker.findViewHolderForAdapterPosition(2).itemView.getLeft() - first.getLeft();
        // Moves the finger far enough that the 750 ml card (three cards on) ends nearest the centre.
        float x = w.waterPicker.getWidth() - 1f, end = x - 3 * pitch - ViewConfiguration.get(w).getScaledTouchSlop();
        // Ten moves over one second carry the finger from the right edge to end. Touch slop is
        // subtracted because RecyclerView does not scroll the first slop pixels of a drag.
        w.waterPicker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 40, 0));
        for (int t = 1; t <= 10; t++) {
            w.waterPicker.dispatchTouchEvent(MotionEvent.obtain(0, t * 100, MotionEvent.ACTION_MOVE, x + (end - x) * t / 10, 40, 0));
        }
        w.waterPicker.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, end, 40, 0));
        // Lets snapping settle before the centred card is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Starting from card 1, three cards on is card 4, 750 ml.
        assertSelected(w, 4);
        assertEquals(750, w.selectedAmount);
        assertEquals(R.drawable.ic_coffee_pot, pic(w.waterLevelImage));
        tap(w, R.id.drinkButton);
        assertEquals(750, prefs.getInt("todaysTotal", 0));
    }

    @Test
    public void drinkAddsServingToTotalGaugeAndDayKey() {
        WaterTracking w = open();
        // With nothing drunk yet, the screen shows the drink-some-water message and the tap-water
        // image.
        assertEquals(app.getString(R.string.drink_some_water), text(w.motivationText));
        assertEquals(R.drawable.ic_tap_water, pic(w.victoryImage));
        tap(w, R.id.drinkButton);
        // The total is shown with grouping separators, as in 4,000.
        assertEquals("Today: 250 ml of 4,000 ml", text(w.totalWaterText));
        assertEquals("250", text(w.victoryAmountText));
        // The serving is also stored under today's date key, which the history screen lists.
        assertEquals(250, prefs.getInt(day(0), 0));
        // 250 of 4,000 is 6.25 %, shown as 6.
        assertEquals(6, w.waterWave.getProgressValue());
        assertTrue(w.drinkSoundPlayer.isPlaying());
        prefs.edit().putInt("wateramount", 90).apply();
        tap(w, R.id.drinkButton);
        assertEquals(500, prefs.getInt("todaysTotal", 0));
        assertEquals(500, prefs.getInt(day(0), 0));
        assertEquals(96, prefs.getInt("wateramount", 0));
        assertEquals(95, w.waterWave.getProgressValue());
    }

    @Test
    public void messagesFollowThousandBandsAndEachBurstFiresOncePerDay() {
        WaterTracking w = open();
        // Each row holds the total before a 250 ml drink, the expected message, the image and the
        // count of active confetti systems. Bands go by thousands after adding: 749 + 250 = 999
        // gives good_start, 750 + 250 = 1000 gives keep_going, and 3750 + 250 = 4000 gives
        // goal_achieved.
        int[][] steps = {{749, R.string.good_start, R.drawable.ic_clap, 1},
                {750, R.string.keep_going, R.drawable.ic_like, 2}, {1749, R.string.keep_going, R.drawable.ic_like, 2},
                {1750, R.string.doing_great, R.drawable.ic_smile, 3}, {2749, R.string.doing_great, R.drawable.ic_smile, 3},
                {2750, R.string.almost_there, R.drawable.ic_finish, 4}, {3749, R.string.almost_there, R.drawable.ic_finish, 4},
                {3750, R.string.goal_achieved, R.drawable.ic_star_victory, 5}, {4750, R.string.goal_achieved, R.drawable.ic_star_victory, 5}};
        for (int[] s : steps) {
            drinkFrom(w, s[0]);
            assertEquals(app.getString(s[1]), text(w.motivationText));
            assertEquals(s[2], pic(w.victoryImage));
            // Systems accumulate: a new one starts only the first time a band is entered, so
            // repeating a band (1749 after 750) leaves the count at 2.
            assertEquals("after " + s[0], s[3], w.konfettiView.getActiveSystems().size());
        }
    }

    @Test
    public void goalFlagAndSoundOnlyWhenLandingOn4000To4999() {
        WaterTracking w = open();
        // 3749 + 250 = 3999 stays below the goal, and 4750 + 250 = 5000 lands past 4999, so
        // neither sets goalAchieved or plays the goal sound.
        drinkFrom(w, 3749);
        drinkFrom(w, 4750);
        assertFalse(prefs.getBoolean("goalAchieved", false));
        assertFalse(w.goalAchievedPlayer.isPlaying());
        // 4749 + 250 = 4999 lands in range: the flag is set, and the goal sound plays instead of
        // the drink sound.
        drinkFrom(w, 4749);
        assertTrue(prefs.getBoolean("goalAchieved", false));
        assertTrue(w.goalAchievedPlayer.isPlaying());
        assertFalse(w.drinkSoundPlayer.isPlaying());
        // With the flag already set, landing on 4000 plays the drink sound, not the goal sound
        // again.
        drinkFrom(w, 3750);
        assertTrue(w.drinkSoundPlayer.isPlaying());
    }

    @Test
    public void drinkReleasesTheLastPlayerAndSoundsPlayAgainAfterLeaving() {
        ActivityController<WaterTracking> c = Robolectric.buildActivity(WaterTracking.class).setup();
        WaterTracking w = c.get();
        // EMULATE makes calls in an invalid player state fail as on a device, so the stop and
        // restart path is held to real player states.
        shadowOf(w.backgroundPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(w.goalAchievedPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        tap(w, R.id.drinkButton);
        MediaPlayer first = w.drinkSoundPlayer;
        tap(w, R.id.drinkButton);
        // The second tap releases the first drink player instead of reusing it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // After a full stop and restart, both the background loop and the goal sound must play
        // again.
        c.pause().stop().restart().start().resume();
        assertTrue(w.backgroundPlayer.isPlaying());
        drinkFrom(w, 3750);
        assertTrue(w.goalAchievedPlayer.isPlaying());
    }

    @Test
    public void from15LitresOneWarningDialogUntilDismissed() {
        // 14750 + 250 reaches exactly 15000 with no warning. The next tap is refused: the total
        // stays 15000 and the warning dialog shows.
        prefs.edit().putInt("todaysTotal", 14750).apply();
        WaterTracking w = open();
        tap(w, R.id.drinkButton);
        assertEquals(15000, prefs.getInt("todaysTotal", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(w, R.id.drinkButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You shouldn't be drinking more than 15L in a day", shadowOf(dialog).getMessage().toString());
        // Another tap while the dialog is showing adds no second dialog.
        tap(w, R.id.drinkButton);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After dismissal, the next tap shows a new warning.
        tap(w, R.id.drinkButton);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(15000, prefs.getInt("todaysTotal", 0));
    }

    @Test
    public void anEarlierDayClearsTotalsAndMilestones() {
        // Last year's 31 December is earlier than today, so opening resets the date, the total,
        // wateramount and all five flags.
        SharedPreferences.Editor e = prefs.edit().putString("fCurrentDate", "31/12/" + (Calendar.getInstance().get(Calendar.YEAR) - 1))
                .putInt("todaysTotal", 3000).putInt("wateramount", 72);
        for (String flag : FLAGS) e.putBoolean(flag, true);
        e.apply();
        WaterTracking w = open();
        assertEquals(day(0), prefs.getString("fCurrentDate", ""));
        assertEquals(0, prefs.getInt("todaysTotal", -1));
        assertEquals(0, prefs.getInt("wateramount", -1));
        for (String flag : FLAGS) assertFalse(flag, prefs.getBoolean(flag, true));
        assertEquals("Today: 0 ml of 4,000 ml", text(w.totalWaterText));
        assertEquals(0, w.waterWave.getProgressValue());
        tap(w, R.id.drinkButton);
        assertEquals(250, prefs.getInt("todaysTotal", 0));
        // The first drink of the new day fires the first milestone again, since its flag was
        // cleared.
        assertEquals(1, w.konfettiView.getActiveSystems().size());
    }

    @Test
    public void seeGraphListsTheDayTotalsStoredUnderTheirDates() {
        // Totals are stored under two day keys, leaving yesterday without one.
        prefs.edit().putInt(day(0), 1250).putInt(day(-2), 3000).apply();
        WaterTracking w = open();
        tap(w, R.id.seeGraphButton);
        Intent next = shadowOf(w).getNextStartedActivity();
        assertEquals(WaterHistory.class.getName(), next.getComponent().getClassName());
        ListAdapter rows = Robolectric.buildActivity(WaterHistory.class, next).setup().get().historyList.getAdapter();
        // Seven rows, newest first, each showing a date and its total; a day with no stored total
        // shows 0 ml.
        assertEquals(7, rows.getCount());
        assertEquals(day(0) + "  1,250 ml", rows.getItem(0));
        assertEquals(day(-1) + "  0 ml", rows.getItem(1));
        assertEquals(day(-2) + "  3,000 ml", rows.getItem(2));
    }

    @Test
    public void notificationDialogTurnsOffTheReminderTheJobPosts() {
        // The permission is granted so the job's notification can be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        WaterJobSchedulerService job = Robolectric.buildService(WaterJobSchedulerService.class).create().get();
        WaterTracking w = open();
        tap(w, R.id.adjustNotificationButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView status = dialog.findViewById(R.id.waterNotificationStatus);
        assertEquals("Water reminder: On", text(status));
        // Calls the job directly with null parameters; with the reminder on, it posts the
        // notification.
        job.onStartJob(null);
        assertEquals("Time to drink water", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        manager.cancelAll();
        // Toggling writes WaterNotification false, and after that the job posts nothing.
        dialog.findViewById(R.id.waterNotificationToggle).performClick();
        assertEquals("Water reminder: Off", text(status));
        assertFalse(prefs.getBoolean("WaterNotification", true));
        job.onStartJob(null);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
