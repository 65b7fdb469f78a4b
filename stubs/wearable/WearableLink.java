// Stand-in for the wearable data link (not served here): a sync request is only written to the log.
package wearable;

import android.content.Context;
import android.util.Log;

public class WearableLink {

    public WearableLink(Context context, int i) {
    }

    public void send(Object request, String path) {
        Log.d("WearableLink", path + " " + request);
    }
}
