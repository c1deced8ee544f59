/*
 * Sends events to Umeng's MobclickAgent, using BaseApplication.cocos2dxActivity as the context.
 * init must run first to set up UMConfigure with the app key.
 */
package com.game.framework.DataAnalytics;

import com.game.framework.AppConfig;
import com.game.framework.Core.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class UmengEvent {
    public static void init() {
        UMConfigure.init(BaseApplication.cocos2dxActivity, AppConfig.UmengAppKey,
                "抖音平台", UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void umNormalEvent(String eventName) {
        System.out.println("UM========>>>sendEvent:" + eventName);
        HashMap<String, String> map = new HashMap<>();
        // The event name is the key and the constant "eventCount" is the value.
        map.put(eventName, "eventCount");
        MobclickAgent.onEvent(BaseApplication.cocos2dxActivity, eventName, map);
    }
    public static void umEvent(String eventName, String paramObj) {
        String event = "other_event";
        // Checked in order, so a name with both "进入" and "UI点击_" is filed as page_event; the
        // category is the Umeng event id and the real name is its value.
        if(eventName.indexOf("进入") > -1) {
            event = "page_event";
        } else if(eventName.indexOf("UI点击_") > -1) {
            event = "ui_event";
        }
        System.out.println("UM========>>>sendEvent:" + event);
        System.out.println("UM========>>>sendEvent2:" + eventName);
        HashMap<String, String> map = new HashMap<>();
        map.put(event, eventName);
        MobclickAgent.onEvent(BaseApplication.cocos2dxActivity, event, map);
    }


}
