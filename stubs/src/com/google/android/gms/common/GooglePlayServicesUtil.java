// Stand-in for the Play services GooglePlayServicesUtil: only the member this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {
  private GooglePlayServicesUtil() {
  }

  /**
   * Unlike the Play services dialog, this one ignores requestCode and offers no button to resolve
   * the error.
   */
  public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
                                      DialogInterface.OnCancelListener cancelListener) {
    return new AlertDialog.Builder(activity)
        .setMessage("Google Play services error " + errorCode)
        .setOnCancelListener(cancelListener)
        .create();
  }
}
