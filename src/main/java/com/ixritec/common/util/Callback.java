/*
 * Result hook for asynchronous work: the caller receives either the value or the failure cause.
 */
package com.ixritec.common.util;

public interface Callback<T> {
  void onSuccess(T result);

  void onFailed(Throwable error);
}
