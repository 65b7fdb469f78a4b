// Stand-in for the Google Fit entry point (not served here): hands out the history client for an account.
package fitness;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

import auth.FitAccount;

public class Fitness {

    public static GoogleApi getHistoryClient(Context context, FitAccount account) {
        return new GoogleApi(account);
    }
}
