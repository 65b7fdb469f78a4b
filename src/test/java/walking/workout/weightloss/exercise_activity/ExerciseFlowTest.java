/*
 * Robolectric tests for ExerciseActivity and ExerciseFinishActivity. Each test seeds prefs.xml,
 * opens the activity with a "pack_name" extra and drains the main looper. It then checks texts,
 * the stored totals, the finishedData JSON, the week ticks and the intents that clicks start.
 * Every media source gets stub info so the finish screen's player can prepare under Robolectric.
 */
package walking.workout.weightloss.exercise_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;

/** The workout run and the finish screen with its rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExerciseFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);
    /**
     * These are the ticks for days 1 to 7 of a week, so index i is day i+1.
     */
    private static final int[] TICKS = {R.id.dayOneTick, R.id.dayTwoTick, R.id.dayThreeTick, R.id.dayFourTick,
            R.id.dayFiveTick, R.id.daySixTick, R.id.daySevenTick};

    @Before
    public void playSounds() {
        // Every data source reports a 100 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private <T extends Activity> T open(Class<T> c, Intent i) {
        // setClass points the caller's intent at c, so tests pass only extras.
        T a = Robolectric.buildActivity(c, i.setClass(app, c)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private ExerciseFinishActivity finish(int dateClicked, String finishedData) {
        // apply() updates the in-memory preferences at once, so the activity opened next reads
        // these values.
        prefs.edit().putInt("dateClicked", dateClicked).putString("finishedData", finishedData).apply();
        return open(ExerciseFinishActivity.class, new Intent().putExtra("pack_name", "Beginner Walk"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void workoutStepsThroughExercisesThenOpensFinishScreen() {
        prefs.edit().putInt("dateClicked", 2).apply();
        ExerciseActivity a = open(ExerciseActivity.class, new Intent().putExtra("pack_name", "Beginner Walk")
                .putExtra("exercises", "Warm-up walk;%;;%;90;%;6.125;%;Easy pace.|^|Brisk walk;%;;%;360;%;24.5;%;Talk.|^|"));
        assertEquals("1 / 2", text(a, R.id.exerciseCounterText));
        assertEquals("Warm-up walk", text(a, R.id.exerciseNameText));
        assertEquals("1:30", text(a, R.id.exerciseDurationText));
        assertEquals("Easy pace.", text(a, R.id.exerciseDescriptionText));
        // The first Next starts nothing. It moves to 2 / 2 and relabels the button Done.
        assertNull(click(a, R.id.exerciseNextButton));
        assertEquals("2 / 2", text(a, R.id.exerciseCounterText));
        assertEquals("Done", text(a, R.id.exerciseNextButton));
        Intent next = click(a, R.id.exerciseNextButton);
        assertEquals(ExerciseFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Beginner Walk", next.getStringExtra("pack_name"));
        assertTrue(a.isFinishing());
        assertEquals(450L, prefs.getLong("totalWorkoutTime", 0));
        assertEquals(30.625f, prefs.getFloat("metValueSum", 0), 0f);
        // Finishing the workout advances dateClicked from 2 to 3.
        assertEquals(3, prefs.getInt("dateClicked", 0));
    }

    @Test
    public void finishScreenRecordsShowsSharesAndReturnsHome() throws Exception {
        // 150 seconds shows as "2" with "Min Total", and a metValueSum of 30.625 shows as 31
        // calories.
        prefs.edit().putLong("totalWorkoutTime", 150).putFloat("metValueSum", 30.625f).apply();
        ExerciseFinishActivity a = finish(3, "");
        // An empty finishedData becomes a one-entry array with this pack and day 3.
        assertEquals("[{\"finishCatName\":\"Beginner Walk\",\"finishDay\":3}]", prefs.getString("finishedData", ""));
        assertEquals("2", text(a, R.id.totalWorkoutTime));
        assertEquals("Min Total", text(a, R.id.minTotal));
        assertEquals("31", text(a, R.id.caloriesBurned));
        assertEquals("Beginner Walk week 1", text(a, R.id.textViewPack));
        assertTrue(a.konfettiView.isActive());
        // After 6.3 s of looper time the finish sound is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6300));
        assertTrue(a.mediaPlayer.isPlaying());

        click(a, R.id.shareCardView);
        // Without storage permission, the first share tap requests it with code 12. After the
        // grant, the second tap sends the image.
        assertEquals(12, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent send = click(a, R.id.shareCardView).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("walking.workout.weightloss.my.package.name.provider", uri.getAuthority());
        assertEquals("/my_images/Image_123.png", uri.getPath());
        byte[] png = Files.readAllBytes(new File(a.getExternalCacheDir(), "my_images/Image_123.png").toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // In a PNG, bytes 16 to 19 hold the image width as a big-endian int, so the shared image
        // is as wide as finishLayout.
        assertEquals(a.finishLayout.getWidth(), ByteBuffer.wrap(png).getInt(16));
        assertEquals(View.VISIBLE, a.doneCard.getVisibility());

        Intent home = click(a, R.id.doneCardView);
        assertEquals(SecondActivity.class.getName(), home.getComponent().getClassName());
        // Done returns to SecondActivity with fromNotification set to true.
        assertTrue(home.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void finishedDataReplacesAnEarlierDayOfThePackElseAppends() {
        // The Other entry is kept. This pack's earlier day 2 is replaced in place by day 3.
        finish(3, "[{\"finishCatName\":\"Other\",\"finishDay\":4},{\"finishCatName\":\"Beginner Walk\",\"finishDay\":2}]");
        assertEquals("[{\"finishCatName\":\"Other\",\"finishDay\":4},{\"finishCatName\":\"Beginner Walk\",\"finishDay\":3}]",
                prefs.getString("finishedData", ""));
        // An existing larger day 5 is kept and day 3 is appended after it.
        ExerciseFinishActivity a = finish(3, "[{\"finishCatName\":\"Beginner Walk\",\"finishDay\":5}]");
        assertEquals("[{\"finishCatName\":\"Beginner Walk\",\"finishDay\":5},{\"finishCatName\":\"Beginner Walk\",\"finishDay\":3}]",
                prefs.getString("finishedData", ""));
        // the largest day of the pack is the one ticked
        assertEquals(View.VISIBLE, a.findViewById(R.id.dayFiveTick).getVisibility());
    }

    @Test
    public void weekTicksAndWeekNumberFollowTheFinishedDay() {
        prefs.edit().putLong("totalWorkoutTime", 59).apply();
        // n is day % 7, with 0 read as 7. Days 6 and 7 tick 6 and 7 boxes, day 8 ticks 1 and day
        // 13 ticks 6. The week is day / 7 + 1, so day 6 is week 1 while days 7 to 13 are week 2.
        for (int day = 6; day <= 13; day++) {
            ExerciseFinishActivity a = finish(day, "");
            int n = day % 7 == 0 ? 7 : day % 7;
            for (int i = 0; i < 7; i++) {
                assertEquals("day " + day + " tick " + i, i < n ? View.VISIBLE : View.GONE, a.findViewById(TICKS[i]).getVisibility());
            }
            assertEquals("Beginner Walk week " + (day / 7 + 1), text(a, R.id.textViewPack));
            // A total under a minute shows as seconds: 59 gives "59 Sec Total".
            assertEquals("59 Sec Total", text(a, R.id.totalWorkoutTime) + " " + text(a, R.id.minTotal));
        }
    }
}
