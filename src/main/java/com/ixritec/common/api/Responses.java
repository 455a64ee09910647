package com.ixritec.common.api;

import com.ixritec.common.api.profile.UserResponse;

import org.json.JSONObject;

/**
 * The two profile answers, posted as different event types.
 */
public class Responses {
  /** Answer of GET account. */
  public static class UserAccountResponse extends UserResponse<Void> {
  }

  /** Answer of POST signup; the request is the DeviceInfo JSON sent. */
  public static class UserSignUpResponse extends UserResponse<JSONObject> {
  }
}
