// Stand-in for the Tapjoy connect listener interface.
package com.tapjoy;

public interface TJConnectListener {
  void onConnectSuccess();

  void onConnectFailure();
}
