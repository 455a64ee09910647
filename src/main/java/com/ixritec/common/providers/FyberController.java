/*
 * Connects the Fyber offer wall to the common provider controller and acts as the request callback
 * for wall lookups. init starts the SDK with the app id and user id, passes the stored GDPR
 * consent and creates a requester, and prepareOfferwall then issues a request. A successful answer
 * stores the intent that opens the wall and notifies both the callback and the content-ready
 * listener. A missing ad or a request error clears the stored intent. Availability, showing and
 * getOfferWallIntent all depend on that stored intent, and video is not supported.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.user.User;
import com.fyber.utils.FyberLogger;
import com.ixritec.common.R;
import com.ixritec.common.util.preferences.Preferences;

import java.util.Map;

class FyberController extends OfferProviderController implements RequestCallback {
    private String appId;
    private OfferWallRequester offerWallRequester;
    private Intent offerWallIntent;

    public FyberController() {
        super(OfferProvider.FYBER);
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
        return offerWallIntent != null;
    }

    /**
     * The SDK is started and a new requester is created on every call, not only the first.
     */
    public void init(final Activity activity, String userId, final String appId) throws Throwable {
        this.appId = appId;


        FyberLogger.enableLogging(true);
        Fyber.with(appId, activity)
                .withUserId(userId)
                .start();
        // Consent is read from preferences at init time, so a later change is passed on only by
        // another init.
        User.setGdprConsent(Preferences.gdprConsent.getBoolean(), activity);
        offerWallRequester = OfferWallRequester.create(this);

        notifyInitDone(true);
        prettyName = activity.getString(R.string.silver_tasks);
    }

    @Override
    public boolean isOfferwallSupported() {
        return true;
    }

    @Override
    public void prepareOfferwall(final Activity activity) {
        // The result arrives through onAdAvailable, onAdNotAvailable or onRequestError.
        offerWallRequester.request(activity);
    }

    @Override
    public void showOfferWall(Activity activity) {
        // Without a stored intent nothing happens, so call prepareOfferwall and wait for
        // availability first.
        if (offerWallIntent != null) {
            activity.startActivity(offerWallIntent);
        }
    }

    @Override
    public Intent getOfferWallIntent(Activity activity) {
        return offerWallIntent;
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
    public void showVideo(Activity activity) {

    }

    @Override
    public void onAdAvailable(Intent intent) {
        offerWallIntent = intent;
        notifyOfferwallAvailable(true);

        // The content-ready listener is optional and comes from the base class init or
        // setContentReadyListener.
        if (contentReadyListener != null) {
            contentReadyListener.onContentReady(FyberController.this);
        }
    }

    @Override
    public void onAdNotAvailable(AdFormat ad) {
        // Only the intent is cleared and no unavailable notification is sent, so callers see the
        // change through isOfferwallAvailable.
        offerWallIntent = null;
    }

    @Override
    public void onRequestError(RequestError requestError) {
        offerWallIntent = null;
    }
}
