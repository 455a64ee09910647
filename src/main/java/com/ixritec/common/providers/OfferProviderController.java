/*
 * Defines the shared lifecycle for offer and video providers. The package-level five-argument init
 * stores the callback and content-ready listener, clears the state flags and calls the subclass
 * init, whose result comes back through notifyInitDone. Subclasses report availability through the
 * notify helpers, which forward to the stored OfferCallback. The default prepare methods report
 * current availability, and the lifecycle hooks are empty unless overridden.
 */
package com.ixritec.common.providers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

public abstract class OfferProviderController {
    OfferProvider provider;
    String TAG;
    public String prettyName;
    boolean initialized = false;
    boolean failed = false;
    public boolean disabled = false;
    private OfferCallback callback;
    protected ContentReadyListener contentReadyListener;

    public interface OfferCallback {
        void onInitDone(OfferProviderController provider, boolean success);
        void onVideoAvailable(OfferProviderController provider, boolean success);
        void onOfferwallAvailable(OfferProviderController provider, boolean success);
    }

    public interface ContentReadyListener {
        void onContentReady(OfferProviderController controller);
    }

    public OfferProviderController(OfferProvider provider) {
        this.provider = provider;
        // The log tag is the runtime subclass's full name, so messages show which provider wrote
        // them.
        this.TAG = getClass().getName();
    }

    // Provider name
    public String getName() {
        return prettyName;
    }

    void start(Activity activity) { }
    void stop(Activity activity) { }

    void pause(Activity activity) { }
    void resume(Activity activity) { }
    void destroy() { }


    /**
     * By default every parameter set counts as new; the subclasses here compare against their
     * stored appId.
     */
    public boolean isNewCredentials(Map<String, String> params) {
        return true;
    }

    // SDK initialization; the result is reported through notifyInitDone
    public abstract void init(Activity activity, String id, Map<String, String> params) throws Throwable;

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reports at once, so a caller learns the video state through the callback without a separate
     * loading step.
     */
    public void prepareVideo(Activity activity) {
        notifyVideoAvailable(isVideoAvailable());
    }

    public abstract boolean isOfferwallSupported();
    public abstract boolean isVideoSupported();

    public abstract boolean isOfferwallAvailable();
    public abstract boolean isVideoAvailable();

    /**
     * Reports current availability at once; AdGate and Fyber override this to start a load, and
     * AdGem overrides it with an empty method.
     */
    public void prepareOfferwall(Activity activity) {
        notifyOfferwallAvailable(isOfferwallAvailable());
    }
    public abstract void showOfferWall(Activity activity);
    public abstract Intent getOfferWallIntent(Activity activity);
    public abstract void showVideo(Activity activity);


    /**
     * The callback and listener are stored before the subclass init so its notify calls reach
     * them. Initialized and failed are cleared until a result is reported, and any throw is
     * reported as a failure.
     */
    final void init(final Activity activity, final String id, final Map<String, String> params, OfferCallback cb, ContentReadyListener contentReadyL) {
        try {
            contentReadyListener = contentReadyL;
            callback = cb; // set new callback
            initialized = false;
            failed = false;

            // A throw before notifyInitDone is reported as a failure by the catch, and a throw
            // after a success report causes a second report, this time failing.
            init(activity, id, params);

        } catch(final Throwable e) {
            Log.d(TAG, "Provider failed", e);
            notifyInitDone(false);
        }
    }

  // helpers to simplify code
    protected final void notifyInitDone(boolean success) {
        // After any report the two flags are opposite, and both false means init is still pending.
        initialized = success;
        failed = !success;
        // callback is set only by the five-argument init, so the notify helpers must not run
        // before that call.
        callback.onInitDone(this, success);
    }

    protected final void notifyVideoAvailable(boolean success) {
        callback.onVideoAvailable(this, success);
    }

    protected final void notifyOfferwallAvailable(boolean success) {
        callback.onOfferwallAvailable(this, success);
    }

    /**
     * Replaces the listener given at init; the next five-argument init overwrites it again.
     */
    public void setContentReadyListener(ContentReadyListener contentReadyListener) {
        this.contentReadyListener = contentReadyListener;
    }
}
