// Stand-in for the Play services Auth entry point: only the members this app calls.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
  public static final String GOOGLE_SIGN_IN_API = "auth.GOOGLE_SIGN_IN_API";
  public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

  private Auth() {
  }
}
