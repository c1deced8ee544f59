/*
 * Checks that AnalyticsManager calls, and pay and ad events on the EventManager bus, reach each
 * analytics library; results are read back from the Robolectric log under each library's tag.
 * setUp launches MainActivity so the analytics setup done at launch has run before each test. logs
 * collects a tag's messages in order. talkingDataEvents keeps only the TCAgent lines starting with
 * onEvent, so other TCAgent lines such as init do not disturb the list asserts.
 */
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

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }

    /** What TalkingData, as AnalyticsManager.init creates it, hands to TCAgent.onEvent. */
    private static List<String> talkingDataEvents() {
        List<String> events = new ArrayList<>();
        logs("TCAgent").stream().filter(m -> m.startsWith("onEvent: ")).forEach(events::add);
        return events;
    }

    @Test
    public void customEventReachesUmengAppsFlyerAndTalkingData() throws Exception {
        // One call fans out three ways: MobclickAgent gets a ui_event carrying the name,
        // AppsFlyerLib gets the name with the parsed params, and TCAgent gets the name with params
        // in JSON order.
        AnalyticsManager.sendEvent("UI点击_开始", "{\"level\":3,\"from\":\"menu\"}");
        assertEquals(List.of("onEvent: ui_event {ui_event=UI点击_开始}"), logs("MobclickAgent"));
        String appsFlyer = logs("AppsFlyerLib").stream().filter(m -> m.startsWith("logEvent")).findFirst().get();
        assertTrue(appsFlyer, appsFlyer.startsWith("logEvent: UI点击_开始 {"));
        // AppsFlyer params are matched piecewise since their map order is not fixed. There the
        // number 3 appears as 3.0, while TCAgent shows 3.
        assertTrue(appsFlyer, appsFlyer.contains("level=3.0") && appsFlyer.contains("from=menu"));
        assertEquals(List.of("onEvent: UI点击_开始 {level=3, from=menu}"), talkingDataEvents());
    }

    @Test
    public void umengEventKindFollowsTheNameAndBadParamsThrow() throws Exception {
        // With no params the name alone decides the Umeng kind: 进入主城 logs as page_event and 升级 as
        // other_event.
        AnalyticsManager.sendEvent("进入主城");
        AnalyticsManager.sendEvent("升级");
        assertEquals(List.of("onEvent: page_event {page_event=进入主城}", "onEvent: other_event {other_event=升级}"),
                logs("MobclickAgent"));
        // Params that are not valid JSON propagate JSONException out of sendEvent.
        assertThrows(JSONException.class, () -> AnalyticsManager.sendEvent("x", "{level"));
    }

    /**
     * Every pay event uses order o1, amount 600 and currency CNY; only state and the nested
     * orderData.paymentType vary.
     */
    private static void pay(String state, String paymentType) throws JSONException {
        JSONObject event = new JSONObject().put("state", state).put("orderId", "o1").put("amount", 600)
                .put("orderType", "CNY").put("orderData", new JSONObject().put("paymentType", paymentType));
        EventManager.emit(EventName.Event_Pay, event);
    }

    @Test
    public void payEventsOnTheBusReachTalkingData() throws Exception {
        // Four events give three TCAgent lines: the success with an empty paymentType logs nothing
        // there, otherwise it would sit between the cancel and alipay lines in the last three.
        pay("PLACE_ORDER", "");
        pay("CANCEL_ORDER", "");
        pay("ORDER_PAY_SUCCESS", "");
        pay("ORDER_PAY_SUCCESS", "alipay");
        assertEquals(List.of("onPlaceOrder: o1 600 CNY", "onCancelOrder: o1 600 CNY", "onOrderPaySucc: o1 600 CNY alipay"),
                logs("TCAgent").subList(logs("TCAgent").size() - 3, logs("TCAgent").size()));
    }

    @Test
    public void plotsResourcesAndAdEventsReachTalkingData() throws Exception {
        // Plot events are named Plot_<name>_<state>; an optional third argument appears as point,
        // while three extras appear as beginId plus utmSource.
        AnalyticsManager.gamePlot(1, "ch1");
        AnalyticsManager.gamePlot(2, "ch1", "p3");
        AnalyticsManager.gamePlot(0, "ch2", "b1", "store");
        // Resource state 1 logs as get and 0 as use. Currency keeps its type name but item becomes
        // Prop, and counts arrive as doubles, 50 giving 50.0.
        AnalyticsManager.trackResourceTrends(1, "gold", 50, "Currency", "quest");
        AnalyticsManager.trackResourceTrends(0, "sword", 1, "item", "shop");
        // An ad event on the bus becomes <ad_type>_<event_type>, here BANNER_Show, with the params
        // object as its parameters.
        EventManager.emit(EventName.EVENT_AD, new JSONObject().put("ad_type", ADType.BANNER)
                .put("event_type", ADEventType.Show).put("params", new JSONObject()));
        assertEquals(List.of("onEvent: Plot_ch1_1 {name=ch1, state=1}", "onEvent: Plot_ch1_2 {name=ch1, state=2, point=p3}",
                "onEvent: Plot_ch2_0 {utmSource=store, name=ch2, state=0, beginId=b1}",
                "onEvent: get_Currency {name=gold, count=50.0, state=get}",
                "onEvent: use_Prop {name=sword, count=1.0, state=use}", "onEvent: BANNER_Show {}"), talkingDataEvents());
    }

    @Test
    public void attributionStartsAppsFlyerAndTenjinAndLogsItsCallback() {
        // Idling runs what launch posted to the main looper; after it both attribution libraries
        // must have logged init, and the conversion callback an Organic status.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("AppsFlyerLib").contains("init: " + AppConfig.dataAttributionAppKey));
        assertTrue(logs("AppsFlyerLib").contains("start"));
        assertTrue(logs("TenjinSDK").contains("connect: " + AppConfig.TenJinApiKey));
        assertTrue(logs("数据归因").contains("onConversionDataSuccess: af_status = Organic"));
    }
}
