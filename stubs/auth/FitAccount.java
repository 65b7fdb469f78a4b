// Stand-in for the Google sign-in account used by Google Fit (not served here): knows where its grant is kept.
package auth;

import android.content.Context;

public class FitAccount {
    final Context context;

    FitAccount(Context context) {
        this.context = context;
    }
}
