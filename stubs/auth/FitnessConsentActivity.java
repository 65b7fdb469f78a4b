// Stand-in for the Google Fit consent screen (not served here): grants at once and returns RESULT_OK.
package auth;

import android.app.Activity;
import android.os.Bundle;

public class FitnessConsentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FitnessPermissions.grant(this);
        setResult(RESULT_OK);
        finish();
    }
}
