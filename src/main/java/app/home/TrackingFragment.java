/*
 * Builds the home tracking screen. It inflates a layout, writes today's date, fills a water card
 * from stored preferences and a step card from fitness history, and wires card clicks to analytics
 * events and to activities or fragment swaps. State used across callbacks lives in public fields:
 * the prefs handle, the loaded interstitial ad, the fitness options and the stepTrackPending flag.
 * onCreateView must run first, because it sets prefs and fitOptions, which onResume, the click
 * listeners and checkStepCount all read. A step read starts in checkStepCount, either at creation
 * when permission is already granted, from the step card click, or from onActivityResult after
 * request code 4097 returns OK.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdError;
import ads.AdRequest;

import storage.PrefsUtil;

import api.Tasks;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import you.YouFragment;

import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskExecutors;

import fitness.Fitness;
import fitness.FitnessHistoryApi;
import fitness.FitnessOptions;
import fitness.HistoryResultMapper;

import auth.FitnessPermissions;

import articles.ArticlesFragment;

import field.FitField;

import request.HistoryReadRequest;

import walking.workout.weightloss.R;
import walking.workout.weightloss.StepCalculator;
import walking.workout.weightloss.settings.SettingsActivity;
import walking.workout.weightloss.water_tracking.WaterTracking;

/**
 * Fragment for the home tab. Most view lookups and setup steps sit in their own try blocks, so a
 * missing view or a failing call skips only that step and the rest of the screen is still built.
 */
public class TrackingFragment extends Fragment {

    /**
     * Inflated layout, kept so that views can still be looked up after onCreateView returns.
     */
    public View rootView = null;
    /**
     * Step bar whose max is set to 4000 in onCreateView, so a larger step total shows as a full
     * bar because ProgressBar clamps progress to its max.
     */
    public ProgressBar stepTrackProgress;
    public ProgressBar waterTrackProgress = null;
    public TextView walkCountText;
    public TextView waterLevelText = null;
    /**
     * Raised only by the step card click. While it is true, the next successful step read opens a
     * dialog or the step screen and clears it. Reads that run while it is false only refresh the
     * numbers.
     */
    public boolean stepTrackPending = false;
    /**
     * Set by the load callback on success and reset to null on failure. It stays null when any
     * purchase or subscription flag is set, because loading is skipped then.
     */
    public InterstitialAd interstitialAd = null;
    public ImageView settingsImageOne;
    public ImageView settingsImageTwo;
    public TextView settingsText;
    public SharedPreferences prefs;
    /**
     * Read from the is_phone bool resource and used to pick which navigation view the plan card
     * click updates. It keeps true if the resource lookup throws.
     */
    public boolean isPhone = true;
    /**
     * Options for step count delta and its aggregate. The same object is used both to check
     * fitness permission and to request it.
     */
    public FitnessOptions fitOptions;
    public TextView calorieAmountText;
    public TextView todaysDateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tracking, container, false);

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Every flag, counter and stored value this class reads or writes goes through this one
        // private preferences file.
        prefs = requireContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // An ad is preloaded only when none of the three paid flags is set. A missing key counts
        // as false, so a fresh install loads ads.
        if(!prefs.getBoolean("purchased", false) &&
                !prefs.getBoolean("monthlySubscribed", false) &&
                !prefs.getBoolean("sixMonthSubscribed", false)) {
            String id = requireActivity().getResources().getString(R.string.interstitial_ad_id);
            AdRequest.AdRequestBuilder adRequestBuilder = new AdRequest.AdRequestBuilder();
            AdRequest adRequest = new AdRequest(adRequestBuilder);
            // Loading finishes later on its own, so interstitialAd can still be null when the plan
            // card is first tapped.
            InterstitialAd.load(requireActivity(), id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(AdError adError) {
                    // Handle the error.
                    Log.d("showYouAds", adError.toString());
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd2) {
                    interstitialAd = interstitialAd2;
                    Log.i("showYouAds", "onAdLoaded");
                }
            });
        }

        // Both data types are added with the same second argument, 0.
        FitnessOptions.FitnessOptionsBuilder fitnessOptionsBuilder = new FitnessOptions.FitnessOptionsBuilder();
        DataType dataType = DataType.TYPE_STEP_COUNT_DELTA;
        fitnessOptionsBuilder.addDataType(dataType, 0);
        fitnessOptionsBuilder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 0);
        fitOptions = new FitnessOptions(fitnessOptionsBuilder);

        // These locals start as null so that the later null checks on storiesCard,
        // settingsCardView and todayPlanCardview can tell when the layout lacks a view or the
        // lookup block threw before reaching it.
        CardView stepTrackCardView = null;
        CardView waterTrackCardView = null;
        CardView storiesCard = null;
        CardView settingsCardView = null;
        RelativeLayout todayMealCardview = null;
        View todayPlanCardview = null;
        TextView storiesText;
        TextView keepMovingText;
        ImageView storiesImageView;

        try {
            stepTrackCardView = rootView.findViewById(R.id.stepTrackCardView);
            todayMealCardview = rootView.findViewById(R.id.todaysMeal);
            todayPlanCardview = rootView.findViewById(R.id.planView);
            waterTrackCardView = rootView.findViewById(R.id.waterRemainderCard);
            storiesCard = rootView.findViewById(R.id.storiesCard);
            settingsCardView = rootView.findViewById(R.id.settingsCardView);
            todaysDateText = rootView.findViewById(R.id.todaysDate);
            storiesText = rootView.findViewById(R.id.StoriesText);
            keepMovingText = rootView.findViewById(R.id.keepMovingText);
            storiesImageView = rootView.findViewById(R.id.storiesImageView);
            settingsImageOne = rootView.findViewById(R.id.settingsImageOne);
            settingsImageTwo = rootView.findViewById(R.id.settingsImageTwo);
            settingsText = rootView.findViewById(R.id.settingsText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.getDefault()); // the day of the week spelled out completely

            Date today = Calendar.getInstance().getTime();

            DateFormat mediumDateFormat = DateFormat.getDateInstance(
                    DateFormat.MEDIUM,
                    Locale.getDefault()
            );

            // Joins the full weekday name, a comma and a space, and the locale's medium date. A
            // failure here only logs and leaves the date view as it is in the layout.
            String str = simpleDateformat.format(today)+", "+mediumDateFormat.format(today);
            todaysDateText.setText(str);
            Log.d("afeeeeg", "day: "+str);
        } catch (Exception e) {
            Log.d("afeeeeg", "day error: "+e);
        }


        try {
            stepTrackProgress = rootView.findViewById(R.id.stepTrackProgress);
            // Both bars use a 0 to 4000 scale and start at 0. Real values are filled in further
            // down and by the step callback.
            stepTrackProgress.setMax(4000);
            stepTrackProgress.setIndeterminate(false);
            stepTrackProgress.setProgress(0);

            waterTrackProgress = rootView.findViewById(R.id.waterTrackProgress);
            waterTrackProgress.setMax(4000);
            waterTrackProgress.setIndeterminate(false);
            waterTrackProgress.setProgress(0);

            walkCountText = rootView.findViewById(R.id.walkCountText);
            // loadRobotoTypeface creates a new Typeface from the asset on each call, so this block
            // creates four.
            walkCountText.setTypeface(loadRobotoTypeface(requireContext())); //Set Typeface

            storiesText = rootView.findViewById(R.id.storiesBelowText);
            storiesText.setTypeface(loadRobotoTypeface(requireContext()));

            calorieAmountText = rootView.findViewById(R.id.calorieAmountText);
            calorieAmountText.setTypeface(loadRobotoTypeface(requireContext()));

            waterLevelText = rootView.findViewById(R.id.waterLevelText);
            waterLevelText.setTypeface(loadRobotoTypeface(requireContext())); //Set Typeface
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The step card is hidden for two listed package names and shown for every other
            // package. A null stepTrackCardView ends in the catch, so visibility is left as it is.
            if(requireActivity().getPackageName().equals("jump.rope.workout.counter") ||
                    requireActivity().getPackageName().equals("cycling.tracker.weightloss")) {
                stepTrackCardView.setVisibility(View.GONE);
            } else {
                stepTrackCardView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the empty default, the calorie line keeps its layout visibility until a total has
        // been stored. The stored string is shown as it is, after the localized label.
        String totalCalorieAmount = prefs.getString("totalCalorieAmount","");
        if(totalCalorieAmount != null && !totalCalorieAmount.equals("")){
            calorieAmountText.setVisibility(View.VISIBLE);
            calorieAmountText.setText(getResources().getString(R.string.total_calorie_amount)+" : "+totalCalorieAmount);
        }

        try {
            // todaysTotal drives the water bar on the same 0 to 4000 scale and the text, with
            // digit grouping: 2500 shows as "2,500". Only Resources.NotFoundException is caught in
            // this block.
            int whichProgress = prefs.getInt("todaysTotal", 0);
            waterTrackProgress.setProgress(whichProgress);
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String formatted = formatter.format(whichProgress);
            waterLevelText.setText(getResources().getString(R.string.water_track_text,formatted));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            // With permission already granted, steps load right away while stepTrackPending is
            // false, so only the numbers update. Otherwise the walk placeholder string is shown.
            if(FitnessPermissions.hasPermissions(FitnessPermissions.getAccount(requireContext()), fitOptions)) {
                checkStepCount();
            } else {
                walkCountText.setText(requireContext().getResources().getString(R.string.walk_amount));
            }
        } catch (Resources.NotFoundException exception) {
            exception.printStackTrace();
        }

        try {
            // With English and a package outside the three listed, the first settings image and
            // the stories card are shown. Any other language, or one of those packages, shows the
            // second image with a text label and hides the stories card.
            String language = prefs.getString("lang", "en");
            if(language.equals("en") && !requireActivity().getPackageName().equals("jogging.workout.weightloss") && !requireActivity().getPackageName().equals("running.workout.weightloss") && !requireActivity().getPackageName().equals("cycling.tracker.weightloss")) {
                settingsImageOne.setVisibility(View.VISIBLE);
                settingsImageTwo.setVisibility(View.GONE);
                settingsText.setVisibility(View.GONE);
                if(storiesCard != null){
                    storiesCard.setVisibility(View.VISIBLE);
                }
            } else {
                settingsImageOne.setVisibility(View.GONE);
                settingsImageTwo.setVisibility(View.VISIBLE);
                settingsText.setVisibility(View.VISIBLE);
                if(storiesCard != null){
                    storiesCard.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // Each card click first logs an analytics event tagged with the current language, then
            // acts. The two steps use separate try blocks, so a logging failure still lets the
            // navigation run.
            waterTrackCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle bundle_o = new Bundle();
                        bundle_o.putString("language", prefs.getString("lang", "en"));
                        FirebaseAnalytics.getInstance(requireActivity()).logEvent("WaterCardClicked",bundle_o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent waterIntent = new Intent(requireActivity(), WaterTracking.class);
                        startActivity(waterIntent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(storiesCard != null){
            try {
                storiesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bundle bundle_o = new Bundle();
                            bundle_o.putString("language", prefs.getString("lang", "en"));
                            FirebaseAnalytics.getInstance(requireActivity()).logEvent("StoriesHomeCardClicked",bundle_o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // If the host activity has no nav_view, the lookup returns null.
                            // setSelectedItemId then throws into the catch, and the articles
                            // fragment is not swapped in.
                            BottomNavigationView navView = requireActivity().findViewById(R.id.nav_view);
                            Fragment articleFragment = new ArticlesFragment();
                            navView.setSelectedItemId(R.id.articleItem);
                            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // replace removes whatever fragment is in fragment_container, this one
                            // included, before adding the articles fragment. commit runs the
                            // change asynchronously.
                            transaction.replace(R.id.fragment_container, articleFragment);
                            transaction.commit();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(settingsCardView != null){
            try {
                settingsCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bundle bundle_o = new Bundle();
                            bundle_o.putString("language", prefs.getString("lang", "en"));
                            FirebaseAnalytics.getInstance(requireActivity()).logEvent("SettingsCardClicked",bundle_o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Settings open as a separate activity on top, so this fragment stays
                            // in place underneath.
                            Intent intent = new Intent(requireActivity(), SettingsActivity.class);
                            requireActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            stepTrackCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle bundle_o = new Bundle();
                        bundle_o.putString("language", prefs.getString("lang", "en"));
                        FirebaseAnalytics.getInstance(requireActivity()).logEvent("StepTrackCardClicked",bundle_o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The flag is raised before either branch. That way the read that follows,
                        // whether direct or via onActivityResult after the permission flow, opens
                        // the dialog or the step screen.
                        stepTrackPending = true;
                        if (!FitnessPermissions.hasPermissions(FitnessPermissions.getAccount(requireContext()), fitOptions)) {
                            // Request code 4097 has to match the code that onActivityResult
                            // checks, or the step read after a grant never starts.
                            FitnessPermissions.requestPermissions(requireActivity(), 4097, FitnessPermissions.getAccount(requireContext()), fitOptions);
                        } else {
                            checkStepCount();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(todayPlanCardview != null){
            try {
                todayPlanCardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Bundle bundle_o = new Bundle();
                            bundle_o.putString("language", prefs.getString("lang", "en"));
                            FirebaseAnalytics.getInstance(requireActivity()).logEvent("TodayPlanInHomeClicked",bundle_o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The ad callback is attached on every click, before deciding whether to
                        // show, and is tagged with "todayPlan".
                        if (interstitialAd != null) {
                            interstitialAd.setCallback(new TodayPlanAdCallback(TrackingFragment.this, "todayPlan"));
                        }

                        // An ad is shown only when the counter has reached 3, an ad is loaded,
                        // showAds is true and no paid flag is set. From 0, clicks one to three
                        // take the else branch and raise the counter to 3. Click four shows the ad
                        // and stores 1, so after that every third click shows an ad while the
                        // other conditions hold. This branch does not navigate by itself.
                        if(prefs.getInt("adShowCounter",0) >= 3 && interstitialAd != null
                                && prefs.getBoolean("showAds", false)
                                && !prefs.getBoolean("purchased", false)
                                && !prefs.getBoolean("monthlySubscribed", false)
                                && !prefs.getBoolean("sixMonthSubscribed", false)) {
                            PrefsUtil.putInt(prefs, "adShowCounter", 1);
                            interstitialAd.show(requireActivity());
                            try {
                                Bundle bundle_o = new Bundle();
                                bundle_o.putString("language", prefs.getString("lang", "en"));
                                FirebaseAnalytics.getInstance(requireActivity()).logEvent("AdShownInYouHomeCardsClick",bundle_o);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            // Any click that shows no ad advances the counter and navigates,
                            // including when no ad is loaded or showAds is false. So the counter
                            // keeps growing past 3 while those conditions block the ad.
                            int counter = prefs.getInt("adShowCounter",0);
                            counter++;
                            PrefsUtil.putInt(prefs, "adShowCounter", counter);
                            try {
                                // Phones select the item on the bottom bar. Tablets uncheck
                                // trackItem and check youItem in the side navigation menu by hand.
                                if(isPhone) {
                                    BottomNavigationView navView = requireActivity().findViewById(R.id.nav_view);
                                    navView.setSelectedItemId(R.id.youItem);
                                } else {
                                    NavigationView tabletNavView = requireActivity().findViewById(R.id.navigation_view);
                                    tabletNavView.getMenu().findItem(R.id.trackItem).setChecked(false);
                                    tabletNavView.getMenu().findItem(R.id.youItem).setChecked(true);
                                }
                                // A new YouFragment replaces the container content. As above, the
                                // commit runs asynchronously.
                                Fragment fragment = new YouFragment();
                                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.fragment_container, fragment);
                                transaction.commit();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // Refreshes the water card from todaysTotal, then zeroes the display on a new day. The null
        // checks cover views that were never set.
        try {
            int whichProgress = prefs.getInt("todaysTotal", 0);
            if(waterTrackProgress != null) {
                waterTrackProgress.setProgress(whichProgress);
            }
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String formatted = formatter.format(whichProgress);
            if(waterLevelText != null) {
                waterLevelText.setText(getResources().getString(R.string.water_track_text,formatted));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Both dates are formatted and parsed with the same day-level pattern, so time of day
        // drops out and only calendar days are compared.
        Date today = Calendar.getInstance().getTime();
        //get current date time with Calendar()
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String currentDate = formatDate.format(today);
        String currentDatePrefs = prefs.getString("fCurrentDate","");
        // With no stored date nothing is reset. A stored date that does not parse only logs.
        if(currentDatePrefs != null && !currentDatePrefs.equals("")) {
            try {
                Date prefsDate = formatDate.parse(currentDatePrefs);
                Date currentDateDate = formatDate.parse(currentDate);
                // Only a current day later than the stored one zeroes the display. The stored
                // todaysTotal itself is not written here, so the next read of it still returns the
                // old value.
                if(currentDateDate.getTime() > prefsDate.getTime()) {
                    Log.d("wefaraefw", "changing value, "+getResources().getString(R.string.water_track_text,"0"));
                    waterTrackProgress.setProgress(0);
                    waterLevelText.setText(getResources().getString(R.string.water_track_text,"0"));
                    Log.d("wefaraefw", "changed value, "+getResources().getString(R.string.water_track_text,"0"));
                }
            } catch (ParseException e) {
                Log.d("wefaraefw", "error "+e.getMessage());
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    /**
     * Left empty: all view setup happens in onCreateView, and the base implementation does nothing
     * with these arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Asks the history client for the step total and shows it on the step card. The result
     * listeners run on the main thread. Any exception while building the request or the client is
     * logged, and the step card keeps its current text.
     */
    public final void checkStepCount() {
        try {
            Calendar cal = Calendar.getInstance();
            Date now = new Date();
            cal.setTime(now);
            // endTime is now and startTime is six days earlier. Both go to the request builder,
            // which buckets by one day.
            long endTime = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_WEEK, -6);
            long startTime = cal.getTimeInMillis();

            DateFormat.getDateInstance();

            HistoryReadRequest.HistoryReadRequestBuilder requestBuilder = new HistoryReadRequest.HistoryReadRequestBuilder();
            DataType stepDataType = DataType.TYPE_STEP_COUNT_DELTA;
            requestBuilder.aggregate(stepDataType, DataType.AGGREGATE_STEP_COUNT_DELTA);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            requestBuilder.startTimeMillis = unit.toMillis(startTime);
            requestBuilder.endTimeMillis = unit.toMillis(endTime);
            requestBuilder.bucketByTime(1, TimeUnit.DAYS); //bucket by time span
            requestBuilder.build();

            // mClient supplies the account for the total read below. The account is looked up from
            // the activity at the moment of the call.
            GoogleApi mClient = Fitness.getHistoryClient(requireActivity(), FitnessPermissions.getAccount(requireActivity()));

            // The total read for the step delta type is turned into a Task of DataSet through
            // HistoryResultMapper, so success and failure can be handled with listeners.
            Task<DataSet> response = Tasks.toTask(FitnessHistoryApi.HISTORY.readTotal(mClient.account, stepDataType,
                    false), HistoryResultMapper.INSTANCE);
            OnSuccessListener<DataSet> successListener = new OnSuccessListener<DataSet>() {
                @Override
                public void onSuccess(DataSet result) {
                    try {
                        int total;
                        // An empty result or a first entry with no points counts as zero steps.
                        // Otherwise the steps field of the first point is read as an int.
                        if (result.isEmpty() || result.getDataPoints().isEmpty()) {
                            total = 0;
                        } else {
                            // For example, if the first point holds 3200 steps, the bar is set to
                            // 3200 of 4000 and the text receives "3,200".
                            total = result.getDataPoints().get(0).getValue(FitField.STEPS).asInt();
                        }
                        // Progress and text are updated on every success, whether or not a click
                        // is pending.
                        stepTrackProgress.setProgress(total);
                        DecimalFormat formatter = new DecimalFormat("#,###,###");
                        String formatted = formatter.format(total);
                        walkCountText.setText(getResources().getString(R.string.step_counter,formatted));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Empty data goes to the dialog branch and anything else goes to the step
                    // screen branch. Both return early when no click is pending. A set that has
                    // entries but no points shows zero yet still takes the step screen branch.
                    if(result.isEmpty()){
                        if(!stepTrackPending){
                            return;
                        }
                        try {
                            // The flag is cleared before the dialog is built, so a failure while
                            // building or showing it does not bring the dialog back on the next
                            // read.
                            stepTrackPending = false;
                            AlertDialog alertDialog = new AlertDialog.Builder(requireContext())
                                    .create();
                            alertDialog.setMessage(getString(R.string.download_google_fit));

                            // The OK button hands this fragment to DownloadFitDialogListener,
                            // which handles the press.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DownloadFitDialogListener(TrackingFragment.this));
                            alertDialog.show();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        if(!stepTrackPending){
                            return;
                        }
                        try {
                            Intent stepIntent = new Intent(requireActivity(), StepCalculator.class);
                            startActivity(stepIntent);
                            // The flag is cleared only after startActivity returns. If the launch
                            // throws, it stays set and the next successful read tries again.
                            stepTrackPending = false;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            };
            // Both listeners run on the main thread, which lets the success callback touch views
            // and start activities directly.
            Executor mainThread = TaskExecutors.MAIN_THREAD;
            response.addOnSuccessListener(mainThread, successListener);
            response.addOnFailureListener(mainThread, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failure is only logged, and the step card keeps its earlier values.
                    Log.w("oneweekstepcount", "There was a problem getting the step count.", e);
                }
            });
        } catch (Exception e) {
            Log.d("oneweekstepcount", "fitness error "+e);
        }
    }

    /**
     * Re-reads is_phone so that later plan card clicks pick the navigation view matching the new
     * configuration. A lookup failure keeps the previous value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Loads the bundled Roboto regular font from the onboarding assets folder. It throws if the
     * asset cannot be read, and each caller in onCreateView catches that in its surrounding try
     * block.
     */
    public Typeface loadRobotoTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "onboarding/Roboto-Regular.ttf");
    }

    /**
     * Only an OK result with request code 4097, the code the step card sends, starts another step
     * read. Other codes and canceled results are ignored. The pending flag set by the click still
     * holds, so this read can open the step screen or the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4097) {
                try {
                    checkStepCount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
