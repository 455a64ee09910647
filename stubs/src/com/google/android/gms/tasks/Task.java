// Stand-in for the Play services Task: only the member this app calls.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The value is made with the listener's activity as context and handed over on the next turn of
 * the main looper.
 */
public abstract class Task<T> {
  protected abstract T result(Context context);

  public Task<T> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super T> listener) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.onSuccess(result(activity));
      }
    });
    return this;
  }
}
