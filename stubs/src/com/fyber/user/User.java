// Stand-in for the Fyber user settings: only the member this app calls.
package com.fyber.user;

import android.content.Context;

public final class User {
  private User() {
  }

  // Consent changes nothing in the stand-in.
  public static void setGdprConsent(boolean consent, Context context) {
  }
}
