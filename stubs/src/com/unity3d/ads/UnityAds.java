// Stand-in for the Unity Ads (3.x) SDK entry point: only the members this app calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The stand-in game has one placement, the rewarded video. It is ready once initialize was called;
 * a show plays it through at once. Callbacks come on the main looper to every listener, the one
 * given to initialize and the added ones (each once).
 */
public final class UnityAds {
  public enum FinishState { ERROR, SKIPPED, COMPLETED }

  public enum UnityAdsError { SHOW_ERROR }

  private static final String PLACEMENT = "rewardedVideo";
  private static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();
  private static boolean initialized;

  private UnityAds() {
  }

  public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
    listeners.add(listener);
    initialized = true;
    post(() -> {
      for (IUnityAdsListener l : listeners) {
        l.onUnityAdsReady(PLACEMENT);
      }
    });
  }

  public static boolean isReady(String placementId) {
    return initialized && PLACEMENT.equals(placementId);
  }

  public static void show(Activity activity, final String placementId) {
    final boolean ready = isReady(placementId);
    post(() -> {
      for (IUnityAdsListener l : listeners) {
        if (ready) {
          l.onUnityAdsStart(placementId);
          l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        } else {
          l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
        }
      }
    });
  }

  public static void addListener(IUnityAdsListener listener) {
    listeners.add(listener);
  }

  public static void removeListener(IUnityAdsListener listener) {
    listeners.remove(listener);
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
