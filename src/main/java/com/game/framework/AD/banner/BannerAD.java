/*
 * Wraps an SDK banner view as a bottom-centred overlay on the activity's content view and passes
 * its load, show, click and close events to the game. The constructor builds the view and attaches
 * it hidden. showAd either reveals the view or, when nothing is loaded, sets showOnReady and
 * starts a load, which onBannerLoaded then finishes. hideAd drops any pending show and reloads if
 * needed. Each SDK callback turns its info into JSON and hands it to jsCallBack in ADBase.
 */
package com.game.framework.AD.banner;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.game.framework.AD.common.ADBase;
import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.AppConfig;

import org.json.JSONObject;

public class BannerAD extends ADBase implements ATBannerExListener {
    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        Log.i(TAG, "Banner刷新失败");
    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {
        Log.i(TAG, "Banner onDeeplinkCallback");
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        Log.i(TAG, "Banner onDownloadConfirm");
    }

    /**
     * Created once in the constructor and reused for every load and show; it stays attached to the
     * content view and is only switched between GONE and VISIBLE.
     */
    private final ATBannerView adInstance;

    private static String TAG = BannerAD.class.getName();
    private static ADType adType = ADType.BANNER;
    public BannerAD(String ad_id) {
        // A null or empty id falls back to AppConfig.Banner_ID.
        if (ad_id != null && !ad_id.equals("")) {
            this.ad_id = ad_id;
        } else {
            this.ad_id = AppConfig.Banner_ID;
        }
        adInstance = new ATBannerView(getActivity());
        adInstance.setPlacementId(this.ad_id);
        adInstance.setBannerAdListener(this);

        // 横屏时以屏幕高度作为横幅宽度，高度按 6.4:1 比例计算
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        if (AppConfig.isLandScape) {
            w = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        // Example: a width of 1080 pixels gives 1080 / 6.4 = 168.75, which is truncated to a
        // height of 168.
        int h = (int) (w / 6.4f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.gravity = Gravity.BOTTOM|Gravity.CENTER;
        adInstance.setLayoutParams(lp);
        ViewGroup windowContent = getActivity().findViewById(android.R.id.content);
        // The view is added and hidden on the UI thread, so this may run after the constructor
        // returns. It starts as GONE so nothing appears until showAd.
        getActivity().runOnUiThread( ( ) -> {
            windowContent.addView(adInstance);
            adInstance.setVisibility(View.GONE);
        });
        Log.i(TAG, "banner 创建成功---width:" + w + "，height:" + h);

    }
    @Override
    public void loadAd() {
        // Calls the SDK on the current thread, unlike loadAd(String), which posts the load to the
        // UI thread.
        adInstance.loadAd();
    }

    @Override
    public void loadAd(String adUnitId) {
        getActivity().runOnUiThread(() -> adInstance.loadAd());
    }

    @Override
    public void showAd() {
        if (isAdReady()) {
            getActivity().runOnUiThread(() -> adInstance.setVisibility(View.VISIBLE));
            Log.i(TAG, "广告显示成功");
        } else {
            // Records the request so onBannerLoaded can finish the show once the load completes.
            showOnReady = true;
            loadAd();
            Log.i(TAG, "Banner重新加载");
        }
    }

    @Override
    public void hideAd() {
        Log.i(TAG, "广告r隐藏成功");
        // Cleared first so a load that finishes after hiding does not reveal the banner again.
        showOnReady = false;
        getActivity().runOnUiThread(() -> adInstance.setVisibility(View.GONE));
        // Keeps a banner loading while hidden so a later showAd can reveal it at once.
        if (!isAdReady()) {
            loadAd();
        }
    }

    @Override
    public boolean isAdReady() {
        ATAdStatusInfo atAdStatusInfo = adInstance.checkAdStatus();
        return atAdStatusInfo.isReady();
    }

    @Override
    public void onBannerLoaded() {
        Log.i(TAG, "Banner加载成功" + showOnReady);
        // The flag is cleared before showAd is called, so the deferred request is used only once.
        if (showOnReady) {
            showOnReady = false;
            showAd();
        }
        JSONObject converData = AdInfo2JSONObject(ad_id);
        jsCallBack(adType, ADEventType.Loaded, converData);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        Log.i(TAG, "Banner加载失败" + adError);
        JSONObject converData = AdError2JSONObject(ad_id, adError);
        jsCallBack(adType, ADEventType.LoadFailed, converData);
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        Log.i(TAG, "");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.Clicked, converData);
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "Banner展示");
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.Show, converData);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        Log.i(TAG, "Banner关闭");
        // Hides through hideAd, which also drops any pending show and starts a reload, before
        // reporting Close.
        hideAd();
        JSONObject converData = AdInfo2JSONObject(atAdInfo);
        jsCallBack(adType, ADEventType.Close, converData);
    }
}
