// Stand-in for a Tapjoy placement: only the members this app calls.
package com.tapjoy;

import android.content.Context;

/**
 * Content is there once Tapjoy is connected. Showing it reports show and dismiss; after that the
 * placement needs a new request.
 */
public class TJPlacement {
  private final String name;
  private final TJPlacementListener listener;
  private boolean contentReady;

  public TJPlacement(Context context, String name, TJPlacementListener listener) {
    this.name = name;
    this.listener = listener;
  }

  public void requestContent() {
    Tapjoy.post(() -> {
      if (!Tapjoy.isConnected()) {
        listener.onRequestFailure(this, new TJError(name + ": Tapjoy is not connected"));
        return;
      }
      contentReady = true;
      listener.onRequestSuccess(this);
      listener.onContentReady(this);
    });
  }

  public void showContent() {
    if (!contentReady) {
      return;
    }
    contentReady = false;
    Tapjoy.post(() -> {
      listener.onContentShow(this);
      listener.onContentDismiss(this);
    });
  }

  public boolean isContentReady() {
    return contentReady;
  }

  public boolean isContentAvailable() {
    return contentReady;
  }
}
