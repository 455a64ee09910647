// Stand-in for the Tapjoy SDK entry point: only the members this app calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/**
 * Connecting and setting the user always succeed; the answers come on the main looper.
 */
public final class Tapjoy {
  private static boolean connected;

  private Tapjoy() {
  }

  public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags,
                             final TJConnectListener listener) {
    post(() -> {
      connected = true;
      listener.onConnectSuccess();
    });
  }

  // Consent changes nothing in the stand-in.
  public static void setUserConsent(String consent) {
  }

  public static void setUserID(String userId, final TJSetUserIDListener listener) {
    post(listener::onSetUserIDSuccess);
  }

  public static void onActivityStart(Activity activity) {
  }

  public static void onActivityStop(Activity activity) {
  }

  static boolean isConnected() {
    return connected;
  }

  static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
