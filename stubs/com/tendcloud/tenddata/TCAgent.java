/* Stand-in for the TalkingData analytics SDK, which no registry serves: it writes each call to the log. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = false;

    private static void log(String call) {
        if (LOG_ON) {
            Log.i(TAG, call);
        }
    }

    public static void init(Context context, String appId, String channel) {
        log("init: appId=" + appId + " channel=" + channel);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        log("setReportUncaughtExceptions: " + enabled);
    }

    public static void onPlaceOrder(String orderId, int amount, String currencyType) {
        log("onPlaceOrder: " + orderId + " " + amount + " " + currencyType);
    }

    public static void onCancelOrder(String orderId, int amount, String currencyType) {
        log("onCancelOrder: " + orderId + " " + amount + " " + currencyType);
    }

    public static void onOrderPaySucc(String orderId, int amount, String currencyType, String paymentType) {
        log("onOrderPaySucc: " + orderId + " " + amount + " " + currencyType + " " + paymentType);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> map) {
        // The label is left out of the log and nothing is recorded, unlike TalkingData, which
        // keeps the event with its label.
        log("onEvent: " + eventId + " " + map);
    }
}
