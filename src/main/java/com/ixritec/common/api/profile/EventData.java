package com.ixritec.common.api.profile;

/**
 * One entry of the user's events feed.
 */
public class EventData {
  public String type;
  public String message;
}
