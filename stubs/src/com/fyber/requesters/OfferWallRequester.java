// Stand-in for the Fyber offer wall requester: only the members this app calls.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;

/**
 * Once the SDK is started, a request answers with the offer wall intent on the main looper.
 */
public class OfferWallRequester {
  private final RequestCallback callback;

  private OfferWallRequester(RequestCallback callback) {
    this.callback = callback;
  }

  public static OfferWallRequester create(RequestCallback callback) {
    return new OfferWallRequester(callback);
  }

  public void request(Context context) {
    new Handler(Looper.getMainLooper()).post(() -> {
      Intent intent = Fyber.offerWallIntent();
      if (intent == null) {
        callback.onRequestError(RequestError.SDK_NOT_STARTED);
      } else {
        callback.onAdAvailable(intent);
      }
    });
  }
}
