/* Stand-in for the Umeng SDK: the served AAR (common 9.8.9) does not load on the JVM, as its classes lack the
 * stack map frames that the JVM verifier requires; this one writes each call to the log. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", "onEvent: " + eventId + " " + map);
    }
}
