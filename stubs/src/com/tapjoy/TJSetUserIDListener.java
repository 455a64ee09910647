// Stand-in for the Tapjoy set-user-id listener interface.
package com.tapjoy;

public interface TJSetUserIDListener {
  void onSetUserIDSuccess();

  void onSetUserIDFailure(String reason);
}
