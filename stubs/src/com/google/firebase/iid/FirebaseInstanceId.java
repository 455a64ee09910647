// Stand-in for Firebase's FirebaseInstanceId: only the members this app calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId instance = new FirebaseInstanceId();

  public static FirebaseInstanceId getInstance() {
    return instance;
  }

  /**
   * One token per install: a random UUID made at the first request and kept in the app's
   * preferences.
   */
  public Task<InstanceIdResult> getInstanceId() {
    return new Task<InstanceIdResult>() {
      @Override
      protected InstanceIdResult result(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
          token = UUID.randomUUID().toString();
          prefs.edit().putString("token", token).apply();
        }
        return new InstanceIdResult(token);
      }
    };
  }
}
