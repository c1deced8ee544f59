/*
 * Main game activity. On creation it records itself in BaseApplication's static activity fields,
 * goes full screen, starts analytics and opens the splash ad screen with the configured splash
 * placement. Lifecycle callbacks, the back key, new intents and permission results are then sent
 * as EventManager events, so listeners elsewhere can react without subclassing the activity.
 */
package com.game.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.framework.AD.splashAd.SplashAdShowActivity;
import com.game.framework.Core.BaseApplication;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.Core.Tools.SystemTool;
import com.game.framework.DataAnalytics.AnalyticsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主界面：引擎的视图由游戏自身加入，这里负责启动各模块并把生命周期发到事件总线
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.cocos2dxActivity = this;
        BaseApplication.activity = this;
        SystemTool.fullDisplay(this);
        AnalyticsManager.ins().init();
        Intent splash = new Intent(this, SplashAdShowActivity.class);
        splash.putExtra("unitId", AppConfig.SPLASH_ID);
        startActivity(splash);
        // startActivity returns before the splash screen appears, so this event fires while the
        // splash is still only requested.
        EventManager.emit(EventName.ACTIVITY_ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventManager.emit(EventName.ACTIVITY_ON_START);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventManager.emit(EventName.ACTIVITY_ON_RESTART);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventManager.emit(EventName.ACTIVITY_ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventManager.emit(EventName.ACTIVITY_ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventManager.emit(EventName.ACTIVITY_ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.emit(EventName.ACTIVITY_ON_DESTROY);
    }

    /**
     * Not calling super keeps the default back handling from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // 返回键交给游戏脚本处理
        EventManager.emit(EventName.ACTIVITY_CLICK_BACK_BTN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for NEW_INTENT listeners instead of the
        // launch intent.
        setIntent(intent);
        EventManager.emit(EventName.NEW_INTENT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JSONObject result = new JSONObject();
        // For example, request code 7 with one granted permission gives
        // {"requestCode":7,"permissions":[name],"grantResults":[0]}, since PERMISSION_GRANTED is
        // 0.
        try {
            result.put("requestCode", requestCode);
            result.put("permissions", new JSONArray(permissions));
            result.put("grantResults", new JSONArray(grantResults));
        } catch (JSONException e) {
            // The event is still sent, with whatever keys were written before the failure.
            e.printStackTrace();
        }
        EventManager.emit(EventName.REQUEST_PERMISSIONS_RESULT, result);
    }
}
