package com.game.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.Core.Tools.SystemTool;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Starts the app with Robolectric as the Android host (see README): the Application and the launcher
 * activity come from the manifest, the log goes to stdout. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        // a device has an ANDROID_ID from its first boot; Robolectric's has none until it is set
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        for (EventName name : EventName.values()) {
            EventManager.on(name, (event, data) -> System.out.println("event " + event + " " + data));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        Activity splashActivity = Robolectric.buildActivity(
                Class.forName(splash.getComponent().getClassName()).asSubclass(Activity.class), splash).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("splash finished: " + splashActivity.isFinishing());
        System.out.println("system info: " + SystemTool.getSystemInfo());
    }
}
