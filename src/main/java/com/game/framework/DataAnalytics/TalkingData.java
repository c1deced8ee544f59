/*
 * Adapts the framework's analytics callbacks to TalkingData's TCAgent. The constructor starts
 * TCAgent with the app key and the APK channel and turns on crash reporting, so instances are
 * obtained through ins(), which builds one on its first call. Ad, prop, currency and device-id
 * callbacks are turned into flat string maps and sent through onCustomEvent to TCAgent.onEvent.
 * Plot events build their own map and event name, and payment states map to TCAgent's order calls.
 * The login, register, logout and page hooks do nothing.
 */
package com.game.framework.DataAnalytics;

import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.AppConfig;
import com.game.framework.Core.Common.ChannelManager;
import com.game.framework.Pay.OrderState;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TalkingData extends BaseAnalyticsClass {
    private static TalkingData _ins;

    public static TalkingData ins() {
        if (TalkingData._ins == null) {
            TalkingData._ins = new TalkingData();
        }
        return TalkingData._ins;
    }

    /**
     * Each construction calls TCAgent.init again, so create it through ins().
     */
    TalkingData() {
        TCAgent.LOG_ON = true;
        String channel = ChannelManager.getApkChannel();
        TCAgent.init(this.getContext(), AppConfig.TalkingDataKey, channel);
        TCAgent.setReportUncaughtExceptions(true);
    }

    @Override
    public void onLogin(String accountId, String accountName, String loginType) {
    }

    @Override
    public void onRegister(String accountId, String accountName, String registerType) {
    }

    @Override
    void onLogout() {
    }

    @Override
    void onCustomEvent(String eventName, JSONObject params) throws JSONException {
        // Every value is read with getString, which turns numbers into text; a count of 3.0 is
        // sent as "3.0".
        Map<String, String> eventMap = new HashMap<String, String>();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            eventMap.put(key, params.getString(key));
        }
        // The label argument is left empty; the only details are the map entries.
        TCAgent.onEvent(getContext(), eventName, "", eventMap);
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    @Override
    void onAdEvent(ADType adType, ADEventType adEventType, JSONObject params) throws JSONException {
        // The event name is the text of the two enums joined by an underscore.
        this.onCustomEvent(adType + "_" + adEventType, params);
    }

    // 支付事件
    @Override
    void onPayEvent(String state, String orderId, int amount, String orderType, JSONObject orderData) throws JSONException {
        // state is compared with the text of each OrderState; a state that matches none of them
        // reports nothing.
        if (state.equals(OrderState.PLACE_ORDER.toString())) {
            // 下单事件
            TCAgent.onPlaceOrder(orderId, amount, orderType);
        } else if (state.equals(OrderState.CANCEL_ORDER.toString())) {
            // 取消下单事件
            TCAgent.onCancelOrder(orderId, amount, orderType);
        } else if (state.equals(OrderState.ORDER_PAY_SUCCESS.toString())) {
            // 支付成功事件
            String paymentType = orderData.getString("paymentType");
            // getString throws if paymentType is missing, and an empty value skips the success
            // report.
            if (paymentType.equals("")) {
                return;
            }
            TCAgent.onOrderPaySucc(orderId, amount, orderType, paymentType);
        }
    }

    @Override
    void onPlotEvent(int state, String name, JSONObject params) throws JSONException {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        Iterator<String> iterator = params.keys();
        // state and name go in first, so a params key named "state" or "name" replaces them with
        // its string value.
        eventMap.put("state", state);
        eventMap.put("name", name);
        while (iterator.hasNext()) {
            String key = iterator.next();
            eventMap.put(key, params.getString(key));
        }
        // For example, name "Intro" with state 1 gives the event "Plot_Intro_1".
        String eventName = "Plot_" + name + "_" + state;
        TCAgent.onEvent(getContext(), eventName, "", eventMap);
    }

    @Override
    void onPropEvent(String propName, int state, Double propCount) throws JSONException {
        String propChange;
        // Only 0 means use; any other state, negative ones included, counts as get, so state 1
        // becomes the event "get_Prop".
        if (state == 0) {
            propChange = "use";
        } else {
            propChange = "get";
        }
        JSONObject params = new JSONObject();
        params.put("name", propName);
        params.put("count", propCount);
        params.put("state", propChange);
        this.onCustomEvent(propChange + "_Prop", params);
    }

    @Override
    void onCurrencyEvent(String currencyName, int state, Double currencyCount) throws JSONException {
        String currencyChange;
        if (state == 0) {
            currencyChange = "use";
        } else {
            currencyChange = "get";
        }
        JSONObject params = new JSONObject();
        params.put("name", currencyName);
        params.put("count", currencyCount);
        params.put("state", currencyChange);
        this.onCustomEvent(currencyChange + "_Currency", params);
    }

    @Override
    void getDeviceID(String deviceId) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("id", deviceId);
        this.onCustomEvent("Device_ID", params);
    }
}
