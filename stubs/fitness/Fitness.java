// Stand-in for the Google Fit entry point (not served here): hands out the history client for an account.
package fitness;

import android.content.Context;

import com.google.android.gms.common.api.b_2;

import auth.FitAccount;

public class Fitness {

    public static b_2 getHistoryClient(Context context, FitAccount account) {
        return new b_2(account);
    }
}
