// Stand-in for the AdGate Media SDK entry point: only the members this app calls.
package com.adgatemedia.sdk.classes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A wall with a code loads; showing it reports it closed. Callbacks come on the main looper.
 */
public final class AdGateMedia {
  public interface OnOfferWallLoaded {
    void onOfferWallLoaded();
  }

  public interface OnOfferWallLoadFailed {
    void onOfferWallLoadFailed(String error);
  }

  public interface OnOfferWallClosed {
    void onOfferWallClosed();
  }

  private static final AdGateMedia instance = new AdGateMedia();

  private AdGateMedia() {
  }

  public static AdGateMedia getInstance() {
    return instance;
  }

  // The stand-in writes no debug output.
  public void setDebugMode(boolean debug) {
  }

  public void loadOfferWall(Activity activity, final String wallCode, String userId, HashMap<String, String> subIds,
                            final OnOfferWallLoaded onLoaded, final OnOfferWallLoadFailed onFailed) {
    post(() -> {
      if (wallCode == null) {
        onFailed.onOfferWallLoadFailed("No wall code");
      } else {
        onLoaded.onOfferWallLoaded();
      }
    });
  }

  public void showOfferWall(Activity activity, final OnOfferWallClosed onClosed) {
    post(onClosed::onOfferWallClosed);
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
