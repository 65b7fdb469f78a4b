/*
 * Builds the settings screen in one pass of onCreateView. It inflates the layout, opens the
 * "prefs.xml" preferences, and derives the premium state and the two notification toggles from
 * them. It then gives the text views a Roboto typeface and attaches a click handler to each card.
 * Most cards share SettingsClickListener or FeatureClickListener, picked by an action code, while
 * language, my plan and water reminders use inline listeners. The prefs and notificationStatus
 * fields are public because SettingsClickListener reads and updates them when its card is tapped.
 */
package app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.language.LanguageActivity;

public class SettingsFragment extends Fragment {
    /**
     * Passed as the getSharedPreferences mode; 0 is the value of Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_MODE = 0;
    public SharedPreferences prefs;
    public View rootView;
    /**
     * On/off labels for workout and water reminders. Both are assigned inside the typeface block
     * of onCreateView and stay null if a lookup there fails first.
     */
    public TextView notificationStatus, waterStatus;
    /**
     * Read once in onCreateView, with an absent key counting as on; the click handlers read the
     * preferences again rather than these fields.
     */
    public boolean notificationOn = true, waterNotificationOn = true;
    public boolean isPremium = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);
        // PlanAdapter opens this same file, so plan keys and purchase flags live side by side.
        prefs = requireContext().getSharedPreferences("prefs.xml", DEFAULT_MODE);
        // The user counts as premium if any one of the three purchase or subscription flags is
        // set.
        isPremium = prefs.getBoolean("purchased", false) ||
                prefs.getBoolean("monthlySubscribed", false) ||
                prefs.getBoolean("sixMonthSubscribed", false);
        notificationOn = prefs.getBoolean("notificationWorkout", true);
        waterNotificationOn = prefs.getBoolean("WaterNotification", true);

        CardView tellFriendLayout = rootView.findViewById(R.id.tellFriendRelative);
        CardView PrivacyPolicy = rootView.findViewById(R.id.privacyPolicy);
        CardView TermsOfUse = rootView.findViewById(R.id.TermsOfUse);
        CardView InstagramLayout = rootView.findViewById(R.id.InstagramRelative);
        CardView RateApp = rootView.findViewById(R.id.RateApp);
        CardView NeedHelpLayout = rootView.findViewById(R.id.NeedHelpRelative);
        CardView moreAppsRelative = rootView.findViewById(R.id.moreappsRelative);
        CardView fbShare = rootView.findViewById(R.id.fbShare);
        CardView removeAds = rootView.findViewById(R.id.RemoveAds);
        CardView autoMayLayout = rootView.findViewById(R.id.autoMay);
        CardView waterLayout = rootView.findViewById(R.id.water);
        CardView changePrefs = rootView.findViewById(R.id.changePrefs);
        CardView changeLanguage = rootView.findViewById(R.id.changelanguage);
        CardView StepTrack = rootView.findViewById(R.id.stepTrack);
        CardView myPlan = rootView.findViewById(R.id.myPlan);
        // Starts as null so the ripple step below still has a value if the lookup throws;
        // findViewById itself returns null for an id that is not in the layout.
        CardView highquality = null;

        try {
            highquality = rootView.findViewById(R.id.highquality);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PackageInfo pInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            // Shown as "Version " followed by the package's versionName.
            String version = "Version " + pInfo.versionName;
            TextView VersionTextView = rootView.findViewById(R.id.version);
            VersionTextView.setText(version);
            // loadRobotoTypeface builds a new Typeface from the asset on every call, once per text
            // view here.
            VersionTextView.setTypeface(loadRobotoTypeface(requireContext()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // One try covers all these lookups, so a missing view skips every step after it. That
        // includes assigning notificationStatus and waterStatus, which later code and
        // SettingsClickListener rely on.
        try {
            ((TextView) rootView.findViewById(R.id.privacyPolicyText1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.TermsOfUseText1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.fbSharetext1)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.changelanguageText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text2)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.textTag)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text5)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.watertext5)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text3)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.text4)).setTypeface(loadRobotoTypeface(requireContext()));
            TextView removeAdsText1 = rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText1.setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.changePlanText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.autoMayText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.changePrefsText)).setTypeface(loadRobotoTypeface(requireContext()));
            ((TextView) rootView.findViewById(R.id.stepTrackText)).setTypeface(loadRobotoTypeface(requireContext()));
            notificationStatus = rootView.findViewById(R.id.autoMayarrow);
            notificationStatus.setTypeface(loadRobotoTypeface(requireContext()));
            waterStatus = rootView.findViewById(R.id.waterarrow);
            waterStatus.setTypeface(loadRobotoTypeface(requireContext()));

            try {
                // Mark premium users and disable the "Remove Ads" card
                if (isPremium) {
                    removeAdsText1.setText(getString(R.string.premium_user));
                    // A disabled view does not call its click listener, so premium users cannot
                    // start the purchase flow from this card.
                    removeAds.setEnabled(false);
                    ((ImageView) rootView.findViewById(R.id.RemoveAdsarrow)).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Change language
        if (prefs.getBoolean("langOnlyEnglish", false)) {
            changeLanguage.setVisibility(View.GONE);
        }

        changeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(requireActivity(), LanguageActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Remove Ads
        removeAds.setOnClickListener(new SettingsClickListener(this, 0));

        // Notification status update
        try {
            // The labels first follow the stored values, and the permission check below may then
            // override them.
            notificationStatus.setText(notificationOn ? requireContext().getResources().getString(R.string.on) :
                    requireContext().getResources().getString(R.string.off));
            waterStatus.setText(waterNotificationOn ? requireContext().getResources().getString(R.string.on) :
                    requireContext().getResources().getString(R.string.off));

            // POST_NOTIFICATIONS is a runtime permission only from API 33. There, without it, both
            // labels read off and both keys are stored false, so a toggle switched on earlier is
            // reset on the next visit.
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationStatus.setText(requireContext().getResources().getString(R.string.off));
                waterStatus.setText(requireContext().getResources().getString(R.string.off));
                prefs.edit().putBoolean("WaterNotification", false).apply();
                prefs.edit().putBoolean("notificationWorkout", false).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        // For these two package names the step tracking card is hidden, though its listener is
        // attached anyway.
        if (requireActivity().getPackageName().equals("jump.rope.workout.counter") || requireActivity().getPackageName().equals("cycling.tracker.weightloss") ){
            StepTrack.setVisibility(View.GONE);
        }

        // FeatureClickListener takes its own action codes 0 to 3 here, apart from
        // SettingsClickListener's codes.
        StepTrack.setOnClickListener(new FeatureClickListener(this, 0));

        try {
            // The card is hidden in every case, so the listener below runs only if something shows
            // the card again.
            myPlan.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


        myPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i1 = new Intent(requireContext(), MainActivity.class);
                    i1.putExtra("changePrefs", "myplan");
                    requireContext().startActivity(i1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Notification click
        autoMayLayout.setOnClickListener(new SettingsClickListener(this, 1));
        // Works like SettingsClickListener code 1 but for "WaterNotification". A missing key
        // counts as on, so the first tap turns it off. Turning it on under API 33 or later without
        // the permission resets "NotifyPermissionAsked" to false.
        waterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (prefs.getBoolean("WaterNotification", true)) {
                        if (prefs.getBoolean("WaterNotification", true)) {
                            waterStatus.setText(requireContext().getResources().getString(R.string.off));
                            prefs.edit().putBoolean("WaterNotification", false).apply();
                        }
                    } else {
                        waterStatus.setText(requireContext().getResources().getString(R.string.on));
                        prefs.edit().putBoolean("WaterNotification", true).apply();
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                try {
                                    prefs.edit().putBoolean("NotifyPermissionAsked", false).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        changePrefs.setOnClickListener(new FeatureClickListener(this, 1));

        // Privacy policy
        PrivacyPolicy.setOnClickListener(new SettingsClickListener(this, 2));
        TermsOfUse.setOnClickListener(new FeatureClickListener(this, 2));

        // Tell a friend
        tellFriendLayout.setOnClickListener(new SettingsClickListener(this, 3));
        RateApp.setOnClickListener(new FeatureClickListener(this, 3));

        // More apps
        moreAppsRelative.setOnClickListener(new SettingsClickListener(this, 4));

        // Gives each card a ripple drawable as its foreground for touch feedback.
        try {
            PrivacyPolicy.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            TermsOfUse.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellFriendLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            InstagramLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            NeedHelpLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            moreAppsRelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            RateApp.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            fbShare.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeAds.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            waterLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            myPlan.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            try {
                autoMayLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            try {
                // highquality is the last card here, so if it is null the resulting
                // NullPointerException reaches the outer catch only after every other card has its
                // ripple. The inner catch handles only missing resources.
                highquality.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same view is kept in rootView, which the handlers above use for their lookups.
        return rootView;
    }

    public Typeface loadRobotoTypeface(Context context) {
        // The font file must exist under the assets folder at this path, or createFromAsset
        // throws.
        return Typeface.createFromAsset(context.getAssets(), "onboarding/Roboto-Regular.ttf");
    }
}
