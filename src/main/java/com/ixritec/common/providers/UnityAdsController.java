/*
 * Serves rewarded video through Unity Ads with no offerwall. init stores the app id and starts the
 * SDK, whose listener reports the "rewardedVideo" placement as available once it becomes ready and
 * re-checks readiness after any ad finishes; availability checks ask the SDK directly.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;

import com.ixritec.common.BuildConfig;
import com.ixritec.common.util.UnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Map;

public class UnityAdsController extends OfferProviderController {
  private String appId;

  UnityAdsController() {
    super(OfferProvider.UNITYADS);
  }

  @Override
  public boolean isNewCredentials(Map<String, String> credentials) {
    return appId == null || !appId.equals(credentials.get("appId"));
  }

  @Override
  public void init(Activity activity, String userId, Map<String, String> credentials) throws Throwable {
    init(activity, userId, credentials.get("appId"));
  }

  @Override
  public boolean isVideoAvailable() {
    return UnityAds.isReady("rewardedVideo");
  }

  public void init(final Activity activity, String userId, final String appId) throws Throwable {
    this.appId = appId;

    // Test mode comes from the build config flag unityAdsTestMode.
    UnityAds.initialize(activity, appId, new UnityAdsListener() {
      @Override
      public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
          // Fires for any placement, but always reports the readiness of "rewardedVideo".
          notifyVideoAvailable(UnityAds.isReady("rewardedVideo"));
      }

      @Override
      public void onUnityAdsReady(String placementId) {
        if("rewardedVideo".equals(placementId)) {
          notifyVideoAvailable(true);
        }
      }
    }, BuildConfig.unityAdsTestMode);

    // Init is reported successful right after initialize is called, before any ad is ready.
    notifyInitDone(true);
  }

  @Override
  public void showVideo(Activity activity) {
    // Calls show only when the placement is ready, so a request for an unready video does nothing.
    if(UnityAds.isReady("rewardedVideo"))
    UnityAds.show(activity, "rewardedVideo");
  }

  @Override
  public boolean isVideoSupported() {
    return true;
  }

  @Override
  public boolean isOfferwallSupported() {
    return false;
  }

  @Override
  public void prepareOfferwall(Activity activity) {
    // no offers
  }

  @Override
  public boolean isOfferwallAvailable() {
    return false;
  }

  @Override
  public void showOfferWall(Activity activity) {
    // no offers
  }

  @Override
  public Intent getOfferWallIntent(Activity activity) {
    return null;
  }
}
