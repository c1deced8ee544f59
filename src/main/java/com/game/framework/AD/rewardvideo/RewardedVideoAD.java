/*
 * Wraps one SDK rewarded-video ad and forwards each SDK callback to script code through the
 * inherited jsCallBack, passing type REWARD, an event type and JSON built from the ad info or
 * error. The constructor registers this object as listener and starts a load at once. showAd plays
 * right away when an ad is ready. Otherwise it sets the inherited showOnReady flag and loads, and
 * onRewardedVideoAdLoaded then calls showAd once. Closing an ad clears the flag and loads the next
 * one.
 */
package com.game.framework.AD.rewardvideo;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.game.framework.AD.common.ADBase;
import com.game.framework.AD.common.ADEventType;
import com.game.framework.AD.common.ADType;
import com.game.framework.AppConfig;

import org.json.JSONObject;

public class RewardedVideoAD extends ADBase implements ATRewardVideoListener {
    private static String TAG="com.game.framework.AD.rewardvideo.RewardedVideoAD";
    private ATRewardVideoAd adInstance;
    private static ADType adType=ADType.REWARD;
    public RewardedVideoAD(String ad_id){
        // A null or empty id falls back to AppConfig.REWARDED_VIDEO_ID.
        if(ad_id==null||ad_id.equals("")){
            this.ad_id= AppConfig.REWARDED_VIDEO_ID;
        }else{
            this.ad_id = ad_id;
        }
        adInstance = new ATRewardVideoAd(getActivity(), this.ad_id);
        adInstance.setAdListener(this);
        Log.i(TAG, "激励视频播放视频22222222");
        loadAd();
    }

    public void loadAd(){
        // No new request is made while a load is in flight, so repeated showAd calls do not start
        // parallel loads.
        if(!adInstance.checkAdStatus().isLoading()){
            adInstance.load();
        }
    }

    public void showAd(){
        Log.i(TAG, "激励视频播放视频2");
        if (isAdReady()) {
            adInstance.show(getActivity());
        }else{
            // The flag asks the load callback to show the ad as soon as the material arrives.
            showOnReady=true;
            loadAd();
        }
    }

    public void showAd(String scene){
        Log.i(TAG, "激励视频播放视频");
        if (isAdReady()) {
            adInstance.show(getActivity(),scene);
        }else{
            showOnReady=true;
            loadAd();
        }
    }

    public boolean isAdReady(){
        return adInstance.isAdReady();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        //广告素材加载完毕回调
        Log.i(TAG, "激励视频加载结束"+showOnReady);
        JSONObject eventParams=AdInfo2JSONObject(ad_id);
        jsCallBack(adType, ADEventType.Loaded,eventParams);
        // The flag is cleared before showAd runs; the retry uses the scene-less showAd.
        if(showOnReady){
            showOnReady=false;
            showAd();
        }
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        //广告加载失败回调，具体失败原因见AdError
        Log.i(TAG, "激励视频加载失败"+adError);
        // Load failures report the configured unit id, while events for played ads report the
        // SDK's ATAdInfo.
        JSONObject eventParams=AdError2JSONObject(ad_id,adError);
        jsCallBack(adType, ADEventType.LoadFailed,eventParams);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        //广告开始播放回调
        //entity:广告对象ATAdInfo
        Log.i(TAG, "激励视频开始播放");
        JSONObject eventParams=AdInfo2JSONObject(entity);
        jsCallBack(adType, ADEventType.PlayVideoStart,eventParams);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        //广告播放结束回调
        //entity:广告对象ATAdInfo
        Log.i(TAG, "激励视频结束");
        JSONObject eventParams=AdInfo2JSONObject(entity);
        jsCallBack(adType,ADEventType.PlayVideoEnd,eventParams);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
        //广告展示失败回调，具体失败原因见AdError；
        //entity:广告对象ATAdInfo
        Log.i(TAG, "激励视频展示失败:"+adError.getDesc());
        JSONObject eventParams = AdInfoAndError2JSONObject(entity,adError);
        jsCallBack(adType,ADEventType.PlayVideoFailed,eventParams);
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        //广告被关闭回调，关闭后预加载下一个广告
        //entity:广告对象ATAdInfo
        JSONObject eventParams=AdInfo2JSONObject(entity);
        Log.i(TAG, "奖励广告已隐藏。预加载下一个广告"+eventParams);
        jsCallBack(adType,ADEventType.Close,eventParams);
        // Cleared so an earlier pending show request does not auto-play the next ad being
        // preloaded.
        showOnReady=false;
        // Calls load directly, without the in-flight check that loadAd performs.
        adInstance.load();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        //广告视频点击回调
        //entity:广告对象ATAdInfo
        Log.i(TAG, "激励视频被点击");
        JSONObject eventParams=AdInfo2JSONObject(entity);
        jsCallBack(adType,ADEventType.Clicked,eventParams);
    }

    @Override
    public void onReward(ATAdInfo entity) {
        //用户获得奖励回调
        //entity:广告对象ATAdInfo
        Log.i(TAG, "奖励广告已显示，用户应收到奖励"+entity);
        JSONObject eventParams=AdInfo2JSONObject(entity);
        jsCallBack(adType,ADEventType.Reward,eventParams);
    }
}
