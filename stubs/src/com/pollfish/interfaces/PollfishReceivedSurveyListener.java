// Stand-in for the Pollfish survey-received listener interface.
package com.pollfish.interfaces;

import com.pollfish.classes.SurveyInfo;

public interface PollfishReceivedSurveyListener {
  void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
