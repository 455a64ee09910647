// Stand-in for the Pollfish survey-not-available listener interface.
package com.pollfish.interfaces;

public interface PollfishSurveyNotAvailableListener {
  void onPollfishSurveyNotAvailable();
}
