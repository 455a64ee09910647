// Stand-in for the Pollfish SDK entry point: only the members this app calls.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.interfaces.PollfishReceivedSurveyListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

/**
 * After init one survey is received. Showing the panel completes it; with no survey there, show
 * reports that none is available. Callbacks come on the main looper.
 */
public final class PollFish {
  public static class Params {
    private PollfishReceivedSurveyListener receivedListener;
    private PollfishSurveyNotAvailableListener notAvailableListener;
    private PollfishCompletedSurveyListener completedListener;
  }

  public static class ParamsBuilder {
    private final Params params = new Params();

    public ParamsBuilder(String apiKey) {
    }

    public ParamsBuilder requestUUID(String uuid) {
      return this;
    }

    public ParamsBuilder releaseMode(boolean releaseMode) {
      return this;
    }

    public ParamsBuilder customMode(boolean customMode) {
      return this;
    }

    public ParamsBuilder pollfishReceivedSurveyListener(PollfishReceivedSurveyListener listener) {
      params.receivedListener = listener;
      return this;
    }

    public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
      params.notAvailableListener = listener;
      return this;
    }

    public ParamsBuilder pollfishCompletedSurveyListener(PollfishCompletedSurveyListener listener) {
      params.completedListener = listener;
      return this;
    }

    public Params build() {
      return params;
    }
  }

  private static Params current;
  private static SurveyInfo survey;

  private PollFish() {
  }

  public static void initWith(Activity activity, final Params params) {
    current = params;
    post(() -> {
      survey = new SurveyInfo();
      params.receivedListener.onPollfishSurveyReceived(survey);
    });
  }

  // The stand-in draws no panel, so there is nothing to hide.
  public static void hide() {
  }

  public static void show() {
    post(() -> {
      if (survey == null) {
        current.notAvailableListener.onPollfishSurveyNotAvailable();
        return;
      }
      SurveyInfo completed = survey;
      survey = null;
      current.completedListener.onPollfishSurveyCompleted(completed);
    });
  }

  private static void post(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
