/*
 * Robolectric tests for the banner, interstitial, rewarded video and splash ads. Each test starts
 * MainActivity and records every EVENT_AD bus event as type_event. The script calls the ads made
 * are read back from ConchJNI log lines, leaving out onDYFlLogin entries. LISTENER maps each ad
 * event to a script function name. The tests check the order of script calls, pending shows, the
 * banner view's visibility and how the splash handles the foreground.
 */
package com.game.framework.AD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.game.framework.AD.banner.BannerAD;
import com.game.framework.AD.interstitial.InterstitialAD;
import com.game.framework.AD.rewardvideo.RewardedVideoAD;
import com.game.framework.AD.splashAd.SplashAdShowActivity;
import com.game.framework.AppConfig;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Keys are ADEventType names and values are the script functions to call; PlayVideoStart and
     * PlayVideoEnd map to onStart and onEnd.
     */
    public static final String LISTENER = "{\"Loaded\":\"onLoaded\",\"LoadFailed\":\"onLoadFailed\",\"Show\":\"onShow\","
            + "\"Close\":\"onClose\",\"Clicked\":\"onClicked\",\"Reward\":\"onReward\","
            + "\"PlayVideoStart\":\"onStart\",\"PlayVideoEnd\":\"onEnd\"}";

    private final List<String> busEvents = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventManager.on(EventName.EVENT_AD, (name, data) ->
                busEvents.add(data.getString("ad_type") + "_" + data.getString("event_type")));
    }

    /** The scripts the ads ran so far, once the looper has run. */
    public static List<String> scripts() {
        // Idling runs the posted UI-thread work first, so callbacks queued with runOnUiThread are
        // logged before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("ConchJNI").stream().map(log -> log.msg)
                .filter(msg -> !msg.startsWith("onDYFlLogin")).collect(Collectors.toList());
    }

    /** The names of the script functions the ads called so far. */
    public static List<String> scriptCalls() {
        // Keeps the text before the first parenthesis; a log line without one would make indexOf
        // return -1 and substring throw.
        return scripts().stream().map(msg -> msg.substring(0, msg.indexOf('('))).collect(Collectors.toList());
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewardsTheScript() {
        RewardedVideoAD ad = new RewardedVideoAD("");
        ad.setAdListener(LISTENER);
        // One load has already finished before showAd is called.
        assertEquals(List.of("onLoaded"), scriptCalls());
        ad.showAd();
        // A full show runs start, end, reward and close in that order, then loads the next ad.
        assertEquals(List.of("onLoaded", "onStart", "onEnd", "onReward", "onClose", "onLoaded"), scriptCalls());
        // The call at index 3 is onReward, and its payload names the default placement because the
        // ad was built with an empty id.
        assertTrue(scripts().get(3).contains("\"unit_id\":\"" + AppConfig.REWARDED_VIDEO_ID + "\""));
        // The bus sees the same order, so its fourth event is the reward.
        assertEquals("REWARD_Reward", busEvents.get(3));
    }

    @Test
    public void interstitialShownBeforeLoadShowsOnceLoaded() {
        InterstitialAD ad = new InterstitialAD("inter_1");
        ad.setAdListener(LISTENER);
        ad.showAd();
        // The show requested before loading happens right after the first onLoaded.
        assertEquals(List.of("onLoaded", "onShow", "onStart", "onEnd", "onClose", "onLoaded"), scriptCalls());
        // The load after the close leaves the ad ready again.
        assertTrue(ad.isAdReady());
        ad.onInterstitialAdClicked(new ATAdInfo("inter_1", "Interstitial"));
        assertEquals("onClicked", scriptCalls().get(6));
    }

    @Test
    public void failedLoadsKeepTheShowPendingAndReachTheScript() {
        // With an empty default id, the ad built with null fails to load.
        AppConfig.INTERSTITIAL_ID = "";
        InterstitialAD ad = new InterstitialAD(null);
        ad.setAdListener(LISTENER);
        ad.showAd();
        assertEquals(List.of("onLoadFailed"), scriptCalls());
        // The failed load leaves the show pending, so a later successful load would still show it.
        assertTrue(ad.showOnReady);
        assertTrue(scripts().get(0).contains("errCode"));
        AppConfig.INTERSTITIAL_ID = "interstitial_placement_id";
    }

    @Test
    public void setAdListenerIgnoresEmptyAndMalformedJson() {
        InterstitialAD ad = new InterstitialAD("inter_2");
        ad.setAdListener(LISTENER);
        // Empty and malformed JSON are ignored, so the first listener stays in effect and the load
        // still reaches onLoaded.
        ad.setAdListener("");
        ad.setAdListener("{Loaded");
        ad.loadAd();
        assertEquals(List.of("onLoaded"), scriptCalls());
    }

    @Test
    public void bannerShowsInTheGameViewHidesAndReloads() {
        BannerAD ad = new BannerAD(null);
        ad.setAdListener(LISTENER);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ad.showAd();
        // Unlike the interstitial, the banner reports onShow before onLoaded.
        assertEquals(List.of("onShow", "onLoaded"), scriptCalls());
        // The banner view is the last child added to the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());

        ad.hideAd();
        assertEquals(List.of("onShow", "onLoaded", "onLoaded"), scriptCalls());
        assertEquals(View.GONE, banner.getVisibility());
        ad.showAd();
        // A close from the SDK hides the view and starts another load.
        ad.onBannerClose(new ATAdInfo(AppConfig.Banner_ID, "Banner"));
        assertEquals(List.of("onShow", "onLoaded", "onLoaded", "onShow", "onClose", "onLoaded"), scriptCalls());
        assertEquals(View.GONE, banner.getVisibility());
    }

    private ActivityController<SplashAdShowActivity> splash(String unitId) {
        Intent intent = new Intent(activity, SplashAdShowActivity.class).putExtra("unitId", unitId);
        return Robolectric.buildActivity(SplashAdShowActivity.class, intent).setup();
    }

    @Test
    public void splashShowsThenFinishesOnlyInTheForeground() {
        List<EventName> events = new ArrayList<>();
        for (EventName name : new EventName[]{EventName.AD_SPLASH_LOADED, EventName.AD_SPLASH_SHOW,
                EventName.AD_SPLASH_DISMISS, EventName.AD_SPLASH_LOAD_FAILED}) {
            EventManager.on(name, (event, data) -> events.add(event));
        }
        ActivityController<SplashAdShowActivity> controller = splash(AppConfig.SPLASH_ID);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(EventName.AD_SPLASH_LOADED, EventName.AD_SPLASH_SHOW), events);
        // While the activity is paused, the three seconds let the splash dismiss, but the activity
        // finishes only after it resumes.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(EventName.AD_SPLASH_DISMISS, events.get(2));
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());

        // An empty unit id makes the splash load fail, and the activity then finishes at once.
        ActivityController<SplashAdShowActivity> failed = splash("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EventName.AD_SPLASH_LOAD_FAILED, events.get(3));
        assertTrue(failed.get().isFinishing());
    }
}
