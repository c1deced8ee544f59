/* Stand-in for the AppsFlyer SDK: the served AAR (6.13.0) does not load on the JVM, as it needs the AppsFlyer
 * LVL classes that no registry serves; this one writes each call to the log and reports an organic install. */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog: " + debug);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init: " + devKey);
        this.listener = listener;
        return this;
    }

    /** Reports the conversion data of an install that came from no campaign. */
    public void start(Context context) {
        Log.i(TAG, "start");
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        AppsFlyerConversionListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> target.onConversionDataSuccess(conversionData));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent: " + eventName + " " + eventValues);
    }
}
