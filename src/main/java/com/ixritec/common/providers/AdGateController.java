/*
 * Wraps the AdGate Media offer wall behind the common provider controller. init stores the wall
 * code and user id, fetches the library instance once and reports success. prepareOfferwall loads
 * the wall on the UI thread and sets offerwallReady from the load callbacks, and
 * isOfferwallAvailable reads that flag. After each display the wall is marked not ready and loaded
 * again. Video is not supported.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.ixritec.common.R;

import java.util.HashMap;
import java.util.Map;

public class AdGateController extends OfferProviderController {
    private String wallCode;
    private String userId;
    private AdGateMedia adGate;
    private boolean offerwallReady = false;

    public AdGateController() {
        super(OfferProvider.ADGATE);
    }

    @Override
    public boolean isNewCredentials(Map<String, String> params) {
        // True when nothing is stored yet or the incoming appId differs; for example, stored "a"
        // with params appId "a" gives false.
        return wallCode == null || !wallCode.equals(params.get("appId"));
    }

    @Override
    public void init(final Activity activity, String id, Map<String, String> params) throws Throwable {
        this.init(activity, id, params.get("appId"));
    }

    @Override
    public boolean isOfferwallAvailable() {
        return adGate != null && offerwallReady;
    }

    /**
     * The credentials and display name are refreshed on every call, while the library instance is
     * fetched only the first time.
     */
    public void init(Activity activity, String id, String appId) throws Throwable {
        this.wallCode = appId;
        userId = id;
        prettyName = activity.getString(R.string.royal_tasks);
        if (adGate == null) {
            adGate = AdGateMedia.getInstance();
            adGate.setDebugMode(true);
        }
        notifyInitDone(true);
    }

    @Override
    public void prepareOfferwall(final Activity activity) {
        // The load is posted to the UI thread; the first lambda marks the wall ready, the one
        // taking an error marks it not ready, and each also notifies the callback.
        activity.runOnUiThread(() -> adGate.loadOfferWall(activity, wallCode, userId,
                    new HashMap<>(),
                    () -> {
                        offerwallReady = true;
                        notifyOfferwallAvailable(true);
                    },
                    (error) -> {
                        offerwallReady = false;
                        notifyOfferwallAvailable(false);
                    })
                );
    }

    @Override
    public boolean isOfferwallSupported() {
        return true;
    }

    @Override
    public void showOfferWall(Activity activity) {
        // The lambda passed with the wall clears readiness and starts a new load, so
        // isOfferwallAvailable returns false until that load succeeds.
        adGate.showOfferWall(activity, () -> {
            offerwallReady = false;
            prepareOfferwall(activity);
        });
    }

    @Override
    public Intent getOfferWallIntent(Activity activity) {
        return null;
    }

    @Override
    public boolean isVideoSupported() {
        return false;
    }

    @Override
    public boolean isVideoAvailable() {
        return false;
    }

    @Override
    public void showVideo(Activity activity) { }
}
