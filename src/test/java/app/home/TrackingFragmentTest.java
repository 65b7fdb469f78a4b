/*
 * Robolectric tests that launch SecondActivity the way the app does and check its home cards
 * against values seeded in prefs.xml and StepStore. Each test writes preferences or steps, opens
 * the screen through open() and drains the main looper. It then clicks views and inspects the next
 * started intent, the selected navigation item, the fragment in fragment_container and the
 * adShowCounter preference. pause().resume() on the kept controller checks that cards re-read
 * their data without reopening the activity.
 */
package app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import articles.ArticlesFragment;
import auth.FitnessConsentActivity;
import auth.FitnessPermissions;
import fitness.StepStore;
import walking.workout.weightloss.R;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.StepCalculator;
import walking.workout.weightloss.settings.SettingsActivity;
import walking.workout.weightloss.water_tracking.WaterTracking;
import you.YouFragment;

/** Home screen: SecondActivity opened as the app opens it, its real cards clicked. */
@RunWith(RobolectricTestRunner.class)
public class TrackingFragmentTest {
    /**
     * This is the same file name the app reads, so values written here are what the activity
     * shows.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", 0);
    private ActivityController<SecondActivity> home;

    @Before
    public void clearSteps() {
        // Steps from an earlier test must not count toward the step card in the next one.
        StepStore.clear();
    }

    private SecondActivity open() {
        // setup() runs create, start and resume. The controller is kept in home so tests can later
        // pause and resume the same activity.
        home = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup();
        idle();
        return home.get();
    }

    private static void idle() {
        // This runs the tasks queued on the main looper, so work the activity posted finishes
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the intent the click started, or null if it started none. Reading the intent removes
     * it from the shadow's queue.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int progress(Activity a, int id) {
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }

    private static Object shown(Activity a) {
        return ((SecondActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String day(int offset) {
        // offset counts days from now, in steps of 86400000 ms (24 hours). For example, day(-1) is
        // yesterday's date in the dd/MM/yyyy form these tests store as fCurrentDate.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void cardsOnOpenAndWaterRefreshOnResume() {
        // The 2500 ml total is stamped with today's date, so the water card shows it as today's
        // amount.
        prefs.edit().putInt("todaysTotal", 2500).putString("fCurrentDate", day(0)).putString("totalCalorieAmount", "320").commit();
        SecondActivity a = open();
        Date now = new Date();
        // The expected header is the full weekday name, a comma and a space, then the medium-style
        // date of the default locale.
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(now) + ", "
                + DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(now), text(a, R.id.todaysDate));
        assertEquals(2500, progress(a, R.id.waterTrackProgress));
        assertEquals("2,500 ml", text(a, R.id.waterLevelText));
        assertEquals("Total calories : 320", text(a, R.id.calorieAmountText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.calorieAmountText).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.settingsImageOne).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.settingsImageTwo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.settingsText).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.storiesCard).getVisibility());
        assertEquals("Tap to track your steps", text(a, R.id.walkCountText));

        prefs.edit().putInt("todaysTotal", 3250).commit();
        // Only the preference changed. The card showing 3,250 after resume proves it is refreshed
        // in onResume.
        home.pause().resume();
        assertEquals("3,250 ml", text(a, R.id.waterLevelText));
        assertEquals(3250, progress(a, R.id.waterTrackProgress));
    }

    @Test
    public void newDayZeroesWaterCardOnlyOnScreenAndOtherLanguageSwapsCards() {
        // A total stamped yesterday must show as 0 on screen, yet the stored 1800 stays untouched
        // (checked below). The "de" language switches which cards are visible.
        prefs.edit().putInt("todaysTotal", 1800).putString("fCurrentDate", day(-1)).putString("lang", "de").commit();
        SecondActivity a = open();
        assertEquals("0 ml", text(a, R.id.waterLevelText));
        assertEquals(0, progress(a, R.id.waterTrackProgress));
        assertEquals(1800, prefs.getInt("todaysTotal", 0));
        // Once the date is today again, resuming shows the stored 250. The card visibilities set
        // by the "de" language are checked in the same activity.
        prefs.edit().putInt("todaysTotal", 250).putString("fCurrentDate", day(0)).commit();
        home.pause().resume();
        assertEquals("250 ml", text(a, R.id.waterLevelText));
        assertEquals(View.GONE, a.findViewById(R.id.calorieAmountText).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.settingsImageOne).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.settingsImageTwo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.settingsText).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.storiesCard).getVisibility());
    }

    @Test
    public void waterStoriesAndSettingsCardsOpenTheirScreens() {
        SecondActivity a = open();
        // Each click must start its screen directly. The stories card instead switches tabs inside
        // this activity.
        assertEquals(WaterTracking.class.getName(), click(a, R.id.waterRemainderCard).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(a, R.id.settingsCardView).getComponent().getClassName());
        click(a, R.id.storiesCard);
        assertEquals(R.id.articleItem, ((BottomNavigationView) a.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(shown(a) instanceof ArticlesFragment);
        ListView list = a.findViewById(R.id.articleList);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("Why walking works"));
    }

    @Test
    public void stepCardAsksPermissionThenShowsStepsAndOpensStepCalculator() {
        // The 5230 steps are recorded before opening, so they are today's total once the
        // permission is given.
        StepStore.add(System.currentTimeMillis(), 5230);
        SecondActivity a = open();
        a.findViewById(R.id.stepTrackCardView).performClick();
        idle();
        // The first tap starts the consent screen for a result rather than showing steps.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4097, asked.requestCode);
        Intent consent = asked.intent;
        assertEquals(FitnessConsentActivity.class.getName(), consent.getComponent().getClassName());
        // The consent activity is run for real, then RESULT_OK is fed back with the same intent as
        // if the user had agreed.
        Robolectric.buildActivity(FitnessConsentActivity.class, consent).setup();
        shadowOf(a).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
        assertEquals("5,230 steps", text(a, R.id.walkCountText));
        // The bar holds 4000 while the text shows 5,230, so its value is not the raw step count.
        assertEquals(4000, progress(a, R.id.stepTrackProgress));
        // After consent the step calculator is started with no further click.
        Intent steps = shadowOf(a).getNextStartedActivity();
        assertEquals(StepCalculator.class.getName(), steps.getComponent().getClassName());

        StepCalculator calc = Robolectric.buildActivity(StepCalculator.class, steps).setup().get();
        idle();
        assertEquals("5,230 steps today", text(calc, R.id.stepCountText));
    }

    @Test
    public void stepCardWithNoStepsTodayOffersGoogleFit() {
        // Granting up front skips the consent screen. With zero steps the tap only opens a dialog,
        // so click() returns null.
        FitnessPermissions.grant(RuntimeEnvironment.getApplication());
        SecondActivity a = open();
        assertEquals("0 steps", text(a, R.id.walkCountText));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(click(a, R.id.stepTrackCardView));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.download_google_fit), shadowOf(dialog).getMessage().toString());
        // The dialog's positive button is expected to open the store page for the fitness app as a
        // VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.apps.fitness", store.getDataString());
    }

    /**
     * Moves back to the Track tab, taps the plan card and checks three things: the You tab is
     * selected, YouFragment is shown and adShowCounter holds counterAfter.
     */
    private void tapPlan(SecondActivity a, int counterAfter) {
        ((BottomNavigationView) a.findViewById(R.id.nav_view)).setSelectedItemId(R.id.trackItem);
        idle();
        click(a, R.id.planView);
        assertEquals(R.id.youItem, ((BottomNavigationView) a.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(shown(a) instanceof YouFragment);
        assertEquals(counterAfter, prefs.getInt("adShowCounter", 0));
    }

    @Test
    public void todayPlanCardOpensYouTabAndAfterThreeTapsTheAd() {
        prefs.edit().putBoolean("showAds", true).commit();
        SecondActivity a = open();
        tapPlan(a, 1);
        tapPlan(a, 2);
        tapPlan(a, 3);
        tapPlan(a, 1);
    }

    @Test
    public void adNeedsShowAdsAndNoPurchaseFlag() {
        // With the counter at 3 but showAds unset, the tap only raises it to 4. With showAds set
        // and monthlySubscribed true it stays at 4. Clearing the subscription lets the tap reset
        // it to 1.
        prefs.edit().putInt("adShowCounter", 3).commit();
        SecondActivity a = open();
        tapPlan(a, 4);
        prefs.edit().putInt("adShowCounter", 3).putBoolean("showAds", true).putBoolean("monthlySubscribed", true).commit();
        tapPlan(a, 4);
        prefs.edit().putBoolean("monthlySubscribed", false).commit();
        tapPlan(a, 1);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTodayPlanCardOpensYouThroughSideNavigation() {
        // Starting at 2, the first tap brings the counter to 3 and the second resets it to 1, the
        // same cycle as on phones.
        prefs.edit().putBoolean("showAds", true).putInt("adShowCounter", 2).commit();
        SecondActivity a = open();
        NavigationView nav = a.findViewById(R.id.navigation_view);
        for (int counterAfter : new int[]{3, 1}) {
            // Under sw600dp the side NavigationView is used, so the Track item is triggered
            // through its menu. The checked state must then move to the You item.
            nav.getMenu().performIdentifierAction(R.id.trackItem, 0);
            idle();
            click(a, R.id.planView);
            assertTrue(nav.getMenu().findItem(R.id.youItem).isChecked());
            assertFalse(nav.getMenu().findItem(R.id.trackItem).isChecked());
            assertTrue(shown(a) instanceof YouFragment);
            assertEquals(counterAfter, prefs.getInt("adShowCounter", 0));
        }
    }
}
