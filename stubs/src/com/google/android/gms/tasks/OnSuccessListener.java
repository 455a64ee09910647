// Stand-in for the Play services OnSuccessListener interface.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
  void onSuccess(T result);
}
