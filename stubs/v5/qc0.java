// Stand-in for the wearable data link (not served here): a sync request is only written to the log.
package v5;

import android.content.Context;
import android.util.Log;

public class qc0 {

    public qc0(Context context, int i) {
    }

    public void a(Object request, String path) {
        Log.d("WearableLink", path + " " + request);
    }
}
