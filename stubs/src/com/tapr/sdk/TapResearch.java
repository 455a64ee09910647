// Stand-in for the TapResearch SDK entry point: only the members this app calls.
package com.tapr.sdk;

import android.app.Activity;

/**
 * A survey is available once the SDK is configured for a user.
 */
public final class TapResearch {
  private static final TapResearch instance = new TapResearch();
  private String apiKey;
  private String userId;

  private TapResearch() {
  }

  public static void configure(String apiKey, Activity activity) {
    instance.apiKey = apiKey;
  }

  public static TapResearch getInstance() {
    return instance;
  }

  public void setUniqueUserIdentifier(String userId) {
    this.userId = userId;
  }

  public boolean isSurveyAvailable() {
    return apiKey != null && userId != null;
  }

  // The stand-in draws no survey screen.
  public void showSurvey() {
  }
}
