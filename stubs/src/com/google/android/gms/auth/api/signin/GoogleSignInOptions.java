// Stand-in for the Google Sign-In options: only the members this app calls.
package com.google.android.gms.auth.api.signin;

/**
 * The stand-in always gives the e-mail, the id and an ID token, so the options carry nothing.
 */
public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

  public static class Builder {
    public Builder(GoogleSignInOptions options) {
    }

    public Builder requestIdToken(String serverClientId) {
      return this;
    }

    public Builder requestEmail() {
      return this;
    }

    public Builder requestId() {
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions();
    }
  }
}
