// Stand-in for the ad and tracking library tvg.com.technoandy, written for this project (no ad network).
package tvg.com.technoandy;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private final SharedPreferences prefs;

    public PreferenceHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String GetString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int GetInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void SaveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void SaveInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
