/*
 * Robolectric tests that open SettingsActivity, click its cards and check the intents they start,
 * the preferences they write to prefs.xml, and view text and visibility. The tests vary premium
 * flags, reminder preferences, notification permission and the SDK level through preference edits,
 * shadow permissions and a reflective write to Build.VERSION.SDK_INT, which is set back
 * afterwards. The language test follows the intent into LanguageActivity and taps a row. The last
 * test checks the layout's view types and that the bundled font asset is byte-identical to some
 * file under /usr/share/fonts on the machine running the tests.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import languagelist.LanguageListFragment;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.R;
import walking.workout.weightloss.StepCalculator;
import walking.workout.weightloss.exercise_activity.ExerciseFinishActivity;
import walking.workout.weightloss.language.LanguageActivity;
import walking.workout.weightloss.settings.SettingsActivity;

/** Settings and language, each run from SettingsActivity by clicking its cards. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", 0);

    private SettingsActivity open() {
        // setup() runs create, start and resume, and the idle() drains posted work, so the cards
        // show their final state on return.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the next started intent, or null if the click started nothing.
     */
    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertOpens(Intent i, Class<?> screen) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void versionAndPremiumRemoveAdsCard() {
        SettingsActivity a = open();
        assertEquals("Version 1.0", text(a, R.id.version));
        assertEquals(a.getString(R.string.remove_ads), text(a, R.id.RemoveAdsText));
        assertTrue(a.findViewById(R.id.RemoveAds).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.RemoveAdsarrow).getVisibility());
        // Each purchase flag is tried alone, with clear() removing the previous flag. Each time
        // the screen is reopened because the card's state is checked as it is when the screen
        // opens.
        for (String flag : new String[]{"purchased", "monthlySubscribed", "sixMonthSubscribed"}) {
            prefs.edit().clear().putBoolean(flag, true).commit();
            a = open();
            assertEquals(a.getString(R.string.premium_user), text(a, R.id.RemoveAdsText));
            assertFalse(a.findViewById(R.id.RemoveAds).isEnabled());
            assertEquals(View.INVISIBLE, a.findViewById(R.id.RemoveAdsarrow).getVisibility());
        }
    }

    @Test
    public void removeAdsAndChangePrefsOpenMainActivityMyPlanHidden() {
        SettingsActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.myPlan).getVisibility());
        Intent i = click(a, R.id.RemoveAds);
        assertOpens(i, MainActivity.class);
        assertEquals("fromCardView", i.getStringExtra("fromCardView"));
        assertEquals("PremiumBuyFromSettings", prefs.getString("PremiumBuyFrom", null));
        // The default of true means this passes only if false was actually written.
        assertFalse(prefs.getBoolean("premiumFromSettings", true));
        i = click(a, R.id.changePrefs);
        assertOpens(i, MainActivity.class);
        assertEquals("changePrefs", i.getStringExtra("changePrefs"));
    }

    /**
     * Checks the on/off labels and the stored flags. Using !expected as the getBoolean default
     * makes a missing key fail the check.
     */
    private void assertReminders(Activity a, boolean workout, boolean water) {
        assertEquals(a.getString(workout ? R.string.on : R.string.off), text(a, R.id.autoMayarrow));
        assertEquals(a.getString(water ? R.string.on : R.string.off), text(a, R.id.waterarrow));
        assertEquals(workout, prefs.getBoolean("notificationWorkout", !workout));
        assertEquals(water, prefs.getBoolean("WaterNotification", !water));
    }

    @Test
    public void reminderTogglesFollowPrefsAndNotificationPermission() {
        // Both preferences start true, but without the notification permission the screen shows
        // both reminders off and stores false. Tapping turns them on and records
        // NotifyPermissionAsked as false.
        prefs.edit().putBoolean("notificationWorkout", true).putBoolean("WaterNotification", true).commit();
        SettingsActivity a = open();
        assertReminders(a, false, false);
        click(a, R.id.autoMay);
        click(a, R.id.water);
        assertReminders(a, true, true);
        assertFalse(prefs.getBoolean("NotifyPermissionAsked", true));
        click(a, R.id.autoMay);
        click(a, R.id.water);
        assertReminders(a, false, false);

        // With the permission granted, the stored values are shown as they are. Each tap flips its
        // own reminder, and NotifyPermissionAsked is never written.
        prefs.edit().clear().putBoolean("notificationWorkout", false).putBoolean("WaterNotification", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        a = open();
        assertReminders(a, false, true);
        click(a, R.id.autoMay);
        click(a, R.id.water);
        assertReminders(a, true, false);
        assertFalse(prefs.contains("NotifyPermissionAsked"));

        // below API 33 the permission does not exist, so it never turns the reminders off
        prefs.edit().clear().putBoolean("notificationWorkout", true).putBoolean("WaterNotification", true).commit();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Build.VERSION.SDK_INT is written by reflection so the screen takes the below-33 path
        // within this same test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertReminders(open(), true, true);
        } finally {
            // The level is restored to 35 in finally, so a failed assertion cannot leave it at 32.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /**
     * Follows the intent into PrivacyAndTerms and checks that its title and body show the given
     * string resources.
     */
    private void assertShows(Intent i, int title, int body) {
        assertOpens(i, PrivacyAndTerms.class);
        PrivacyAndTerms p = Robolectric.buildActivity(PrivacyAndTerms.class, i).setup().get();
        assertEquals(p.getString(title), p.titleText.getText().toString());
        assertEquals(p.getString(body), p.bodyText.getText().toString());
    }

    @Test
    public void infoShareStoreAndStepCardsOpenTheirTargets() {
        SettingsActivity a = open();
        assertShows(click(a, R.id.privacyPolicy), R.string.privacy_policy, R.string.privacy_policy_text);
        assertShows(click(a, R.id.TermsOfUse), R.string.terms_of_use, R.string.terms_of_use_text);
        // The share text and the rate link both use the store URL built from the package name.
        String store = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        Intent share = click(a, R.id.tellFriendRelative);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // This typed getParcelableExtra overload exists from API 33.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
        Intent rate = click(a, R.id.RateApp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(store), rate.getData());
        Intent more = click(a, R.id.moreappsRelative);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"), more.getData());
        assertEquals(View.VISIBLE, a.findViewById(R.id.stepTrack).getVisibility());
        Intent step = click(a, R.id.stepTrack);
        assertOpens(step, StepCalculator.class);
        // Launching the step calculator from the intent checks that the screen starts.
        Robolectric.buildActivity(StepCalculator.class, step).setup();
    }

    @Test
    public void changeLanguageStoresTappedLanguageAndClosesOnlyEnglishHidesCard() {
        Intent i = click(open(), R.id.changelanguage);
        assertOpens(i, LanguageActivity.class);
        LanguageActivity lang = Robolectric.buildActivity(LanguageActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lang.getString(R.string.language_title), ((Toolbar) lang.findViewById(R.id.toolbar)).getTitle().toString());
        LanguageListFragment list = (LanguageListFragment) lang.getSupportFragmentManager().findFragmentById(R.id.langLayout);
        // English comes first, followed by exactly the language codes ExerciseFinishActivity
        // lists, in the same order.
        List<String> codes = Arrays.asList(list.languageCodes);
        assertEquals("en", codes.get(0));
        assertEquals(Arrays.asList(new ExerciseFinishActivity().languageCodes), codes.subList(1, codes.size()));
        // Tapping the Deutsch row stores "de" under "lang" and finishes the language screen.
        shadowOf(list.languageList).clickFirstItemContainingText("Deutsch");
        assertEquals("de", prefs.getString("lang", null));
        assertTrue(lang.isFinishing());

        // With langOnlyEnglish set, the next opening hides the language card.
        prefs.edit().putBoolean("langOnlyEnglish", true).commit();
        assertEquals(View.GONE, open().findViewById(R.id.changelanguage).getVisibility());
    }

    @Test
    public void layoutHoldsLookedUpViewsWithRippleAndFontIsAMachineFont() throws Exception {
        SettingsActivity a = open();
        // Plain cards are only type-checked. Rippled cards must also carry a RippleDrawable as
        // their foreground.
        int[] plain = {R.id.changePrefs, R.id.changelanguage, R.id.stepTrack};
        int[] rippled = {R.id.privacyPolicy, R.id.TermsOfUse, R.id.tellFriendRelative, R.id.InstagramRelative,
                R.id.NeedHelpRelative, R.id.moreappsRelative, R.id.RateApp, R.id.fbShare, R.id.RemoveAds,
                R.id.water, R.id.myPlan, R.id.autoMay, R.id.highquality};
        for (int id : plain) {
            assertTrue(a.findViewById(id) instanceof CardView);
        }
        for (int id : rippled) {
            assertTrue(a.findViewById(id) instanceof CardView);
            assertTrue(a.findViewById(id).getForeground() instanceof RippleDrawable);
        }
        int[] texts = {R.id.version, R.id.privacyPolicyText1, R.id.TermsOfUseText1, R.id.text1, R.id.fbSharetext1,
                R.id.changelanguageText, R.id.text2, R.id.textTag, R.id.text5, R.id.watertext5, R.id.text3, R.id.text4,
                R.id.RemoveAdsText, R.id.changePlanText, R.id.autoMayText, R.id.changePrefsText, R.id.stepTrackText,
                R.id.autoMayarrow, R.id.waterarrow};
        for (int id : texts) {
            assertTrue(a.findViewById(id) instanceof TextView);
        }
        assertTrue(a.findViewById(R.id.RemoveAdsarrow) instanceof ImageView);

        byte[] font;
        // The asset is read whole so its bytes can be compared with system font files.
        try (InputStream in = app.getAssets().open("onboarding/Roboto-Regular.ttf")) {
            font = in.readAllBytes();
        }
        List<Path> sameSize;
        // Files.walk throws if /usr/share/fonts does not exist, which fails the test. Only files
        // whose length equals the asset's are kept, so just those are read in full.
        try (Stream<Path> files = Files.walk(Paths.get("/usr/share/fonts"))) {
            sameSize = files.filter(p -> p.toFile().length() == font.length).collect(Collectors.toList());
        }
        boolean copy = false;
        for (Path p : sameSize) {
            // The OR-assignment keeps copy true once any file matches byte for byte.
            copy |= Arrays.equals(font, Files.readAllBytes(p));
        }
        assertTrue(copy);
    }
}
