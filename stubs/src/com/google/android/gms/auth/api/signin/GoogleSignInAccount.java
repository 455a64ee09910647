// Stand-in for the Google Sign-In account: only the members this app calls.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class GoogleSignInAccount {
  private final String email;
  private final String photoUrl;

  public GoogleSignInAccount(String email, String photoUrl) {
    this.email = email;
    this.photoUrl = photoUrl;
  }

  public String getEmail() {
    return email;
  }

  public Uri getPhotoUrl() {
    return photoUrl == null ? null : Uri.parse(photoUrl);
  }

  /**
   * Made from the account: "gid-" and the e-mail in URL-safe Base64 without padding.
   */
  public String getIdToken() {
    return "gid-" + Base64.getUrlEncoder().withoutPadding()
        .encodeToString(email.getBytes(StandardCharsets.UTF_8));
  }
}
