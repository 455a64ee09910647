// Stand-in for the Pollfish survey info type (the app does not read it).
package com.pollfish.classes;

public class SurveyInfo {
}
