/*
 * Full-screen activity that shows a splash ad for the unit id in the "unitId" intent extra and
 * finishes itself when the ad is done or fails. onCreate locks orientation to the sensor variant
 * of the current one, with portrait for any other orientation. It sizes the container to the
 * display, passes that size to the SDK as local extras, then shows a ready ad or starts a load;
 * onAdLoaded shows the loaded ad. Load, show, click, dismiss and failure callbacks emit
 * EventManager events carrying ADInfo or ADError JSON. canJump and hasHandleJump, driven by
 * onResume and onPause, delay the finish until the activity is in the foreground and let it happen
 * once.
 */
package com.game.framework.AD.splashAd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.game.framework.AD.common.ADError;
import com.game.framework.AD.common.ADInfo;
import com.game.framework.Core.Event.EventManager;
import com.game.framework.Core.Event.EventName;
import com.game.framework.R;

import java.util.HashMap;
import java.util.Map;

public class SplashAdShowActivity extends Activity implements ATSplashAdListener {
    private FrameLayout container;
    /**
     * Set once finish() has been called, so later jump requests do nothing.
     */
    private boolean hasHandleJump = false;
    /**
     * False while paused; set true by onResume, or by a jump request that arrived while the
     * activity was not in the foreground.
     */
    private boolean canJump;
    private String ad_id;
    private static String TAG = SplashAdShowActivity.class.getCanonicalName();
    private ATSplashAd splashAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ad_id=intent.getStringExtra("unitId");
        setContentView(R.layout.splash_ad_show);

        container=findViewById(R.id.splash_ad_container);
        // The width and height written into these params are also sent to the SDK as key_width and
        // key_height.
        ViewGroup.LayoutParams params=container.getLayoutParams();
        // 获取当前屏幕的方向
        int orientation = getResources().getConfiguration().orientation;
        // All three branches use the full display size in pixels; for example, a 1080x2340
        // portrait screen gives key_width 1080 and key_height 2340.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels;
        }
        else{//其他方向，强制竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.height = getResources().getDisplayMetrics().heightPixels;
        }
        splashAd=new ATSplashAd(this,ad_id,this);
        Map<String,Object> requestMap=new HashMap<>();
        requestMap.put("key_width",params.width);
        requestMap.put("key_height",params.height);
        splashAd.setLocalExtra(requestMap);
        // An ad already cached for this unit is shown at once; otherwise onAdLoaded shows it once
        // loading completes.
        if (splashAd.isAdReady()) {
            splashAd.show(this,container);
        } else {
            splashAd.loadAd();
        }
        ATSplashAd.checkSplashDefaultConfigList(this,ad_id,null);

    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        splashAd.show(this,container);
        ADInfo adInfo = new ADInfo();
        adInfo.unit_id = ad_id;
        // Network and revenue are not known at load time, so they are sent as empty strings; the
        // show, click and dismiss events fill them from ATAdInfo.
        adInfo.network_name = "";
        adInfo.revenue = "";
        adInfo.ad_format = "SPLASH";
        EventManager.emit(EventName.AD_SPLASH_LOADED, adInfo.toJson());
    }

    /**
     * 广告加载超时
     */
    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "SplashAd load timeout");
        // A timeout takes the same jump path as a dismiss, so the activity closes without showing
        // an ad.
        jumpToMainActivity();
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.e(TAG, "onNoAdError:" + adError.getFullErrorInfo());
        ADError error = new ADError();
        error.unit_id = ad_id;
        error.code = adError.getCode();
        error.message = adError.getDesc();
        error.ad_format = "SPLASH";
        EventManager.emit(EventName.AD_SPLASH_LOAD_FAILED, error.toJson());
        jumpToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        ADInfo adInfo = new ADInfo();
        adInfo.unit_id = atAdInfo.getAdsourceId();
        // The numeric firm id and revenue are turned into strings by concatenation with "".
        adInfo.network_name = atAdInfo.getNetworkFirmId()+"";
        adInfo.revenue = atAdInfo.getPublisherRevenue()+"";
        adInfo.ad_format = atAdInfo.getTopOnAdFormat();
        EventManager.emit(EventName.AD_SPLASH_SHOW, adInfo.toJson());
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        ADInfo adInfo = new ADInfo();
        adInfo.unit_id = atAdInfo.getAdsourceId();
        adInfo.network_name = atAdInfo.getNetworkFirmId()+"";
        adInfo.revenue = atAdInfo.getPublisherRevenue()+"";
        adInfo.ad_format = atAdInfo.getTopOnAdFormat();
        EventManager.emit(EventName.AD_SPLASH_CLICK, adInfo.toJson());
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        ADInfo adInfo = new ADInfo();
        adInfo.unit_id = atAdInfo.getAdsourceId();
        adInfo.network_name = atAdInfo.getNetworkFirmId()+"";
        adInfo.revenue = atAdInfo.getPublisherRevenue()+"";
        adInfo.ad_format = atAdInfo.getTopOnAdFormat();
        EventManager.emit(EventName.AD_SPLASH_DISMISS, adInfo.toJson());
        jumpToMainActivity();
    }

    /**
     * 跳转到主页面
     */
    public void jumpToMainActivity(){
        // Trace: if the ad is dismissed while the activity is resumed, canJump is true and the
        // activity finishes. If a click had paused it, onPause made canJump false, so this call
        // only sets it true and returns; the next onResume sees true, calls here again and
        // finishes.
        Log.i(TAG, "onNoAdError:前往主界面"+canJump);
        if (!canJump) {
            canJump = true;
            return;
        }
        if (!hasHandleJump) {
            hasHandleJump = true;
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // canJump is true here only when a jump was requested before the first resume or while
        // paused, because onPause clears it.
        if (canJump) {
            jumpToMainActivity();
        }
        canJump = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the activity from finishing while another screen covers it.
        canJump = false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(splashAd!=null){
            // The null check covers a destroy that comes before onCreate has assigned the ad.
            splashAd.onDestory();
        }
    }
}
