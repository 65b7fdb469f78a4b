// Stand-in for the Google Fit permission calls (not served here): the grant is a flag in "fitness_standin.xml",
// set only by the consent screen (or a test) through grant().
package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import fitness.FitnessOptions;

public class FitnessPermissions {

    public static FitAccount getAccount(Context context) {
        return new FitAccount(context.getApplicationContext());
    }

    public static boolean hasPermissions(FitAccount account, FitnessOptions options) {
        return prefs(account.context).getBoolean("granted", false);
    }

    public static void requestPermissions(Activity activity, int requestCode, FitAccount account, FitnessOptions options) {
        activity.startActivityForResult(new Intent(activity, FitnessConsentActivity.class), requestCode);
    }

    public static void grant(Context context) {
        prefs(context.getApplicationContext()).edit().putBoolean("granted", true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("fitness_standin.xml", 0);
    }
}
