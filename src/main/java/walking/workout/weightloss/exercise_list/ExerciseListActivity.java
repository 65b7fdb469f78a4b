/*
 * Shows one workout pack's exercise list and routes the start tap either to the workout screen or,
 * for premium packs, to the main screen. onCreate reads the pack, day number, premium flag and
 * pack name from the launching Intent, requests an interstitial when no purchase or subscription
 * flag is set, fills the collapsing toolbar and binds the RecyclerView. Both start views call
 * showAdThenLaunch, which uses the adShowCounter preference to decide whether to show the
 * interstitial first; launchExercise then runs directly or from the ad's dismiss or failure
 * callback. For non-premium packs, launchExercise resets the workout progress preferences, packs
 * the exercises into one string extra and sends the day plan to a paired wearable before starting
 * ExerciseActivity.
 */
package walking.workout.weightloss.exercise_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdError;
import ads.AdRequest;
import ads.FullScreenContentCallback;

import storage.PrefsUtil;


import androidx.appcompat.app.AppCompatActivity;

import fe.ExerciseListAdLoadCallback;
import fe.ExerciseAdapter;

import interstitial.InterstitialAd;

import java.util.Locale;
import java.util.Random;

import qe.DayPlanRequest;

import wearable.WearableLink;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

import app.ui.settings.Exercise;
import app.ui.settings.WorkoutPack;

public class ExerciseListActivity extends AppCompatActivity {
    public WorkoutPack pack;
    public RecyclerView recyclerView;
    public ImageView toolbarImage;
    public String packName = "";
    /**
     * Stored as dateClicked on a plain start and sent to the wearable as dayNumber + 1; stays 0
     * when the Intent has no noOfDaysVal extra.
     */
    public int dayNumber = 0;
    /**
     * Compared against the string "true", not parsed as a boolean; any other value shows the
     * ordinary start button.
     */
    public String itemPremium = "true";
    public CollapsingToolbarLayout collapsingToolbar;
    public SharedPreferences prefs;
    /**
     * Never assigned in this class; while it is null, showAdThenLaunch takes the no-ad branch and
     * launches at once.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_list);
        // Every flag and counter this activity reads or writes lives in this one private
        // preferences file.
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The extra keys here must match the ones the launching screen uses; pack is read as a
        // Serializable WorkoutPack.
        pack = (WorkoutPack) getIntent().getSerializableExtra("pack_extra");
        dayNumber = getIntent().getIntExtra("noOfDaysVal", 0);
        itemPremium = getIntent().getStringExtra("itemPremium");
        packName = getIntent().getStringExtra("pack_name");
        Button start = (Button) findViewById(R.id.startButton);
        CardView premiumStart = (CardView) findViewById(R.id.premiumStart);
        LinearLayout musicButton = (LinearLayout) findViewById(R.id.musicButton);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarImage = (ImageView) findViewById(R.id.collapsing_toolbar_bg);

        try {
            // Any one of the three purchase or subscription flags is enough to skip the
            // interstitial request.
            boolean no_ads = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
            if (!no_ads) {
                AdRequest adRequest = new AdRequest(new AdRequest.AdRequestBuilder());

                // The ad unit ID comes from a string resource, and the load result goes to an
                // ExerciseListAdLoadCallback built with this activity.
                InterstitialAd.load(ExerciseListActivity.this,
                        getResources().getString(R.string.interstitial_ad_id), adRequest,
                        new ExerciseListAdLoadCallback(ExerciseListActivity.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so a failure setting the title or fonts does not stop the image,
        // buttons or list from being set up.
        try {
            Log.d("aefwe", pack.title);
            collapsingToolbar.setTitle(pack.title);
            collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
            collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, R.font.roboto_regular));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Glide shows the placeholder while the remote image loads; with no URL the
            // placeholder is set directly.
            if (pack.imageUrl != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                        .load(pack.imageUrl)
                        .placeholder(R.drawable.pack_image_placeholder);
                requestBuilder.into(toolbarImage);
            } else {
                toolbarImage.setImageResource(R.drawable.pack_image_placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens whichever app handles the music category; if no app matches,
                    // startActivity throws and the catch below absorbs it.
                    Intent i = Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC
                    );
                    startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Premium packs show only the premium card and non-premium packs only the normal button,
        // so each tap path matches the pack type.
        if (itemPremium.equals("true")) {

            start.setVisibility(View.GONE);
            premiumStart.setVisibility(View.VISIBLE);
        } else {
            start.setVisibility(View.VISIBLE);
            premiumStart.setVisibility(View.GONE);
        }

        premiumStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two start views pass different method strings, and launchExercise branches
                // on them.
                showAdThenLaunch("premiumStart");

            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdThenLaunch("startButton");

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.exercisesRecyclerView);

        // Fixed size, a cache of 20 item views and a high-quality drawing cache trade memory for
        // smoother scrolling of the exercise rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // The adapter gets the pack's exercises and its loop value from the same WorkoutPack as
        // the start buttons.
        ExerciseAdapter adapter = new ExerciseAdapter(this, pack.exercises, pack.loop);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Shows an ad only when adShowCounter is at least 3, an ad object exists, showAds is true and
     * no purchase or subscription flag is set; otherwise it adds one to the counter and launches.
     * From 0 the taps go 0 to 1, 1 to 2 and 2 to 3, and the fourth tap can show the ad. If the ad
     * cannot show at 3, the counter reaches 4 and the final check passes 1 to PrefsUtil.putInt.
     */
    public void showAdThenLaunch(String startMethod) {
        // Check if ads should be shown
        if (prefs.getInt("adShowCounter", 0) >= 3 && interstitialAd != null && prefs.getBoolean("showAds", false) && !prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {
            // Passes 1 for the counter to PrefsUtil before showing, so the next ad needs the
            // counter to climb back to 3.
            PrefsUtil.putInt(prefs, "adShowCounter", 1);

            // The exercise is launched only from these callbacks in this branch, so the callback
            // must be set before show() or the tap would never start anything.
            interstitialAd.setCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    launchExercise(startMethod);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    launchExercise(startMethod);
                }
            });

            interstitialAd.show(ExerciseListActivity.this);
            // Analytics logging is wrapped so a failure there cannot affect the ad flow.
            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(this).logEvent("AdShownInExerciseList", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Increment ad counter
            int count = prefs.getInt("adShowCounter", 0);
            count++;
            // apply() updates the in-memory value at once, so the reset check below already sees
            // the new count.
            prefs.edit().putInt("adShowCounter", count).apply();

            // If no ad should be shown, just launch the exercise
            launchExercise(startMethod);
        }

        // Reset ad counter if it's reached a certain number
        if (prefs.getInt("adShowCounter", 0) >= 4) {
            // Catches the case where the counter reached 4 because the ad conditions failed at 3.
            PrefsUtil.putInt(prefs, "adShowCounter", 1);
        }
    }

    /**
     * Both branches share the same steps: a 35 ms vibration, nothing when the pack has no
     * exercises, the main screen for premium packs and ExerciseActivity otherwise. The
     * premiumStart branch also records PremiumBuyFrom, and the other branch stores dateClicked
     * first.
     */
    public void launchExercise(String startMethod) {
        if (startMethod.equals("premiumStart")) {
            try {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // API 26 and later use a one-shot VibrationEffect; older versions use the plain
                // millisecond overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (v != null)
                        v.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    if (v != null)
                        v.vibrate(35);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                // With an empty exercise list no screen is started and the tap only vibrates.
                if (pack.exercises.size() > 0) {
                    Intent iStartEx;
                    if (itemPremium.equals("true")) {
                        // Records where the premium page was opened from before leaving for
                        // MainActivity.
                        prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromExerciseListStart").apply();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(this).logEvent("ExerciseListStartPremiumPage", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Random rn = new Random();
                        // nextInt(3) gives 0, 1 or 2; only 2 (one chance in three) sends
                        // fromCardNotifyPremium, while 0 or 1 send fromCardView.
                        int answer = rn.nextInt(3);
                        if (answer != 0 && answer != 1) {
                            iStartEx = new Intent(this, MainActivity.class);
                            iStartEx.putExtra("fromCardView", "fromCardNotifyPremium");
                        } else {
                            iStartEx = new Intent(this, MainActivity.class);
                            iStartEx.putExtra("fromCardView", "fromCardView");
                        }
                    } else {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(this).logEvent("ExerciseListStartWorkout", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        iStartEx = new Intent(this, ExerciseActivity.class);

                        // Zeroes the position, duration, time and MET sum and sets the playback
                        // flags so ExerciseActivity starts a fresh run instead of resuming.
                        prefs.edit().putInt("currentExercisePosition", 0).apply();
                        prefs.edit().putInt("currentDuration", 0).apply();
                        prefs.edit().putLong("totalWorkoutTime", 0).apply();
                        prefs.edit().putFloat("metValueSum", 0).apply();
                        prefs.edit().putBoolean("walked", true).apply();
                        prefs.edit().putBoolean("isPlaying", false).apply();
                        prefs.edit().putBoolean("fromBottomSheet", false).apply();
                        prefs.edit().putBoolean("exerciseExit", true).apply();
                        // Reads back true right away because apply() updates the in-memory map
                        // before writing to disk.
                        Log.d("walkingdata", "walked after " + prefs.getBoolean("walked", false));
                        // Fields are joined with ";%;", exercises with "|^|"
                        String exString = "";
                        // Each exercise becomes
                        // name;%;imageUrl;%;duration;%;metValue;%;description followed by |^|, so
                        // two exercises give two records, each ending in the separator.
                        for (Exercise temp : pack.exercises) {
                            String exAsString =
                                    temp.name + ";%;" + temp.imageUrl + ";%;"
                                            + temp.duration  + ";%;" + temp.metValue + ";%;" + temp.description;
                            exString += exAsString + "|^|";
                        }
                        iStartEx.putExtra("exercises", exString);
                        // The receiving screen reads these keys along with the exercises string;
                        // exerciseStart marks a new start.
                        iStartEx.putExtra("isHero", pack.isHero);
                        iStartEx.putExtra("totalDuration", pack.durationSeconds);
                        iStartEx.putExtra("loop", pack.loop);
                        iStartEx.putExtra("imageUrl", pack.imageUrl);
                        iStartEx.putExtra("pack_name", packName);
                        iStartEx.putExtra("exerciseStart", true);

                        try {
                            // Day numbers go out one higher, so a dayNumber of 0 is sent as "1".
                            DayPlanRequest planRequest = new DayPlanRequest(String.valueOf(dayNumber + 1), packName);
                            WearableLink wearableConnection = new WearableLink(getApplicationContext(), 1);
                            // Any failure building or sending the wearable message is caught
                            // silently, so the workout still starts without a paired device.
                            wearableConnection.send(planRequest, "/sync-dayplan");
                        } catch (Exception e) {

                        }
                    }
                    // Starts either MainActivity or ExerciseActivity, whichever the premium check
                    // chose.
                    startActivity(iStartEx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Stores the selected day before launching so it is available once the workout
                // screen opens.
                prefs.edit().putInt("dateClicked", dayNumber).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (v != null)
                        v.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    if (v != null)
                        v.vibrate(35);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                if (pack.exercises.size() > 0) {
                    Intent iStartEx;
                    // Unlike the premium-card branch, this path does not write PremiumBuyFrom
                    // before opening the main screen.
                    if (itemPremium.equals("true")) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(this).logEvent("ExerciseListStartPremiumPage", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Random rn = new Random();
                        // Same one-in-three split as above: only 2 gives fromCardNotifyPremium.
                        int answer = rn.nextInt(3);
                        if (answer != 0 && answer != 1) {
                            iStartEx = new Intent(this, MainActivity.class);
                            iStartEx.putExtra("fromCardView", "fromCardNotifyPremium");
                        } else {
                            iStartEx = new Intent(this, MainActivity.class);
                            iStartEx.putExtra("fromCardView", "fromCardView");
                        }
                    } else {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", Locale.getDefault().getLanguage());
                            FirebaseAnalytics.getInstance(this).logEvent("ExerciseListStartWorkout", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        iStartEx = new Intent(this, ExerciseActivity.class);

                        // Same progress reset as the premium-card branch, in a different order;
                        // all values are zeroed or set before startActivity.
                        prefs.edit().putBoolean("isPlaying", false).apply();
                        prefs.edit().putBoolean("fromBottomSheet", false).apply();
                        prefs.edit().putInt("currentDuration", 0).apply();
                        prefs.edit().putInt("currentExercisePosition", 0).apply();
                        prefs.edit().putLong("totalWorkoutTime", 0).apply();
                        prefs.edit().putFloat("metValueSum", 0).apply();
                        prefs.edit().putBoolean("walked", true).apply();
                        prefs.edit().putBoolean("exerciseExit", true).apply();
                        Log.d("walkingdata", "walked after " + prefs.getBoolean("walked", false));
                        // Fields are joined with ";%;", exercises with "|^|"
                        String exString = "";
                        // Uses the same ;%; and |^| layout as the other branch, so both paths feed
                        // ExerciseActivity the same format.
                        for (Exercise temp : pack.exercises) {
                            String exAsString =
                                    temp.name + ";%;" + temp.imageUrl + ";%;"
                                            + temp.duration  + ";%;" + temp.metValue + ";%;" + temp.description;
                            exString += exAsString + "|^|";
                        }
                        iStartEx.putExtra("exercises", exString);
                        iStartEx.putExtra("isHero", pack.isHero);
                        iStartEx.putExtra("totalDuration", pack.durationSeconds);
                        iStartEx.putExtra("loop", pack.loop);
                        iStartEx.putExtra("imageUrl", pack.imageUrl);
                        iStartEx.putExtra("pack_name", packName);
                        iStartEx.putExtra("exerciseStart", true);

                        try {
                            // Sends the same one-higher day and pack name to the wearable path
                            // /sync-dayplan.
                            DayPlanRequest planRequest = new DayPlanRequest(String.valueOf(dayNumber + 1), packName);
                            WearableLink wearableConnection = new WearableLink(getApplicationContext(), 1);
                            wearableConnection.send(planRequest, "/sync-dayplan");
                        } catch (Exception e) {

                        }
                    }
                    startActivity(iStartEx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
