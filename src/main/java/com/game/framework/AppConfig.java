/*
 * Global settings kept as static fields: store and orientation flags, default ad placement ids,
 * and keys for the analytics and attribution services.
 */
package com.game.framework;

/**
 * 游戏配置：占位的广告位与SDK密钥，由游戏替换为自己的值
 */
public class AppConfig {

    /**
     * None of these fields are final, so they can be reassigned at runtime, as the ad tests do
     * with INTERSTITIAL_ID.
     */
    public static boolean isGooglePlay = false;

    public static boolean isLandScape = false;

    public static String Banner_ID = "banner_placement_id";

    public static String INTERSTITIAL_ID = "interstitial_placement_id";

    public static String REWARDED_VIDEO_ID = "rewarded_video_placement_id";

    public static String NATIVE_ID = "native_placement_id";

    public static String SPLASH_ID = "splash_placement_id";

    public static String TalkingDataKey = "talkingdata_app_id";

    public static String UmengAppKey = "umeng_app_key";

    public static String dataAttributionAppKey = "appsflyer_dev_key";

    public static boolean isDebugDataAttribution = false;

    public static String TenJinApiKey = "tenjin_api_key";
}
