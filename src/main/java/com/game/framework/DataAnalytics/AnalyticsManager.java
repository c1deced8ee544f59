/*
 * Turns game analytics calls into events on EventManager. Custom events are wrapped as eventName
 * plus params, emitted under Event_Custom, and also sent straight to Umeng. Plot calls become
 * state, name and params under Event_Plot. Resource changes become name, state and count under
 * Event_Currency or Event_Prop. Listeners such as DataAttribution pick up these events.
 */
package com.game.framework.DataAnalytics;

import android.util.Log;

import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {
    private static AnalyticsManager _ins;

    /**
     * Created on the first call and reused after that.
     */
    public static AnalyticsManager ins() {
        if (AnalyticsManager._ins == null) {
            AnalyticsManager._ins = new AnalyticsManager();
        }
        return AnalyticsManager._ins;
    }

    /**
     * TalkingData.ins() builds the singleton on its first call, and its constructor starts
     * TCAgent.
     */
    public void init() {
        TalkingData.ins();
        // UMeng统计接入
        UmengEvent.init();
    }

    // 发送事件
    public static void sendEvent(String eventName, String paramsJson) throws JSONException {
        Log.i("```````````````", "sendEvent: " + eventName);
        // paramsJson must be the text of a JSON object; bad text throws JSONException before
        // anything is emitted or sent to Umeng.
        JSONObject params = new JSONObject(paramsJson);
        JSONObject event = new JSONObject();
        event.put("eventName", eventName);
        event.put("params", params);
        EventManager.emit(EventName.Event_Custom, event);
        // 集成UMeng
        UmengEvent.umEvent(eventName, paramsJson);
    }

    public static void sendEvent(String eventName) throws JSONException {
        // "{}" gives an empty params object.
        AnalyticsManager.sendEvent(eventName, "{}");
    }

    // 统计游戏剧情内容
    public static void gamePlot(int state, String name) {
        plot(state, name, new JSONObject());
    }

    // 统计游戏剧情内容
    public static void gamePlot(int state, String name, String point) {
        JSONObject params = new JSONObject();
        try {
            params.put("point", point);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        plot(state, name, params);
    }

    // 统计游戏剧情内容
    public static void gamePlot(int state, String name, String beginId, String utmSource) {
        JSONObject params = new JSONObject();
        try {
            params.put("beginId", beginId);
            params.put("utmSource", utmSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        plot(state, name, params);
    }

    /**
     * Each gamePlot overload ends here; put failures are only printed, so the event is still
     * emitted with whatever fields were set.
     */
    private static void plot(int state, String name, JSONObject params) {
        JSONObject event = new JSONObject();
        try {
            event.put("state", state);
            event.put("name", name);
            event.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_Plot, event);
    }

    // 收集用户游戏中虚拟币、道具变化（可选）
    public static void trackResourceTrends(int state, String itemName, int amount, String itemType, String reason) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", itemName);
            event.put("state", state);
            event.put("count", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // itemType is matched ignoring case, so "Currency" counts as currency; any other value,
        // null included, is routed as a prop.
        EventManager.emit("currency".equalsIgnoreCase(itemType) ? EventName.Event_Currency : EventName.Event_Prop, event);
    }
}
