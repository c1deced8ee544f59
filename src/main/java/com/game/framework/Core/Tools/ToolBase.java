/*
 * Base class that gives tool classes static access to the application and the current activity
 * held in BaseApplication statics.
 */
package com.game.framework.Core.Tools;

import android.app.Activity;
import android.content.Context;

import com.game.framework.Core.BaseApplication;

public class ToolBase {

    protected static Context getContext() {
        return getApplication().getApplicationContext();
    }

    protected static Context getApplication() {
        return BaseApplication.application;
    }

    /**
     * Prefers cocos2dxActivity when it is set, otherwise returns BaseApplication.activity.
     */
    protected static Activity getActivity() {
        Activity activity = BaseApplication.cocos2dxActivity;
        if (activity != null) {
            return activity;
        } else {
            return BaseApplication.activity;
        }
    }

}
