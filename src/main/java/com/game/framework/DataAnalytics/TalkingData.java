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
    void onCustomEvent(String eventName, JSONObject jSONObject) throws JSONException {
        Map<String, String> hashMap = new HashMap<String, String>();
        Iterator iterator = jSONObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            hashMap.put(key, jSONObject.getString(key));
        }
        TCAgent.onEvent(getContext(), eventName, "", hashMap);
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    @Override
    void onAdEvent(ADType aDType, ADEventType aDEventType, JSONObject jSONObject) throws JSONException {
        this.onCustomEvent(aDType + "_" + aDEventType, jSONObject);
    }

    // 支付事件
    @Override
    void onPayEvent(String state, String orderId, int amount, String orderType, JSONObject orderData) throws JSONException {
        if (state.equals(OrderState.PLACE_ORDER.toString())) {
            // 下单事件
            TCAgent.onPlaceOrder(orderId, amount, orderType);
        } else if (state.equals(OrderState.CANCEL_ORDER.toString())) {
            // 取消下单事件
            TCAgent.onCancelOrder(orderId, amount, orderType);
        } else if (state.equals(OrderState.ORDER_PAY_SUCCESS.toString())) {
            // 支付成功事件
            String paymentType = orderData.getString("paymentType");
            if (paymentType.equals("")) {
                return;
            }
            TCAgent.onOrderPaySucc(orderId, amount, orderType, paymentType);
        }
    }

    @Override
    void onPlotEvent(int state, String name, JSONObject jSONObject) throws JSONException {
        Map<String, Object> stringHashMap = new HashMap<String, Object>();
        Iterator iterator = jSONObject.keys();
        stringHashMap.put("state", state);
        stringHashMap.put("name", name);
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            stringHashMap.put(key, jSONObject.getString(key));
        }
        String eventName = "Plot_" + name + "_" + state;
        TCAgent.onEvent(getContext(), eventName, "", stringHashMap);
    }

    @Override
    void onPropEvent(String propName, int n, Double propCount) throws JSONException {
        String propChange;
        if (n == 0) {
            propChange = "use";
        } else {
            propChange = "get";
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("name", propName);
        jSONObject.put("count", propCount);
        jSONObject.put("state", propChange);
        this.onCustomEvent(propChange + "_Prop", jSONObject);
    }

    @Override
    void onCurrencyEvent(String currencyName, int n, Double currencyCount) throws JSONException {
        String currencyChange;
        if (n == 0) {
            currencyChange = "use";
        } else {
            currencyChange = "get";
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("name", currencyName);
        jSONObject.put("count", currencyCount);
        jSONObject.put("state", currencyChange);
        this.onCustomEvent(currencyChange + "_Currency", jSONObject);
    }

    @Override
    void getDeviceID(String deviceId) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("id", deviceId);
        this.onCustomEvent("Device_ID", jSONObject);
    }
}
