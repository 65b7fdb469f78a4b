// Stand-in for the Play services API client (not served here): field account is the account the fitness reads use.
package com.google.android.gms.common.api;

import auth.FitAccount;

public class GoogleApi {
    public final FitAccount account;

    public GoogleApi(FitAccount account) {
        this.account = account;
    }
}
