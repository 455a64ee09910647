// Stand-in for the AdGem SDK entry point: only the members this app calls.
package com.adgem.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The offer wall is ready once a player is set; showing it reports it closed. Callbacks come on the
 * main looper.
 */
public final class AdGem {
  public static final int STATE_READY = 6;

  private static final AdGem instance = new AdGem();
  private final List<OfferWallCallback> callbacks = new CopyOnWriteArrayList<>();
  private boolean ready;

  private AdGem() {
  }

  public static AdGem get() {
    return instance;
  }

  public void setPlayerMetaData(PlayerMetadata playerMetadata) {
    post(() -> {
      ready = true;
      for (OfferWallCallback callback : callbacks) {
        callback.onOfferWallStateChanged(STATE_READY);
      }
    });
  }

  public void registerOfferWallCallback(OfferWallCallback callback) {
    callbacks.add(callback);
  }

  public boolean isOfferWallReady() {
    return ready;
  }

  public void showOfferWall(Activity activity) {
    post(() -> {
      for (OfferWallCallback callback : callbacks) {
        callback.onOfferWallClosed();
      }
    });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
