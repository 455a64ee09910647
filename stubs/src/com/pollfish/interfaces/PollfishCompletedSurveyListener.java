// Stand-in for the Pollfish survey-completed listener interface.
package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

public interface PollfishCompletedSurveyListener {
  void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
}
