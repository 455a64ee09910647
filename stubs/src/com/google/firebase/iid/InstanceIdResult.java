// Stand-in for the Firebase instance id result: only the member this app calls.
package com.google.firebase.iid;

public class InstanceIdResult {
  private final String token;

  public InstanceIdResult(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
