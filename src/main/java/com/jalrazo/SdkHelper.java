/*
 * Connects a Cocos game's script side to Android and to rewarded ads from the Google Mobile Ads
 * SDK, with all state held in static fields. onInitSDK stores the activity that AdMob_init,
 * AdMob_loadExt and AdMob_show pass to the ad SDK, so it must run before them. Ad results travel
 * back through callJs, which serializes the arguments to a JSON array and hands them to the script
 * bridge on the game thread under names such as sdk.AdMob_show_cb. Loading and showing form a
 * loop: a show with no fresh ad starts a load that shows on success, and a dismissed or failed
 * show preloads the next ad.
 */
package com.jalrazo;

import android.content.Intent;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridge;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
    private static   String Tag="SdkHelper";
    /**
     * Set by onInitSDK and read by each ad call; it is null until then.
     */
    private static AppActivity _appAct;
    public static void setParams(String key,String sJson){
    }
    public static void onInitSDK(AppActivity activity) {
        _appAct=activity;
    }
    /**
     * Forwards payRes unchanged and prefixes extra, so extra "x" reaches ReflectionHelper.callJsCb
     * as "hello x".
     */
    public static void onTestCb(int payRes,String extra){
            ReflectionHelper.callJsCb(payRes,"hello "+extra);
    }
    public static void onStart() {
    }
    public static void onNewIntent(Intent intent) {

    }

    public static void login() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onRestart() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static void pay_up(String extedata, String extra) {

    }

    public static Boolean exit(){
        return false;
    }




    public static void create_role(String extra) {
    }

    public static void entry_town(String extra) {
    }

    public static void lv_up(String extra) {
    }

    public static void vip_up(String extra) {
    }

    public static void switchAcc() {
    }

    public static void logout() {
    }


    public static void unlockAchievementEvent(String extra) {

    }


    /**
     * A malformed sPayData throws JSONException out to the caller.
     */
    public static void pay(String sPayData,String extra) throws JSONException {
        JSONObject payParam = new JSONObject(sPayData);

    }
    /**
     * Each argument becomes one array element in order, so callJs("sdk.AdMob_show_cb", true) sends
     * the string "[true]".
     */
    public static void callJs(final String methodName,Object ...args ){
        try{
            JSONArray ar=new JSONArray();
            for(Object o:args)  ar.put(o);
            final String  jsonObjStr =ar.toString();
            Log.d(Tag, "callJs:"+methodName+"()" + jsonObjStr);
            // 执行Js函数
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    JsbBridge.sendToScript(methodName, jsonObjStr);
                }
            });
        } catch (Throwable   e){
            // Only failures while building and posting the message are caught here; the Runnable
            // runs later, outside this try.
            e.printStackTrace();;
        }
    }
    /**
     * Holds at most one loaded ad; it is cleared when a new load starts, when a load or show
     * fails, and when the ad is dismissed.
     */
    private static RewardedAd _AdMob_rewardedAd;
    /**
     * Load time in milliseconds, which AdMob_show uses to reject stale ads.
     */
    private static  long  _AdMob_rewardedAdTm;
    /**
     * True while a load is in flight; AdMob_loadExt returns at once while it is set, so a request
     * made then gets no callback.
     */
    private static boolean _AdMob_bLoading=false;
    public static void AdMob_init() {
        // Initialization runs on a new thread, and the completion listener forwards the status
        // text to sdk.AdMob_init_cb.
        new Thread(() -> MobileAds.initialize(_appAct, initializationStatus -> {
            Log.d(Tag, "AdMob_init: ");
            Log.d(Tag, initializationStatus.toString());
            callJs("sdk.AdMob_init_cb", initializationStatus.toString());
        })).start();

    }
    /**
     * bShow picks the outcome: true shows the ad once it has loaded and reports a failed load as
     * sdk.AdMob_show_cb false, while false reports either result through sdk.AdMob_load_cb.
     */
    public static void AdMob_loadExt(final  String adId,final boolean bShow) {
        if(_AdMob_bLoading )return;
        _AdMob_bLoading=true;
        // Drops any earlier ad so that AdMob_show sees none until this load succeeds.
        _AdMob_rewardedAd=null;
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(_appAct,adId,
            adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d(Tag, loadAdError.toString());
                    // Cleared on both outcomes so that the next load is allowed.
                    _AdMob_bLoading=false;
                    _AdMob_rewardedAd = null;
                    if(bShow) callJs("sdk.AdMob_show_cb",  false);
                    else callJs("sdk.AdMob_load_cb",  false);
                }
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    _AdMob_bLoading=false;
                    _AdMob_rewardedAd = rewardedAd;
                    _AdMob_rewardedAdTm=System.currentTimeMillis();
                    Log.d(Tag, "Ad was loaded.");
                    // The ad was just stored with a fresh time, so AdMob_show takes its show
                    // branch.
                    if(bShow)AdMob_show(adId);
                    else callJs("sdk.AdMob_load_cb", true);
                }
            });
    }
    public static void AdMob_load(String adId){
        AdMob_loadExt(adId,false);
    }

    public static void AdMob_show(final  String adId) {
        // 3000*1000 ms is 3,000,000 ms, so an ad older than 50 minutes counts as not ready and is
        // loaded again.
        if (_AdMob_rewardedAd != null&& System.currentTimeMillis()-_AdMob_rewardedAdTm<3000*1000) {
            _AdMob_rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(Tag, "Ad showed fullscreen content.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(Tag, "Ad failed to show fullscreen content.");
                    // A failed show sends nothing as sdk.AdMob_show_cb; the reload reports through
                    // sdk.AdMob_load_cb instead.
                    _AdMob_rewardedAd = null;
                    AdMob_loadExt(adId,false);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(Tag, "Ad recorded an impression.");
                }

                @Override
                public void onAdClicked() {
                    // Called when ad is clicked.
                    Log.d(Tag, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad dismissed.
                    Log.d(Tag, "Ad dismissed fullscreen content.");
                    // Preloads the next ad so that a later show can skip the load.
                    _AdMob_rewardedAd = null;
                    AdMob_loadExt(adId,false);
                }
            });

            _AdMob_rewardedAd.show(_appAct, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(Tag, "The user earned the reward."+rewardItem.toString());

                    // Success reaches the script only when a reward is earned; closing the ad
                    // early sends no show callback.
                    callJs("sdk.AdMob_show_cb", true);
                }
            });
        } else {
            Log.d(Tag, "The rewarded ad wasn't ready yet.");
            // Loads with bShow true so the ad appears as soon as it arrives.
            AdMob_loadExt(adId,true);
        }
    }

}
