// Stand-in for the Play services ConnectionResult: only the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * The stand-in client never fails to connect; a failed connection would have no resolution.
 */
public class ConnectionResult {
  private final int errorCode;

  public ConnectionResult(int errorCode) {
    this.errorCode = errorCode;
  }

  public boolean hasResolution() {
    return false;
  }

  public void startResolutionForResult(Activity activity, int requestCode)
      throws IntentSender.SendIntentException {
    throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
  }

  public String getErrorMessage() {
    return "Connection error " + errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
