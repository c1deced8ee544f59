/*
 * Application subclass that stores itself in a static field and starts device data and attribution
 * when the process starts. MainActivity fills in the two activity fields.
 */
package com.game.framework.Core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import com.game.framework.Core.Tools.DeviceData;
import com.game.framework.DataAttribution.DataAttribution;

public class BaseApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Application application;
    @SuppressLint("StaticFieldLeak")
    public static Activity cocos2dxActivity;
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        DeviceData.init();
        DataAttribution.ins().init();
    }
}
