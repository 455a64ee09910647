/*
 * Connects to Tapjoy and serves both an offerwall and a video through two placements. Init is a
 * chain of SDK callbacks: connect, then onConnectSuccess sets the user id, and onSetUserIDSuccess
 * reports init done, while a failure at either step reports init failed. prepareOfferwall and
 * prepareVideo create and request placements, and the placement listener reports availability by
 * matching the placement against these two fields.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;

import com.ixritec.common.R;
import com.ixritec.common.util.preferences.Preferences;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import java.util.Map;

class TapjoyController extends OfferProviderController implements TJPlacementListener, TJConnectListener, TJSetUserIDListener {

  /**
   * Each stays null until its prepare method runs and is replaced by every later prepare call.
   */
  private TJPlacement offerwallPlacement, videoPlacement;
  private String sdkKey;
  private String userId;

  public TapjoyController() {
    super(OfferProvider.TAPJOY);
  }

  @Override
  public void init(Activity activity, String userId, Map<String, String> credentials) {
    init(activity, userId, credentials.get("sdkKey"));
  }

  @Override
  public boolean isNewCredentials(Map<String, String> credentials) {
    return sdkKey == null || !sdkKey.equals(credentials.get("sdkKey"));
  }

  /**
   * Only starts the connection; init success or failure arrives later through the connect and
   * user-id listeners.
   */
  private void init(Activity activity, String userId, String sdkKey) {
    this.sdkKey = sdkKey;
    this.userId = userId;
    Tapjoy.connect(activity, sdkKey, null, this);
    // Consent is passed as "1" or "0" from the stored GDPR preference.
    Tapjoy.setUserConsent(Preferences.gdprConsent.getBoolean() ? "1" : "0");

    prettyName = activity.getString(R.string.diamond_tasks);
  }

  @Override
  public boolean isOfferwallSupported() {
    return true;
  }

  @Override
  public boolean isVideoSupported() {
    return true;
  }

  @Override
  public void showOfferWall(Activity activity) {
    // Does nothing until prepareOfferwall has created a placement.
    if (offerwallPlacement != null) {
      offerwallPlacement.showContent();
    }
  }

  @Override
  public void showVideo(Activity activity) {
    if (videoPlacement != null) {
      videoPlacement.showContent();
    }
  }

  @Override
  public boolean isOfferwallAvailable() {
    return offerwallPlacement != null && offerwallPlacement.isContentReady();
  }

  @Override
  public boolean isVideoAvailable() {
    return videoPlacement != null && videoPlacement.isContentReady();
  }

  @Override
  public void prepareVideo(Activity activity) {
    // A new placement replaces the old one, so late callbacks for the old one match neither field
    // and report nothing.
    videoPlacement = new TJPlacement(activity, "check_videos", this);
    videoPlacement.requestContent();
  }

  @Override
  public void prepareOfferwall(Activity activity) {
    offerwallPlacement = new TJPlacement(activity, "offerwall", this);
    offerwallPlacement.requestContent();
  }

  @Override
  public Intent getOfferWallIntent(Activity activity) {
    return null;
  }

  @Override
  void resume(Activity activity) {

  }

  @Override
  void start(Activity activity) {
    Tapjoy.onActivityStart(activity);
  }

  @Override
  void stop(Activity activity) {
    Tapjoy.onActivityStop(activity);
  }

  @Override
  void pause(Activity activity) {

  }

  @Override
  void destroy() {

  }

//region Listeners
  //region TJPlacementListener
  @Override
  public void onRequestSuccess(TJPlacement placement) {

  }

  @Override
  public void onRequestFailure(TJPlacement placement, TJError error) {
    // After a failed request, availability is taken from the placement itself rather than assumed
    // false.
    if (placement == videoPlacement) {
      notifyVideoAvailable(placement.isContentAvailable());
    } else if (placement == offerwallPlacement) {
      notifyOfferwallAvailable(placement.isContentAvailable());
    }
  }

  @Override
  public void onContentReady(TJPlacement placement) {
    if (placement == videoPlacement) {
      notifyVideoAvailable(placement.isContentAvailable());
    } else if (placement == offerwallPlacement) {
      notifyOfferwallAvailable(placement.isContentAvailable());
    }

    // The content-ready listener hears of every ready placement, video or offerwall, including
    // ones that match neither field.
    if(contentReadyListener != null)
      contentReadyListener.onContentReady(this);
  }

  @Override
  public void onContentShow(TJPlacement placement) {

  }

  @Override
  public void onContentDismiss(TJPlacement placement) {

  }

  @Override
  public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

  }

  @Override
  public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

  }

  @Override
  public void onClick(TJPlacement placement) {

  }
  //endregion

  //region TJConnectListener
  @Override
  public void onConnectSuccess() {
    // The user id is set only after the connection succeeds; its own listener then finishes init.
    Tapjoy.setUserID(userId, this);
  }

  @Override
  public void onConnectFailure() {
    notifyInitDone(false);
  }
  //endregion

  //region TJSetUserIDListener
  @Override
  public void onSetUserIDSuccess() {
    notifyInitDone(true);
  }

  @Override
  public void onSetUserIDFailure(String s) {
    // A user-id failure is reported the same way as a connect failure, as init done with false.
    onConnectFailure();
  }
  //endregion
//endregion


}
