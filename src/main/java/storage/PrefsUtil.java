/*
 * Writes one int to the given preferences with apply, so memory updates at once and disk later.
 */
package storage;

import android.content.SharedPreferences;

public class PrefsUtil {

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
