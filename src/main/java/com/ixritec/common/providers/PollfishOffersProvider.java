/*
 * Offers Pollfish surveys as an offerwall with no video. init configures the SDK for the given key
 * and user and hides its panel, and three survey listeners keep a flag that tells whether a survey
 * is ready. The wall is shown and hidden through the SDK itself rather than through an intent.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixritec.common.R;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.main.PollFish;

import java.util.Map;

public class PollfishOffersProvider extends OfferProviderController {

  private String apiKey;
  private String userId;
  private PollFish.ParamsBuilder builder;
  /**
   * Read from the optional "paymentRate" credential; stays 1.0 when that key is absent.
   */
  private float paymentRate = 1.0f;
  private int price = 0;
  /**
   * Set by the survey listeners below and returned by isOfferwallAvailable.
   */
  private boolean available = false;

  public PollfishOffersProvider() {
    super(OfferProvider.POLLFISH);
  }

  @Override
  public void init(final Activity activity, String userId, final Map<String, String> credentials) throws Throwable {
    prettyName = activity.getString(R.string.more_tasks);

    apiKey = credentials.get("apiKey");
    this.userId = userId;
    if(credentials.containsKey("paymentRate"))
      paymentRate =Float.valueOf(credentials.get("paymentRate"));

    builder = new PollFish.ParamsBuilder(apiKey)
            .requestUUID(userId)
            .releaseMode(true)
            .customMode(true)
            .pollfishReceivedSurveyListener(new PollfishReceivedSurveyListener() {
              @Override
              public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {
                Log.w("Pollfish", "survey is received");
                price = (int)paymentRate * 1/100;
                available = true;
              }
            })
            .pollfishSurveyNotAvailableListener(new PollfishSurveyNotAvailableListener() {
              @Override
              public void onPollfishSurveyNotAvailable() {
                Log.w("Pollfish", "survey is not available");
                available = false;
              }
            })
            .pollfishCompletedSurveyListener(new PollfishCompletedSurveyListener() {
              @Override
              public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {
                Log.w("Pollfish", "survey is completed");
                available = false;
              }
            })
    ;
    PollFish.initWith(activity, builder.build());

    // Hidden straight after setup so nothing appears until showOfferWall calls PollFish.show.
    PollFish.hide();

    // Init is reported successful as soon as the SDK is set up, before any survey has arrived.
    notifyInitDone(true);
  }

  @Override
  public boolean isNewCredentials(Map<String, String> credentials) {
    // A missing stored key counts as new, and so does a map without "apiKey", since equals(null)
    // is false.
    return apiKey == null || !apiKey.equals(credentials.get("apiKey"));
  }

  @Override
  public boolean isOfferwallAvailable() {
    return available;
  }

  @Override
  public void showOfferWall(Activity activity) {
    PollFish.show();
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

  @Override
  void resume(Activity activity) {
    super.resume(activity);
  }

  @Override
  void pause(Activity activity) {
    super.pause(activity);
    // The panel is hidden whenever the activity pauses.
    PollFish.hide();
  }
}
