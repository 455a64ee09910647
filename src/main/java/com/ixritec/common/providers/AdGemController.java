/*
 * Connects the AdGem offer wall to the common provider controller and also serves as its wall
 * callback. The first init fetches the AdGem instance, sets player metadata from the user id and
 * registers this object. If the wall is already ready, it reports availability at once; otherwise
 * readiness arrives through onOfferWallStateChanged. prepareOfferwall does nothing here, and
 * availability is read straight from the library. Video is not supported.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;

import com.adgem.android.AdGem;
import com.adgem.android.OfferWallCallback;
import com.adgem.android.PlayerMetadata;
import com.ixritec.common.R;

import java.util.Map;

public class AdGemController extends OfferProviderController implements OfferWallCallback {
    private String appId;
    private AdGem adgem;

    public AdGemController() {
        super(OfferProvider.ADGEM);
    }

    @Override
    public boolean isNewCredentials(Map<String, String> params) {
        return appId == null || !appId.equals(params.get("appId"));
    }

    @Override
    public void init(final Activity activity, String id, Map<String, String> params) throws Throwable {
        this.init(activity, id, params.get("appId"));
    }

    @Override
    public boolean isOfferwallAvailable() {
        // Asks the library each time instead of caching readiness.
        return adgem != null && adgem.isOfferWallReady();
    }

    public void init(Activity activity, String id, String appId) throws Throwable {
        this.appId = appId;
        prettyName = activity.getString(R.string.more_tasks);
        // Only the first init sets metadata and registers the callback; a later init updates appId
        // and the name but keeps the first player metadata.
        if (adgem == null) {

            adgem = AdGem.get();
            PlayerMetadata playerMetadata = new PlayerMetadata.Builder().id(id).build();
            adgem.setPlayerMetaData(playerMetadata);
            adgem.registerOfferWallCallback(this);
            // Handles a wall that is already ready when the callback is registered, so
            // availability is reported without waiting for a state change.
            if (adgem.isOfferWallReady()) {
                notifyOfferwallAvailable(true);
            }
        }
        notifyInitDone(true);
    }

    @Override
    public void prepareOfferwall(final Activity activity) { }

    @Override
    public boolean isOfferwallSupported() {
        return true;
    }

    @Override
    public void showOfferWall(Activity activity) {
        adgem.showOfferWall(activity);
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

    @Override
    public void onOfferWallStateChanged(int state) {
        // state 6: offer wall is ready to be shown
        if (state == 6) {
            notifyOfferwallAvailable(true);
        }
    }

    /**
     * Reward and close events are received but not acted on here.
     */
    @Override
    public void onOfferWallReward(int rewardAmount) {

    }

    @Override
    public void onOfferWallClosed() {

    }
}
