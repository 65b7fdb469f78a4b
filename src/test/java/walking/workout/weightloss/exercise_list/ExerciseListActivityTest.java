/*
 * Robolectric tests that build ExerciseListActivity from an intent carrying a two-exercise
 * WorkoutPack, then check what the screen shows and what its taps start. Each test uses open,
 * which builds and idles the activity, and click, which taps a view, drains the main looper and
 * returns the next started intent. State is shared through the "prefs.xml" preferences: tests seed
 * plan, progress and ad keys before opening and read them back after clicks. Ads are counted from
 * log lines under the analytics tag rather than from ad objects.
 */
package walking.workout.weightloss.exercise_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.ui.settings.Exercise;
import app.ui.settings.WorkoutPack;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

/** The exercise list: what it shows, Start, the premium card and the ad counter. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity writes to this same preference file, so assertions read it directly after a
     * click.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);

    /**
     * The pack totals 450 seconds (90 + 360). The premium flag goes both into the pack and into
     * the itemPremium extra, so the activity sees the same value from either source.
     */
    private ExerciseListActivity open(String premium) {
        ArrayList<Exercise> ex = new ArrayList<>(Arrays.asList(
                new Exercise("Warm-up walk", 90, "", false, "Easy pace.", 1),
                new Exercise("Brisk walk", 360, "", false, "Talk a little.", 1)));
        WorkoutPack pack = new WorkoutPack("Easy Start", true, true, "Day 3.",
                "https://media.example/walking/beginner-3.png", "Day 3", premium, ex, 1, 450);
        Intent i = new Intent(app, ExerciseListActivity.class).putExtra("pack_extra", pack)
                .putExtra("noOfDaysVal", 2).putExtra("pack_name", "Beginner Walk").putExtra("itemPremium", premium);
        // setup() runs create through resume; idling the main looper afterwards lets posted work
        // such as list layout finish before any view is read.
        ExerciseListActivity a = Robolectric.buildActivity(ExerciseListActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * getNextStartedActivity consumes the intent, so a later call returns null unless another
     * activity was started; the ad test relies on this.
     */
    private Intent click(ExerciseListActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Log entries are never cleared between taps, so callers compare the count before and after
     * one tap to see whether that tap showed an ad.
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith("AdShown")).count();
    }

    @Test
    public void freeDayListsExercisesAndStartStartsTheWorkout() {
        // Non-zero progress values are seeded so the test can prove Start resets all three to
        // zero.
        prefs.edit().putInt("currentExercisePosition", 1).putLong("totalWorkoutTime", 99)
                .putFloat("metValueSum", 7f).apply();
        ExerciseListActivity a = open("false");
        assertEquals("Easy Start", ((CollapsingToolbarLayout) a.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals(R.drawable.pack_image_placeholder, shadowOf(a.toolbarImage.getDrawable()).getCreatedFromResId());
        assertEquals(2, a.recyclerView.getChildCount());
        View row = a.recyclerView.getChildAt(1);
        assertEquals("Brisk walk", ((TextView) row.findViewById(R.id.rowExerciseName)).getText().toString());
        // 360 seconds renders as minutes and two-digit seconds, 6:00.
        assertEquals("6:00", ((TextView) row.findViewById(R.id.rowExerciseDuration)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.premiumStart).getVisibility());

        Intent music = click(a, R.id.musicButton);
        assertTrue(music.getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));

        Intent start = click(a, R.id.startButton);
        assertEquals(ExerciseActivity.class.getName(), start.getComponent().getClassName());
        // Each exercise becomes name, an empty field, seconds and a computed value, joined by ;%;
        // and closed by |^|. The computed value scales with duration: four times the seconds (90
        // to 360) gives four times the value (6.125 to 24.5).
        assertEquals("Warm-up walk;%;;%;90;%;6.125;%;Easy pace.|^|Brisk walk;%;;%;360;%;24.5;%;Talk a little.|^|",
                start.getStringExtra("exercises"));
        assertEquals("Beginner Walk", start.getStringExtra("pack_name"));
        assertEquals(450L, start.getLongExtra("totalDuration", 0));
        assertTrue(start.getBooleanExtra("isHero", false) && start.getBooleanExtra("exerciseStart", false));
        // dateClicked takes the noOfDaysVal extra passed by open, 2.
        assertEquals(2, prefs.getInt("dateClicked", -1));
        assertEquals(0, prefs.getInt("currentExercisePosition", -1));
        assertEquals(0L, prefs.getLong("totalWorkoutTime", -1));
        assertEquals(0f, prefs.getFloat("metValueSum", -1), 0f);
        // Starting the workout also logs a day-plan sync under the WearableLink tag, and it is the
        // first entry there.
        assertTrue(ShadowLog.getLogsForTag("WearableLink").get(0).msg.startsWith("/sync-dayplan qe.DayPlanRequest"));
    }

    @Test
    public void lockedDayShowsPremiumCardThatOpensMainActivity() {
        // Passing "true" marks the day locked, which hides Start and shows the premium card.
        ExerciseListActivity a = open("true");
        assertEquals(View.GONE, a.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.premiumStart).getVisibility());
        Intent next = click(a, R.id.premiumStart);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Arrays.asList("fromCardView", "fromCardNotifyPremium").contains(next.getStringExtra("fromCardView")));
        // The tap also records where the purchase flow came from.
        assertEquals("PremiumBuyFromExerciseListStart", prefs.getString("PremiumBuyFrom", ""));
    }

    @Test
    public void adShowsOnEveryThirdTapAfterTheFirstOnlyWithShowAdsAndNoPurchase() {
        // showAds, purchased -> the taps (1..7) on which the ad shows before the workout starts
        Object[][] cases = {{true, false, "47"}, {false, false, ""}, {true, true, ""}};
        for (Object[] c : cases) {
            // clear() also wipes adShowCounter, so each case counts its taps from zero.
            prefs.edit().clear().putBoolean("showAds", (Boolean) c[0]).putBoolean("purchased", (Boolean) c[1]).apply();
            ExerciseListActivity a = open("false");
            StringBuilder adTaps = new StringBuilder();
            StringBuilder counters = new StringBuilder();
            for (int tap = 1; tap <= 7; tap++) {
                long shown = adsShown();
                Intent next = click(a, R.id.startButton);
                assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
                // Each tap starts exactly one activity, the workout, whether or not an ad was
                // shown.
                assertNull(shadowOf(a).getNextStartedActivity());
                if (adsShown() > shown) {
                    adTaps.append(tap);
                }
                counters.append(prefs.getInt("adShowCounter", 0));
            }
            assertEquals(c[2], adTaps.toString());
            // The counter cycles 1, 2, 3 in every case, regardless of showAds and purchased. With
            // showAds set and nothing purchased, the ad shows on taps 4 and 7, the taps where the
            // counter wraps from 3 back to 1.
            assertEquals("1231231", counters.toString());
        }
    }
}
