package com.ixritec.common.api.profile;

/**
 * One entry of the user's events feed; amount in cents, date in ms.
 */
public class EventData {
  public long id;
  public String type;
  public String message;
  public long amount;
  public long date;
}
