/*
 * Base for analytics back ends. Each instance subscribes one handler to seven bus events when it
 * is constructed. The handler unpacks each event's JSON data into typed arguments and calls the
 * matching abstract method, which subclasses implement. onLogin, onRegister and onLogout are not
 * reached from this handler.
 */
package com.game.framework.DataAnalytics;

import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.Core.Event.EventFunction;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.Core.Tools.ToolBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计平台基类：订阅事件总线，把每个事件交给对应的方法上报
 */
abstract class BaseAnalyticsClass extends ToolBase {

    /**
     * A missing or mistyped key makes its getter throw JSONException, which leaves the handler
     * before the subclass method runs.
     */
    private final EventFunction onEvent = (name, data) -> {
        switch (name) {
            case EVENT_AD:
                // valueOf throws IllegalArgumentException for a string that names no constant, for
                // example an ad_type value that is not in ADType.
                onAdEvent(ADType.valueOf(data.getString("ad_type")),
                        ADEventType.valueOf(data.getString("event_type")), data.getJSONObject("params"));
                break;
            case Event_Custom:
                onCustomEvent(data.getString("eventName"), data.getJSONObject("params"));
                break;
            case Event_Plot:
                onPlotEvent(data.getInt("state"), data.getString("name"), data.getJSONObject("params"));
                break;
            case Event_Prop:
                onPropEvent(data.getString("name"), data.getInt("state"), data.getDouble("count"));
                break;
            case Event_Currency:
                onCurrencyEvent(data.getString("name"), data.getInt("state"), data.getDouble("count"));
                break;
            case Event_Pay:
                // The amount is read with getInt, so a fractional value such as 9.99 arrives as 9.
                onPayEvent(data.getString("state"), data.getString("orderId"), data.getInt("amount"),
                        data.getString("orderType"), data.getJSONObject("orderData"));
                break;
            case GET_DEVICE_ID:
                getDeviceID(data.getString("id"));
                break;
            // Any other event name is ignored.
            default:
                break;
        }
    };

    BaseAnalyticsClass() {
        // Each name here needs a case in the handler, and a case whose name is missing here is
        // never reached.
        EventName[] names = {EventName.EVENT_AD, EventName.Event_Custom, EventName.Event_Plot, EventName.Event_Prop,
                EventName.Event_Currency, EventName.Event_Pay, EventName.GET_DEVICE_ID};
        for (EventName name : names) {
            EventManager.on(name, onEvent);
        }
    }

    public abstract void onLogin(String accountId, String accountName, String loginType);

    public abstract void onRegister(String accountId, String accountName, String registerType);

    abstract void onLogout();

    abstract void onCustomEvent(String eventName, JSONObject params) throws JSONException;

    abstract void onAdEvent(ADType adType, ADEventType adEventType, JSONObject params) throws JSONException;

    abstract void onPayEvent(String state, String orderId, int amount, String orderType, JSONObject orderData) throws JSONException;

    abstract void onPlotEvent(int state, String name, JSONObject params) throws JSONException;

    abstract void onPropEvent(String propName, int state, Double propCount) throws JSONException;

    abstract void onCurrencyEvent(String currencyName, int state, Double currencyCount) throws JSONException;

    abstract void getDeviceID(String deviceId) throws JSONException;
}
