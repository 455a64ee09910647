// Stand-in for the Play services Status: a status code.
package com.google.android.gms.common.api;

public class Status {
  public static final int SUCCESS = 0;
  public static final int SIGN_IN_REQUIRED = 4;
  public static final int CANCELED = 16;

  private final int statusCode;

  public Status(int statusCode) {
    this.statusCode = statusCode;
  }

  public boolean isSuccess() {
    return statusCode == SUCCESS;
  }
}
