// Stand-in for the AdGem offer wall callback interface.
package com.adgem.android;

public interface OfferWallCallback {
  void onOfferWallStateChanged(int state);

  void onOfferWallReward(int amount);

  void onOfferWallClosed();
}
