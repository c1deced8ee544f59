package com.game.framework.DataAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.AppConfig;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Records what the bus hands to an analytics platform. */
    static class Recorder extends BaseAnalyticsClass {
        final List<String> calls = new ArrayList<>();

        public void onLogin(String accountId, String accountName, String loginType) {
        }

        public void onRegister(String accountId, String accountName, String registerType) {
        }

        void onLogout() {
        }

        void onCustomEvent(String eventName, JSONObject params) {
            calls.add("custom " + eventName + " " + params);
        }

        void onAdEvent(ADType adType, ADEventType adEventType, JSONObject params) {
            calls.add("ad " + adType + " " + adEventType);
        }

        void onPayEvent(String state, String orderId, int amount, String orderType, JSONObject orderData) {
        }

        void onPlotEvent(int state, String name, JSONObject params) {
            calls.add("plot " + state + " " + name + " " + params);
        }

        void onPropEvent(String propName, int state, Double propCount) {
            calls.add("prop " + propName + " " + state + " " + propCount);
        }

        void onCurrencyEvent(String currencyName, int state, Double currencyCount) {
            calls.add("currency " + currencyName + " " + state + " " + currencyCount);
        }

        void getDeviceID(String deviceId) {
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }

    @Test
    public void customEventReachesUmengAppsFlyerAndTalkingData() throws Exception {
        AnalyticsManager.sendEvent("UI点击_开始", "{\"level\":3,\"from\":\"menu\"}");
        assertEquals(List.of("onEvent: ui_event {ui_event=UI点击_开始}"), logs("MobclickAgent"));
        String appsFlyer = logs("AppsFlyerLib").stream().filter(m -> m.startsWith("logEvent")).findFirst().get();
        assertTrue(appsFlyer, appsFlyer.startsWith("logEvent: UI点击_开始 {"));
        assertTrue(appsFlyer, appsFlyer.contains("level=3.0") && appsFlyer.contains("from=menu"));
        assertEquals(List.of("custom UI点击_开始 {\"level\":3,\"from\":\"menu\"}"), recorder.calls);
    }

    @Test
    public void umengEventKindFollowsTheNameAndBadParamsThrow() throws Exception {
        AnalyticsManager.sendEvent("进入主城");
        AnalyticsManager.sendEvent("升级");
        assertEquals(List.of("onEvent: page_event {page_event=进入主城}", "onEvent: other_event {other_event=升级}"),
                logs("MobclickAgent"));
        assertThrows(JSONException.class, () -> AnalyticsManager.sendEvent("x", "{level"));
    }

    private static void pay(String state, String paymentType) throws JSONException {
        JSONObject event = new JSONObject().put("state", state).put("orderId", "o1").put("amount", 600)
                .put("orderType", "CNY").put("orderData", new JSONObject().put("paymentType", paymentType));
        EventManager.emit(EventName.Event_Pay, event);
    }

    @Test
    public void payEventsOnTheBusReachTalkingData() throws Exception {
        pay("PLACE_ORDER", "");
        pay("CANCEL_ORDER", "");
        pay("ORDER_PAY_SUCCESS", "");
        pay("ORDER_PAY_SUCCESS", "alipay");
        assertEquals(List.of("onPlaceOrder: o1 600 CNY", "onCancelOrder: o1 600 CNY", "onOrderPaySucc: o1 600 CNY alipay"),
                logs("TCAgent").subList(logs("TCAgent").size() - 3, logs("TCAgent").size()));
    }

    @Test
    public void plotsResourcesAndAdEventsReachTheAnalyticsPlatform() throws Exception {
        AnalyticsManager.gamePlot(1, "ch1");
        AnalyticsManager.gamePlot(2, "ch1", "p3");
        AnalyticsManager.gamePlot(0, "ch2", "b1", "store");
        AnalyticsManager.trackResourceTrends(1, "gold", 50, "Currency", "quest");
        AnalyticsManager.trackResourceTrends(0, "sword", 1, "item", "shop");
        EventManager.emit(EventName.EVENT_AD, new JSONObject().put("ad_type", ADType.BANNER)
                .put("event_type", ADEventType.Show).put("params", new JSONObject()));
        assertEquals(List.of("plot 1 ch1 {}", "plot 2 ch1 {\"point\":\"p3\"}",
                "plot 0 ch2 {\"beginId\":\"b1\",\"utmSource\":\"store\"}", "currency gold 1 50.0", "prop sword 0 1.0",
                "ad BANNER Show"), recorder.calls);
    }

    @Test
    public void attributionStartsAppsFlyerAndTenjinAndLogsItsCallback() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("AppsFlyerLib").contains("init: " + AppConfig.dataAttributionAppKey));
        assertTrue(logs("AppsFlyerLib").contains("start"));
        assertTrue(logs("TenjinSDK").contains("connect: " + AppConfig.TenJinApiKey));
        assertTrue(logs("数据归因").contains("onConversionDataSuccess: af_status = Organic"));
    }
}
