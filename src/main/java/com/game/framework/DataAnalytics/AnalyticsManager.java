package com.game.framework.DataAnalytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {
    private static AnalyticsManager _ins;

    public static AnalyticsManager ins() {
        if (AnalyticsManager._ins == null) {
            AnalyticsManager._ins = new AnalyticsManager();
        }
        return AnalyticsManager._ins;
    }

    public void init() {
        TalkingData.ins();
        // UMeng统计接入
        UmengEvent.init();
    }

    // 发送事件
    public static void sendEvent(String eventName, String paramsJson) throws JSONException {
        Log.i("```````````````", "sendEvent: " + eventName);
        JSONObject params = new JSONObject(paramsJson);
        JSONObject event = new JSONObject();
        event.put("eventName", eventName);
        event.put("params", params);
        // 集成UMeng
        UmengEvent.umEvent(eventName, paramsJson);
    }

    public static void sendEvent(String eventName) throws JSONException {
        AnalyticsManager.sendEvent(eventName, "{}");
    }

    // 统计游戏剧情内容
    public static void gamePlot(int state, String name) {
    }

    // 统计游戏剧情内容
    public static void gamePlot(int state, String name, String point) {
    }

    // 统计游戏剧情内容
    public static void gamePlot(int state, String name, String beginId, String utmSource) {
    }

    // 收集用户游戏中虚拟币、道具变化（可选）
    public static void trackResourceTrends(int state, String itemName, int amount, String itemType, String reason) {
    }
}
