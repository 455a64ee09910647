// Stand-in for the Google Sign-In API object (Auth.GoogleSignInApi): only the members this app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in intent has no screen behind it: whoever answers it (a run or a test) puts the chosen
 * account into the result intent's extras. A chosen account is kept in the app's preferences, so
 * silent sign-in finds it later until sign-out or revoke.
 */
public class GoogleSignInApi {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
  public static final String EXTRA_EMAIL = "email";
  public static final String EXTRA_PHOTO_URL = "photoUrl";
  private static final String PREFS = "google_sign_in";

  private SharedPreferences accountStore;

  public Intent getSignInIntent(GoogleApiClient client) {
    accountStore = store(client);
    return new Intent(ACTION_SIGN_IN);
  }

  /**
   * No intent or no e-mail extra means the user backed out.
   */
  public GoogleSignInResult getSignInResultFromIntent(Intent data) {
    String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
    if (email == null) {
      return new GoogleSignInResult(null, new Status(Status.CANCELED));
    }
    String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
    if (accountStore != null) {
      accountStore.edit().putString(EXTRA_EMAIL, email).putString(EXTRA_PHOTO_URL, photoUrl).apply();
    }
    return new GoogleSignInResult(new GoogleSignInAccount(email, photoUrl), new Status(Status.SUCCESS));
  }

  public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
    SharedPreferences prefs = store(client);
    String email = prefs.getString(EXTRA_EMAIL, null);
    GoogleSignInResult result = email == null
        ? new GoogleSignInResult(null, new Status(Status.SIGN_IN_REQUIRED))
        : new GoogleSignInResult(new GoogleSignInAccount(email, prefs.getString(EXTRA_PHOTO_URL, null)),
            new Status(Status.SUCCESS));
    return new OptionalPendingResult<>(result);
  }

  public PendingResult<Status> signOut(GoogleApiClient client) {
    return forget(client);
  }

  public PendingResult<Status> revokeAccess(GoogleApiClient client) {
    return forget(client);
  }

  private PendingResult<Status> forget(GoogleApiClient client) {
    store(client).edit().clear().apply();
    return new PendingResult<>(new Status(Status.SUCCESS));
  }

  private static SharedPreferences store(GoogleApiClient client) {
    return client.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }
}
