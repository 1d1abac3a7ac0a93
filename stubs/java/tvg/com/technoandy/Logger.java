// Stand-in for the ad and tracking library tvg.com.technoandy, written for this project (no ad network).
// Nothing is sent: the ad status is kept in SharedPreferences and the rest is written to the log.
package tvg.com.technoandy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";
    private final SharedPreferences prefs;
    private final String appName;

    public Logger(Context context, String appName, String arrayName) {
        this.appName = appName;
        prefs = context.getSharedPreferences("technoandy_logger", Context.MODE_PRIVATE);
    }

    public String RETURNADSTATUS() {
        return prefs.getString("ad_status", "ACTIVE");
    }

    public void LOGSTATUS(String url, String status) {
        prefs.edit().putString("ad_status", status).apply();
    }

    public void LOGACTIVITY(String url, String tag) {
        Log.i(TAG, appName + " activity " + tag);
    }

    public void LOGUSERDEVICEINFO(String url, String token, String appId, String version, String clientId) {
        Log.i(TAG, appName + " device app_id=" + appId + " version=" + version + " client=" + clientId);
    }
}
