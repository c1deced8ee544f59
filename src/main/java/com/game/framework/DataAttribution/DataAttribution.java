/*
 * Sends the game's custom analytics events to AppsFlyer and receives its attribution callbacks.
 * init starts a Tenjin session, registers two EventManager listeners, then sets up and starts
 * AppsFlyer with this object as the conversion listener. Each Event_Custom emitted by
 * AnalyticsManager.sendEvent reaches the sendEvent lambda, which flattens params into a map and
 * logs it with AppsFlyer. Each activity creation requests network permissions and starts Tenjin
 * again. The attribution callbacks only write to the log.
 */
package com.game.framework.DataAttribution;

import android.Manifest;
import android.annotation.SuppressLint;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.game.framework.AppConfig;
import com.game.framework.Core.Event.EventFunction;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.Core.Tools.SystemTool;
import com.game.framework.Core.Tools.ToolBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataAttribution extends ToolBase implements AppsFlyerConversionListener {

    //region ----------------------------------------变量----------------------------------------
    @SuppressLint("StaticFieldLeak")
    private static DataAttribution _ins = null;

    //endregion ----------------------------------------------------------------------------

    //region ----------------------------------------方法----------------------------------------
    public static DataAttribution ins() {
        // Created on the first call and shared after that.
        if (DataAttribution._ins == null) {
            DataAttribution._ins = new DataAttribution();
        }
        return DataAttribution._ins;
    }

    public void init() {
        // The TenJin constructor does the whole setup and connect, so the instance itself is not
        // kept.
        new TenJin();
        this.addEvent();
        AppsFlyerLib.getInstance().setDebugLog(AppConfig.isDebugDataAttribution);
        // Passing this makes AppsFlyer deliver the conversion callbacks below to this object.
        AppsFlyerLib.getInstance().init(AppConfig.dataAttributionAppKey, this, this.getContext());
        AppsFlyerLib.getInstance().start(this.getContext());
    }

    private void requestPermissions() {
        // Each permission is requested only when SystemTool.checkPermission returns true for it.
        if(SystemTool.checkPermission(Manifest.permission.INTERNET)){
            SystemTool.requestPermissions(Manifest.permission.INTERNET);
        }
        if(SystemTool.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)){
            SystemTool.requestPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if(SystemTool.checkPermission(Manifest.permission.ACCESS_WIFI_STATE)){
            SystemTool.requestPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        }

    }
    /**
     * Runs on every ACTIVITY_ON_CREATE and builds a new TenJin each time, which connects again.
     */
    private EventFunction onActivityCreate = (name, data) -> {
        this.requestPermissions();
        new TenJin();
    };
    private EventFunction sendEvent = (name, data) -> {
        // Events with any other name are ignored.
        if(!name.equals(EventName.Event_Custom)) return;
        // data must hold eventName and a params object; a missing key throws JSONException.
        String eventName = data.getString("eventName");
        JSONObject params = data.getJSONObject("params");
        Iterator<String> iterator = params.keys();
        HashMap<String, Object> paramsObj = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // 数值参数按数字上报，其余按字符串上报
            try {
                // getDouble also parses numeric strings, so "5" is sent as 5.0, while "abc" or
                // true falls back to text.
                double value = params.getDouble(key);
                paramsObj.put(key, value);
            } catch (JSONException e) {
                paramsObj.put(key, params.getString(key));
            }
        }
        this.sendEvent(eventName, paramsObj);
    };
    // 注册事件监听
    private void addEvent() {
        EventManager.on(EventName.ACTIVITY_ON_CREATE, this.onActivityCreate);
        EventManager.on(EventName.Event_Custom, this.sendEvent);
    }
    // 数据归因方法与事件
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        for (String attrName : conversionData.keySet()) Log.d("数据归因", "onConversionDataSuccess: " + attrName + " = " + conversionData.get(attrName));
    }
    @Override
    public void onConversionDataFail(String errorMessage) {
        Log.d("数据归因", "error getting conversion data: " + errorMessage);
    }
    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        HashMap<String, Object> obj = new HashMap<>();
        // Each attribute is copied and written to the log.
        for (String attrName : attributionData.keySet()) {
            obj.put(attrName, attributionData.get(attrName));
            Log.d("数据归因", "onAppOpenAttribution: " + attrName + " = " + attributionData.get(attrName));
        }
    }
    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.d("数据归因", "error onAttributionFailure : " + errorMessage);
    }
    private void sendEvent(String eventName, HashMap<String, Object> objectMap) {
        // The name and map go to AppsFlyer unchanged, in the current context.
        AppsFlyerLib.getInstance().logEvent(this.getContext(), eventName, objectMap);
    }
    //endregion ----------------------------------------------------------------------------

}
