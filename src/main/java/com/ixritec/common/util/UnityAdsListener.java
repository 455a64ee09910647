/*
 * Gives each IUnityAdsListener callback an empty body, so subclasses override only the events they
 * need.
 */
package com.ixritec.common.util;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public abstract class UnityAdsListener implements IUnityAdsListener{
    public void onUnityAdsReady(String placementId) {
    }

    public void onUnityAdsStart(String placementId) {
    }

    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
    }

    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }
}
