/*
 * Boots the app under Robolectric with a lazily created Application, then checks five areas: the
 * launcher activity's lifecycle, device-info gathering, the advertising-id lookup, manifest
 * channels, the SystemTool helpers and the event bus. setUp seeds a fixed ANDROID_ID in secure
 * settings before the Application is fetched, so startup code reading it sees a known value. The
 * logged helper lets tests assert on what the libraries wrote to the Robolectric log. The tests
 * share static state in DeviceData, AppConfig and EventManager, which they write directly;
 * isGooglePlay is set back to false right after use.
 */
package com.game.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.framework.AD.splashAd.SplashAdShowActivity;
import com.game.framework.Core.BaseApplication;
import com.game.framework.Core.Common.ChannelManager;
import com.game.framework.Core.Event.EventFunction;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.Core.Tools.AdvertisingIdClient;
import com.game.framework.Core.Tools.DeviceData;
import com.game.framework.Core.Tools.SystemTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {
    /**
     * The deviceData test expects the system info to report the DeviceData.md5 digest of this
     * value, never the raw value.
     */
    private static final String ANDROID_ID = "5f3c9a1e7b2d4c60";
    /**
     * The Play-services test registers a binder for this action, and the failure test marks it
     * unbindable.
     */
    private static final String GAID_ACTION = "com.google.android.gms.ads.identifier.service.START";

    private Application app;

    @Before
    public void setUp() {
        // With LazyLoad.ON the Application is created only when first requested, here on the next
        // line, so the id must be in secure settings before that.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * True when any message logged under the tag contains the text as a substring.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void launcherActivityStartsTheAppAndEmitsItsLifecycle() {
        // One recorder on every EventName, registered before launch, captures events in the order
        // the activity emits them.
        List<EventName> events = new ArrayList<>();
        for (EventName name : EventName.values()) {
            EventManager.on(name, (event, data) -> events.add(event));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives create, start and resume, which is why exactly three lifecycle events are
        // expected below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();

        // Launch must fill BaseApplication's static references to both the Application and the
        // running activity.
        assertSame(app, BaseApplication.application);
        assertSame(controller.get(), BaseApplication.cocos2dxActivity);
        assertEquals(List.of(EventName.ACTIVITY_ON_CREATE, EventName.ACTIVITY_ON_START, EventName.ACTIVITY_ON_RESUME), events);
        // The launcher starts the splash screen at once; getNextStartedActivity takes that intent
        // from the shadow's queue of started activities.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdShowActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(AppConfig.SPLASH_ID, splash.getStringExtra("unitId"));
        // Analytics initialisation is verified only through log text, so these asserts depend on
        // the exact message written under each tag.
        assertTrue(logged("UMConfigure", "appkey=" + AppConfig.UmengAppKey));
        assertTrue(logged("TCAgent", "init: appId=" + AppConfig.TalkingDataKey));
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                controller.get().getWindow().getAttributes().layoutInDisplayCutoutMode);

        // Clearing drops the startup events, so the list below holds only what the following calls
        // cause, in call order.
        events.clear();
        controller.get().onBackPressed();
        controller.newIntent(new Intent("again"));
        // Request code 123 and one permission with result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        controller.get().onRequestPermissionsResult(123, new String[]{"p"}, new int[]{0});
        // Teardown must emit pause, stop and destroy in that order, closing the expected list.
        controller.pause().stop().destroy();
        assertEquals(List.of(EventName.ACTIVITY_CLICK_BACK_BTN, EventName.NEW_INTENT, EventName.REQUEST_PERMISSIONS_RESULT,
                EventName.ACTIVITY_ON_PAUSE, EventName.ACTIVITY_ON_STOP, EventName.ACTIVITY_ON_DESTROY), events);
    }

    @Test
    public void deviceDataFillsSystemInfoAndCallsTheScriptAfterThreeSeconds() throws Exception {
        // USER_ID holds the OAID found at startup; CHANNEL, APP_VERSION and version mirror the
        // manifest meta-data and version code 1, name 1.0.0.
        JSONObject info = new JSONObject(SystemTool.getSystemInfo());
        String oaid = info.getString("USER_ID");
        assertFalse(oaid.isEmpty());
        assertEquals(DeviceData.md5(ANDROID_ID), info.getString("ANDROID_ID"));
        assertEquals("official", info.getString("CHANNEL"));
        assertEquals(1, info.getInt("APP_VERSION"));
        assertEquals("1.0.0", info.getString("version"));

        // Polls the ConchJNI log every 100 ms for at most 50 tries, about five seconds, which
        // leaves room beyond the delayed script call.
        for (int i = 0; i < 50 && !logged("ConchJNI", "onDYFlLogin"); i++) {
            Thread.sleep(100);
        }
        // The script call must carry the same id that the system info reported, as its first
        // quoted argument.
        assertTrue(logged("ConchJNI", "onDYFlLogin('" + oaid + "'"));

        // A device without OAID support: no id, and the Umeng fallback is still tried.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, null);
        // Clearing DeviceData's static flag and id makes init run the lookup again as on a first
        // start, instead of keeping the earlier result.
        DeviceData.isSuccess = false;
        DeviceData.USER_ID = "";
        DeviceData.init();
        assertEquals("", new JSONObject(SystemTool.getSystemInfo()).getString("USER_ID"));
        assertTrue(logged(DeviceData.class.getName(), "设备1"));
    }

    @Test
    public void googlePlayBuildReadsTheAdvertisingIdFromPlayServices() throws Exception {
        // The service checks the interface token the client writes, then replies with no exception
        // and gaid-N, N being the transaction code; so gaid-1 means the id came from transaction
        // 1.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                reply.writeString("gaid-" + code);
                return true;
            }
        };
        // Binding an intent with this action aimed at the Play services package yields the binder
        // above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(GAID_ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
        // The flag is set only around init so later tests see false; init fetches the id off the
        // main thread, hence the poll below.
        AppConfig.isGooglePlay = true;
        DeviceData.init();
        AppConfig.isGooglePlay = false;
        // Up to 100 rounds of idling the main looper, so posted work runs, and sleeping 20 ms for
        // the background lookup, about two seconds in all.
        for (int i = 0; i < 100 && !SystemTool.getSystemInfo().contains("gaid-1"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("gaid-1", DeviceData.USER_ID);
        assertEquals("gaid-1", new JSONObject(SystemTool.getSystemInfo()).getString("USER_ID"));
        // The test body runs on the main thread, where the lookup must throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.getAdvertisingIdInfo(app));
    }

    @Test
    public void advertisingIdFailsWithoutPlayServices() throws Exception {
        // With binding refused, a lookup from a worker thread must end in IOException; a worker is
        // used because the main thread throws IllegalStateException first.
        shadowOf(app).declareActionUnbindable(GAID_ACTION);
        // The one-element array hands the caught exception out of the lambda; join makes the write
        // visible before the assert.
        Exception[] error = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                AdvertisingIdClient.getAdvertisingIdInfo(app);
            } catch (Exception e) {
                error[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertTrue(error[0] instanceof IOException);
    }

    @Test
    public void channelsComeFromManifestMetaDataAndAPlaceholderFallsBack() throws Exception {
        assertEquals("official", ChannelManager.getApkChannel());
        assertEquals("organic", ChannelManager.getActivateChannel());
        assertEquals("official_update", ChannelManager.getApkUpdateChannel());
        // Editing the package manager's mutable copy changes the meta-data ChannelManager reads. A
        // value equal to its own key counts as an unfilled placeholder and falls back to 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ACTIVATE_CHANNEL", "ACTIVATE_CHANNEL");
        assertEquals("1", ChannelManager.getActivateChannel());
        // A missing APK_CHANNEL entry falls back to 1 too.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("APK_CHANNEL");
        assertEquals("1", ChannelManager.getApkChannel());
    }

    @Test
    public void systemToolsWorkFromTheLauncherActivity() {
        // The helpers act on the running activity, so one is launched first and kept for the
        // window and permission checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        SystemTool.showToast("{\"title\":\"hello\",\"isLong\":true}");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Malformed JSON shows nothing and does not throw: the count stays at the single toast
        // above.
        SystemTool.showToast("{title");
        assertEquals(1, ShadowToast.shownToastCount());

        // The boolean decides the negative button: false hides Cancel, true shows it with the
        // given label.
        SystemTool.showDialog("t", "m", false, "OK", "Cancel");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("m", shadowOf(dialog).getMessage());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal from the button click runs through the main looper, so it is idled before
        // checking isShowing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        SystemTool.showDialog("t", "m", true, "OK", "Cancel");
        assertEquals("Cancel", ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        SystemTool.onSetClipboardData("copied");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText());

        // Wake lock is observed as FLAG_KEEP_SCREEN_ON on the activity window; vibrate passes its
        // argument as milliseconds.
        SystemTool.onPhoneWakeLock();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SystemTool.onPhoneVibrate(300);
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Robolectric starts with the permission not granted. The request goes through the
        // activity, whose shadow records it, and the check turns true only after grantPermissions.
        assertFalse(SystemTool.checkPermission("android.permission.CAMERA"));
        SystemTool.requestPermissions("android.permission.CAMERA");
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertTrue(SystemTool.checkPermission("android.permission.CAMERA"));

        assertEquals(1, SystemTool.versionCode());
        assertEquals("1.0.0", SystemTool.versionName());
        assertEquals("GAME_ANDROID_COMMON", SystemTool.getPlatformType());
        SystemTool.debugLog("x");
        assertTrue(logged("Cocos log", "Cocos debug log: x"));
    }

    @Test
    public void eventBusDeliversUntilTheCallbackIsRemoved() throws Exception {
        List<JSONObject> received = new ArrayList<>();
        EventFunction callback = (name, data) -> received.add(data);
        // off is given the very instance on registered, so only the first emit, with payload a=1,
        // may reach the callback.
        EventManager.on(EventName.GAME_LAYER_INIT, callback);
        EventManager.emit(EventName.GAME_LAYER_INIT, new JSONObject("{\"a\":1}"));
        EventManager.off(EventName.GAME_LAYER_INIT, callback);
        EventManager.emit(EventName.GAME_LAYER_INIT);
        assertEquals(1, received.size());
        assertEquals(1, received.get(0).getInt("a"));
    }
}
