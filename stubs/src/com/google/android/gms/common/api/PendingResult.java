// Stand-in for the Play services PendingResult: a result that is already there.
package com.google.android.gms.common.api;

public class PendingResult<R> {
  final R result;

  public PendingResult(R result) {
    this.result = result;
  }

  public void setResultCallback(ResultCallback<? super R> callback) {
    callback.onResult(result);
  }
}
