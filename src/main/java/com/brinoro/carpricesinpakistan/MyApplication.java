/*
 * Stores the running Application in a static field during onCreate, so code without a Context can
 * reach it through getInstance. UserDeviceID reads the device's ANDROID_ID through the
 * application's content resolver.
 */
package com.brinoro.carpricesinpakistan;

import android.app.Application;
import android.provider.Settings;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    public String UserDeviceID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
