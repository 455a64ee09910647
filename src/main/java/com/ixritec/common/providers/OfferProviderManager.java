/*
 * Keeps one controller per offer provider in a fixed order and routes credentials, lifecycle
 * events and offerwall or video requests to them. updateCredentials first disables every
 * controller, then re-enables those given non-empty credentials and initializes the ones that are
 * uninitialized, have different credentials or face a different user id. Results reach the app
 * through the OfferCallback set beforehand; with initializeAll the per-provider init results are
 * held back until every credentialed provider has settled, then reported together. A single
 * current provider, chosen by name, serves the offerwall, while the video provider is the first
 * ready controller in map order.
 */
package com.ixritec.common.providers;

import android.app.Activity;

import com.ixritec.common.util.preferences.Preferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfferProviderManager {
  public static final String TAG = OfferProviderManager.class.getName();

  private static OfferProviderManager instance;

  private boolean disabled;
  private String userId;
  /**
   * The insertion order set in the constructor is the order of every loop below, so it decides
   * which provider getVideoProvider finds first.
   */
  private LinkedHashMap<OfferProvider, OfferProviderController> offerProviders;
  private OfferProviderController.OfferCallback offerCallback;
  /**
   * Only ever set to true, by setOfferCallback with true; it switches updateCredentials to the
   * held-back init reporting.
   */
  private boolean initializeAll;
  private OfferProviderController currentOfferProvider;

  public OfferProviderManager() {
    this.disabled = false;
    this.userId = "";

    this.offerProviders = new LinkedHashMap<>();
    offerProviders.put(OfferProvider.TAPJOY, new TapjoyController());
    offerProviders.put(OfferProvider.ADGEM, new AdGemController());
    offerProviders.put(OfferProvider.ADGATE, new AdGateController());
    offerProviders.put(OfferProvider.FYBER, new FyberController());
    offerProviders.put(OfferProvider.POLLFISH, new PollfishOffersProvider());
    offerProviders.put(OfferProvider.TAPRESEARCH, new TapResearchOffersProvider());
    offerProviders.put(OfferProvider.UNITYADS, new UnityAdsController());

    // Each controller starts uninitialized, so the first updateCredentials call initializes every
    // one that receives credentials.
    for (OfferProviderController o : offerProviders.values()) {
      o.initialized = false;
    }
  }

  /**
   * Init offer providers with credentials
   */
  public void updateCredentials(Activity activity, final Map<String, Map<String, String>> offersCredentials,
                                OfferProviderController.ContentReadyListener contentReadyListener) {
    if (offersCredentials == null) return; // no credentials supplied

    // The stored userId starts as "", so on the first call any stored id other than "" counts as a
    // user change and re-initializes every listed provider.
    final String newUserId = Preferences.userId.getString();
    OfferProviderController offerProvider;

    // disable all providers until their credentials are checked
    for (OfferProviderController o : offerProviders.values()) {
      o.disabled = true;
    }

    for (String name : offersCredentials.keySet()) {
      offerProvider = getProviderController(name);
      Map<String, String> credentials = offersCredentials.get(name);
      if (offerProvider == null) continue; // unknown offerProvider

      // Null or empty credentials disable this provider; for example a map of {"TAPJOY": {}}
      // leaves TAPJOY disabled.
      offerProvider.disabled = credentials == null || credentials.isEmpty();

      // Init runs when the provider is enabled and either not yet initialized or given different
      // credentials, or whenever the stored user id differs from the current one.
      if (!offerProvider.disabled && (
              !offerProvider.initialized || offerProvider.isNewCredentials(credentials)
              ) || !userId.equals(newUserId)) {
        // The wrapper forwards availability events straight through but swallows each single init
        // result; only when checkInitOfAllOffers finds every provider settled does onFullInitDone
        // report them all at once.
        if (initializeAll) {
          offerProvider.init(activity, newUserId, credentials,
                  new OfferProviderController.OfferCallback() {
                    @Override
                    public void onOfferwallAvailable(OfferProviderController offerProvider, boolean available) {
                      offerCallback.onOfferwallAvailable(offerProvider, available);
                    }

                    @Override
                    public void onVideoAvailable(OfferProviderController offerProvider, boolean available) {
                      offerCallback.onVideoAvailable(offerProvider, available);
                    }

                    @Override
                    public void onInitDone(OfferProviderController offerProvider, boolean initSuccessful) {
                      if (checkInitOfAllOffers(offersCredentials)) {
                        onFullInitDone(offersCredentials);
                      }
                    }
                  }, contentReadyListener);
        } else {
          // The callback passed here is whatever offerCallback holds at this moment, so
          // setOfferCallback has to be called before updateCredentials.
          offerProvider.init(activity, newUserId, credentials, offerCallback, contentReadyListener);
        }
      }
    }

    // Stored only after the loop, so every provider in this call is compared against the previous
    // user id.
    userId = newUserId;
  }

  /**
   * Reports once per known name in the credentials map, passing each controller's current
   * initialized flag as the success value.
   */
  private void onFullInitDone(Map<String, Map<String, String>> offersCredentials) {
    OfferProviderController offerProvider;

    for (String name : offersCredentials.keySet()) {
      offerProvider = getProviderController(name);
      if (offerProvider == null) continue; // unknown offerProvider
      offerCallback.onInitDone(offerProvider, offerProvider.initialized);
    }
  }

  private boolean checkInitOfAllOffers(Map<String, Map<String, String>> offersCredentials) {
    OfferProviderController offerProvider;
    boolean res = true;

    for (String name : offersCredentials.keySet()) {
      offerProvider = getProviderController(name);
      Map<String, String> credentials = offersCredentials.get(name);
      if (offerProvider == null) continue; // unknown offerProvider

      // A provider counts as settled when its credentials disable it or when exactly one of failed
      // and initialized is set.
      res &= credentials == null || credentials.isEmpty() || offerProvider.failed != offerProvider.initialized;
    }

    // For example, with one provider initialized (failed false, initialized true) and another
    // still pending (both false), res ends false and the held-back reports keep waiting.
    return res;
  }

  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * Looks up by exact enum constant name: "TAPJOY" matches, while "tapjoy" or any unknown name
   * makes valueOf throw and yields null.
   */
  private OfferProviderController getProviderController(String name) {
    if (name == null) return null;
    try {
      return offerProviders.get(OfferProvider.valueOf(name));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  public OfferProviderController getProviderController(OfferProvider offerProvider) {
    try {
      return offerProviders.get(offerProvider);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * Returns the current provider only while the manager is enabled, the provider is enabled and
   * its offerwall is ready right now; otherwise null.
   */
  public OfferProviderController getOfferProvider() {
    if (disabled)
      return null;
    if (currentOfferProvider != null && !currentOfferProvider.disabled && currentOfferProvider.isOfferwallAvailable())
      return currentOfferProvider;
    else
      return null;
  }

  /**
   * A null name disables the manager, so getOfferProvider and getVideoProvider return null; an
   * unknown name keeps it enabled but leaves no current provider.
   */
  public void setOfferProvider(String name) {
    disabled = name == null;
    currentOfferProvider = getProviderController(name);
  }

  public ArrayList<OfferProviderController> getInitedOfferProviders() {
    ArrayList<OfferProviderController> providers = new ArrayList<>();

    for (OfferProviderController provider : offerProviders.values()) {
      if (provider.initialized)
        providers.add(provider);
    }

    return providers;
  }

  /**
   * Unlike getVideoProvider, neither the manager's nor the provider's disabled flag is checked
   * here.
   */
  public ArrayList<OfferProviderController> getAvailableOfferProviders() {
    ArrayList<OfferProviderController> providers = new ArrayList<>();

    for (OfferProviderController provider : offerProviders.values()) {
      if (provider.initialized && provider.isOfferwallAvailable())
        providers.add(provider);
    }

    return providers;
  }

  /**
   * Reports only the current provider's failed flag, and false when no provider has been chosen.
   */
  public boolean hasOfferProviderFailed() {
    if (currentOfferProvider != null)
      return currentOfferProvider.failed;
    return false;
  }

  /**
   * The first match in constructor order wins, so TAPJOY is returned ahead of UNITYADS when both
   * have a ready video.
   */
  public OfferProviderController getVideoProvider() {
    if (disabled)
      return null;
    for (OfferProviderController p : offerProviders.values()) {
      if (p.initialized && !p.disabled && p.isVideoAvailable()) {
        return p;
      }
    }
    return null;
  }

  public void setOfferCallback(OfferProviderController.OfferCallback offerCallback) {
    this.offerCallback = offerCallback;
  }

  /**
   * Set offer callback and initialize all offer providers
   *
   * @param initializeAll whether initialize all offer providers
   */
  public void setOfferCallback(OfferProviderController.OfferCallback offerCallback, boolean initializeAll) {
    // Passing false only replaces the callback and leaves an earlier true initializeAll in place.
    if (!initializeAll) {
      setOfferCallback(offerCallback);
      return;
    }
    this.offerCallback = offerCallback;
    this.initializeAll = true;
  }

  /**
   * Asks each enabled, initialized, video-capable provider to load a video, or reports it
   * available at once if one is already loaded; the offer callback must be set first.
   */
  public void prepareVideo(Activity activity) {
    for (OfferProviderController o : offerProviders.values()) {
      if (o.initialized && !o.disabled && o.isVideoSupported()) {
        if (!o.isVideoAvailable())
          o.prepareVideo(activity);
        else
          offerCallback.onVideoAvailable(o, true);
      }
    }
  }

  /**
   * Works like prepareVideo but only for the current provider's offerwall.
   */
  public void prepareOfferwall(Activity activity) {
    if (currentOfferProvider != null && !currentOfferProvider.disabled && currentOfferProvider.isOfferwallSupported()) {
      if (!currentOfferProvider.isOfferwallAvailable())
        currentOfferProvider.prepareOfferwall(activity);
      else
        offerCallback.onOfferwallAvailable(currentOfferProvider, true);
    }
  }

  public void onStart(Activity activity) {
    for (OfferProviderController v : offerProviders.values()) {
      // Throwables from each controller are swallowed so one failing SDK does not stop the rest
      // from getting the lifecycle event.
      try {
        v.start(activity);
      } catch (Throwable e) {//ignore
      }
    }
  }

  public void onStop(Activity activity) {
    for (OfferProviderController v : offerProviders.values()) {
      try {
        v.stop(activity);
      } catch (Throwable e) {//ignore
      }
    }
  }

  public void onResume(Activity activity) {
    for (OfferProviderController v : offerProviders.values()) {
      try {
        v.resume(activity);
      } catch (Throwable e) {//ignore
      }
    }
  }

  public void onPause(Activity activity) {
    for (OfferProviderController v : offerProviders.values()) {
      try {
        v.pause(activity);
      } catch (Throwable e) {//ignore
      }
    }
  }

  public void onDestroy() {
    for (OfferProviderController v : offerProviders.values()) {
      try {
        v.destroy();
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Created lazily on the first call; the constructor stays public, so separate instances can also
   * be made.
   */
  public static OfferProviderManager getInstance() {
    if (instance == null) {
      instance = new OfferProviderManager();
    }
    return instance;
  }

}
