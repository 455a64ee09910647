/*
 * Offers TapResearch surveys as an offerwall with no video support: init configures the SDK with
 * the key and user id, and availability is asked of the SDK on each call rather than cached.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;

import com.ixritec.common.R;
import com.tapr.sdk.TapResearch;

import java.util.Map;

public class TapResearchOffersProvider extends OfferProviderController {
  private String apiKey;
  private String userId;

  public TapResearchOffersProvider() {
    super(OfferProvider.TAPRESEARCH);
  }

  @Override
  public void init(final Activity activity, String userId, final Map<String, String> credentials) throws Throwable {
    apiKey = credentials.get("apiKey");
    this.userId = userId;
    TapResearch.configure(apiKey, activity);
    TapResearch.getInstance().setUniqueUserIdentifier(userId);

    // Init counts as done right after configuration; prettyName is assigned only after this
    // notification.
    notifyInitDone(true);

    prettyName = activity.getString(R.string.special_tasks);
  }

  @Override
  public boolean isNewCredentials(Map<String, String> credentials) {
    // An unset stored key or a map lacking "apiKey" counts as new credentials.
    return apiKey == null || !apiKey.equals(credentials.get("apiKey"));
  }

  @Override
  public boolean isOfferwallAvailable() {
    return TapResearch.getInstance().isSurveyAvailable();
  }

  @Override
  public void showOfferWall(Activity activity) {
    TapResearch.getInstance().showSurvey();
  }

  @Override
  public Intent getOfferWallIntent(Activity activity) {
    return null;
  }

  @Override
  public boolean isOfferwallSupported() {
    return true;
  }

  @Override
  public boolean isVideoAvailable() {
    return false;
  }

  @Override
  public void showVideo(Activity activity) {

  }

  @Override
  public boolean isVideoSupported() {
    return false;
  }
}
