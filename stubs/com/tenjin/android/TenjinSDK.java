/* Stand-in for the Tenjin attribution SDK, which no registry serves: it writes each call to the log. */
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";

    public enum AppStoreType {
        other
    }

    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        Log.i(TAG, "getInstance: " + apiKey);
        return new TenjinSDK(apiKey);
    }

    public void setAppStore(AppStoreType appStore) {
        Log.i(TAG, "setAppStore: " + appStore);
    }

    /** Answers as for a session that came with no deep link. */
    public void getDeeplink(Callback callback) {
        Log.i(TAG, "getDeeplink");
        callback.onSuccess(false, false, new HashMap<>());
    }

    public void connect() {
        Log.i(TAG, "connect: " + apiKey);
    }
}
