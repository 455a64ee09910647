// Stand-in for the Fyber SDK entry point: only the members this app calls.
package com.fyber;

import android.app.Activity;
import android.content.Intent;

public final class Fyber {
  public static final String ACTION_OFFER_WALL = "com.fyber.OFFER_WALL";

  private static Fyber started;
  private final String appId;
  private String userId;

  private Fyber(String appId) {
    this.appId = appId;
  }

  public static Fyber with(String appId, Activity activity) {
    return new Fyber(appId);
  }

  public Fyber withUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public void start() {
    started = this;
  }

  /**
   * The intent that opens the started SDK's offer wall, or null before start.
   */
  public static Intent offerWallIntent() {
    if (started == null) {
      return null;
    }
    return new Intent(ACTION_OFFER_WALL).putExtra("appId", started.appId).putExtra("userId", started.userId);
  }
}
