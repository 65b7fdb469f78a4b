// Stand-in for the Play services API client (not served here): field h is the account the fitness reads use.
package com.google.android.gms.common.api;

import auth.FitAccount;

public class b_2 {
    public final FitAccount h;

    public b_2(FitAccount h) {
        this.h = h;
    }
}
