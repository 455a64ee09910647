// Stand-in for the Play services OptionalPendingResult: only the members this app calls; always done.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> extends PendingResult<R> {
  public OptionalPendingResult(R result) {
    super(result);
  }

  public boolean isDone() {
    return true;
  }

  public R get() {
    return result;
  }

  public boolean isCanceled() {
    return false;
  }
}
