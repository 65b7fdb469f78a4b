/*
 * Robolectric tests for PackDaysListActivity, the adapter that binds its day rows, and the home
 * screen's You tab that opens a category. The activity receives a category's days as a JSON string
 * extra; day() builds that JSON, open() builds and idles the activity, and row() fetches bound
 * holders by adapter position. A day tap either starts ExerciseListActivity and writes plan keys
 * into "prefs.xml", or first asks through a dialog. assertOpensDay checks both the started intent
 * and the stored keys. The tests run on a 720dp by 480dp screen, and rows 0 to 2 are read as
 * laid-out holders.
 */
package walking.workout.weightloss.new_all_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.settings.DayViewHolder;
import app.ui.settings.PlanAdapter;
import app.ui.settings.WorkoutPack;
import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.exercise_list.ExerciseListActivity;

/** The You tab, a category's days, choosing a day and switching plans. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp")
public class PackDaysListTest {

    static final String CAT = "Walk Cat";
    /**
     * Three days: A has one 120 s exercise, B one 60 s exercise, and C two exercises totalling 90
     * + 60 = 150 s.
     */
    static final String DAYS = "[" + day("A", "Day 1", 120) + "," + day("B", "Day 2", 60) + "," + day("C", "Day 3", 90, 60) + "]";

    Context ctx;
    SharedPreferences prefs;

    /**
     * Each seconds value becomes one exercise named Walk, joined by commas, so day("C", "Day 3",
     * 90, 60) yields two exercises.
     */
    static String day(String id, String title, int... secs) {
        String ex = "";
        for (int s : secs) {
            ex += (ex.isEmpty() ? "" : ",") + "{\"title\":\"Walk\",\"duration\":" + s + "}";
        }
        return "{\"_id\":\"" + id + "\",\"title\":\"" + title + "\",\"image\":\"https://media.example/" + id + ".png\",\"exercises\":[" + ex + "]}";
    }

    @Before
    public void setUp() {
        // Registers Picasso's content provider under the app's authority so Picasso can initialise
        // when the screens load day images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "walking.workout.weightloss.com.squareup.picasso");
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences("prefs.xml", 0);
    }

    /**
     * Category position 2 and the app's own package id are passed in; assertOpensDay expects both
     * back in prefs.
     */
    PackDaysListActivity open(String daysdata) {
        Intent i = new Intent(ctx, PackDaysListActivity.class).putExtra("daysdata", daysdata).putExtra("categoryname", CAT)
                .putExtra("categoryPosition", 2).putExtra("currentAppId", ctx.getPackageName());
        return open(i);
    }

    PackDaysListActivity open(Intent i) {
        PackDaysListActivity a = Robolectric.buildActivity(PackDaysListActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static DayViewHolder row(PackDaysListActivity a, int pos) {
        return (DayViewHolder) a.subSetRecycler.findViewHolderForAdapterPosition(pos);
    }

    static String text(PackDaysListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the looper 100 ms before the tap and drains it after, so both work already pending
     * and work the tap posts have run before assertions.
     */
    void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The plan keys are stored and the day opens; pack_extra survives parcelling (both models Serializable). */
    void assertOpensDay(Intent next, int day, String premium, String title, long seconds) {
        assertEquals(ExerciseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(day, next.getIntExtra("noOfDaysVal", -1));
        assertEquals(CAT, next.getStringExtra("pack_name"));
        assertEquals(premium, next.getStringExtra("itemPremium"));
        // The class loader must be set on the copy before the Serializable extra is read, or
        // WorkoutPack cannot be resolved.
        Parcel p = Parcel.obtain();
        next.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        copy.setExtrasClassLoader(getClass().getClassLoader());
        WorkoutPack pack = (WorkoutPack) copy.getSerializableExtra("pack_extra");
        assertEquals(title, pack.title);
        // durationSeconds is the sum of the day's exercise seconds, for example 90 + 60 = 150 for
        // day C.
        assertEquals(seconds, pack.durationSeconds);
        assertEquals("Walk", pack.exercises.get(0).name);
        assertEquals(day, prefs.getInt("dateClicked", -1));
        assertEquals(CAT, prefs.getString("categoryName", ""));
        assertEquals(3, prefs.getInt("categorysize", 0));
        assertEquals(2, prefs.getInt("categoryPosition", 0));
        assertEquals("walking.workout.weightloss", prefs.getString("currentAppId", ""));
        assertFalse(prefs.getString("startDate", "").isEmpty());
        assertTrue(prefs.getBoolean("startPlan", false));
        assertEquals("all", prefs.getString("youorallworkout", ""));
    }

    @Test
    public void youTabListsCatalogueAndOpensCategory() {
        // The You tab lists three categories from the app's own data. Clicking the second, Fat
        // Burn Walk, yields an intent carrying its position and the package id, and that intent
        // then opens the days list.
        SecondActivity home = Robolectric.buildActivity(SecondActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.youItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.youCategoryList);
        assertEquals(3, list.getChildCount());
        assertEquals("Fat Burn Walk", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("categoryPosition", -1));
        assertEquals("walking.workout.weightloss", next.getStringExtra("currentAppId"));

        PackDaysListActivity a = open(next);
        assertEquals("Fat Burn Walk", text(a, R.id.currentPackTextView));
        assertEquals(3, a.subSetRecycler.getAdapter().getItemCount());
        assertEquals("Hill Walk", row(a, 1).title.getText().toString());
    }

    @Test
    public void showsFeaturedDayAndDaysList() {
        // dateClicked 5 lies past the last day, and the featured card shows the last one: Day 3,
        // with 150 s as "2 min 30 sec". finishedData marks day 1 of this category, which appears
        // as the finished badge on the first row.
        prefs.edit().putInt("dateClicked", 5).putString("finishedData", "[{\"finishCatName\":\"" + CAT + "\",\"finishDay\":1}]").commit();
        PackDaysListActivity a = open(DAYS);
        assertEquals(CAT, text(a, R.id.currentPackTextView));
        assertEquals("Day 3", text(a, R.id.workOutDayCountText));
        assertEquals("2 min 30 sec", text(a, R.id.workoutTimeTextView));
        assertEquals(R.drawable.tile_default, shadowOf(a.workoutImage.getDrawable()).getCreatedFromResId());
        // The purchase icon is visible because the featured day, C, is locked; in the broken-pack
        // test the featured day is unlocked and the icon is invisible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.MainPurchaseImageView).getVisibility());

        // Only the last row has an end margin; the first has none.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) row(a, 0).itemView.getLayoutParams()).getMarginEnd());
        assertTrue(((ViewGroup.MarginLayoutParams) row(a, 2).itemView.getLayoutParams()).getMarginEnd() > 0);
        // 120 s shows as "2 min", without a seconds part.
        assertEquals("2 min", row(a, 0).duration.getText().toString());
        // The row title is the day's _id, while the featured card shows the JSON title field.
        assertEquals("A", row(a, 0).title.getText().toString());
        assertEquals(R.drawable.tile_default, shadowOf(row(a, 0).imageView.getDrawable()).getCreatedFromResId());
        int[] premium = {View.GONE, View.GONE, View.VISIBLE};
        int[] finished = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(premium[i], row(a, i).premiumBadge.getVisibility());
            assertEquals(finished[i], row(a, i).finishedBadge.getVisibility());
        }
    }

    @Test
    public void tappingDayStoresPlanOrAsksFirst() {
        // With the stored category equal to this one, a row tap opens the day directly.
        prefs.edit().putString("categoryName", CAT).commit();
        PackDaysListActivity a = open(DAYS);
        click(row(a, 1).button);
        assertOpensDay(shadowOf(a).getNextStartedActivity(), 1, "false", "B", 60);

        // After clear() no category is stored, and a row tap still asks first with the change-plan
        // dialog.
        prefs.edit().clear().commit();
        click(row(a, 2).button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ctx.getString(R.string.already_another_plan_change), shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Cancelling writes nothing, so prefs stay empty.
        assertTrue(prefs.getAll().isEmpty());
        prefs.edit().putString("categoryName", "Other Plan").commit();
        click(row(a, 2).button);
        // Each tap builds a new dialog rather than reusing the dismissed one.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertOpensDay(shadowOf(a).getNextStartedActivity(), 2, "true", "C", 150);

        prefs.edit().clear().commit();
        // The featured card opens day 0 with no dialog, even though prefs were cleared. Its day
        // was chosen when the activity opened, before any dateClicked was stored.
        click(a.findViewById(R.id.workoutCardView));
        assertOpensDay(shadowOf(a).getNextStartedActivity(), 0, "false", "A", 120);
    }

    @Test
    public void brokenPackSkippedButCountedAndLockRule() {
        // An entry holding only an _id is left out of the list, leaving three rows. It still
        // counts toward positions: B, now third in the array, is locked as C was in DAYS.
        String days = "[" + "{\"_id\":\"broken\"}," + DAYS.substring(1);
        // dateClicked -2 is below the first day, and the featured card shows Day 1.
        prefs.edit().putInt("dateClicked", -2).commit();
        PackDaysListActivity a = open(days);
        assertEquals(3, a.subSetRecycler.getAdapter().getItemCount());
        assertEquals("Day 1", text(a, R.id.workOutDayCountText));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.MainPurchaseImageView).getVisibility());
        assertEquals(View.GONE, row(a, 0).premiumBadge.getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).premiumBadge.getVisibility());

        // sixMonthSubscribed lifts the lock, checked here on row 2, the locked C.
        prefs.edit().putBoolean("sixMonthSubscribed", true).commit();
        a = open(days);
        assertEquals(View.GONE, row(a, 2).premiumBadge.getVisibility());
    }

    @Test
    public void finishedBadgeInAllAndYouModes() {
        prefs.edit().putString("finishedData", "[{\"finishCatName\":\"" + CAT + "\",\"finishDay\":1},{\"finishCatName\":\"Other\",\"finishDay\":3}]").commit();
        ArrayList<WorkoutPack> days = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Three plain days, the third premium, fed straight to the adapter without an
            // activity.
            days.add(new WorkoutPack("D" + i, false, true, "", "https://media.example/d.png", "", i == 2 ? "true" : "false", new ArrayList<>(), 1, 60));
        }
        // {stored categoryName or none, mode, expected finished rows}
        String[][] cases = {{"Other", "all", "100"}, {null, "you", "100"}, {"Other", "you", "110"}};
        for (String[] c : cases) {
            prefs.edit().putString("categoryName", c[0]).commit();
            // finishedData marks day 1 of CAT and day 3 of Other. Only the you-mode case with
            // Other stored expects a second finished row.
            PlanAdapter adapter = new PlanAdapter(ctx, CAT, 0, days, c[1], "walking.workout.weightloss");
            String shown = "";
            // one holder, rebound row after row as scrolling recycles it
            DayViewHolder h = (DayViewHolder) adapter.onCreateViewHolder(new FrameLayout(ctx), 0);
            for (int i = 0; i < 3; i++) {
                adapter.onBindViewHolder(h, i);
                // Reusing one holder checks that each bind sets the badge afresh rather than
                // leaving the previous row's state.
                shown += h.finishedBadge.getVisibility() == View.VISIBLE ? "1" : "0";
            }
            assertEquals(c[0] + "/" + c[1], c[2], shown);
        }
    }

    @Test
    public void emptyDaysDataShowsTitleOnly() {
        // Both an empty string and an empty JSON array leave only the title: no adapter is set,
        // and the card tap starts nothing.
        for (String days : new String[] {"", "[]"}) {
            PackDaysListActivity a = open(days);
            assertEquals(CAT, text(a, R.id.currentPackTextView));
            assertEquals("", text(a, R.id.workOutDayCountText));
            assertEquals("", text(a, R.id.workoutTimeTextView));
            assertEquals(View.INVISIBLE, a.findViewById(R.id.MainPurchaseImageView).getVisibility());
            assertNull(a.subSetRecycler.getAdapter());
            click(a.findViewById(R.id.workoutCardView));
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
