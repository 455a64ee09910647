/*
 * Shared constants: the running device's API level with thresholds to compare it against, a
 * development flag, and numeric codes that tag event types.
 */
package com.ixritec.common.util;

import android.os.Build;

public class Config {
  /**
   * Read once when the class loads, from the device the app runs on, so comparisons against the
   * thresholds below reflect the actual OS level.
   */
  public static final int CURRENT_API_VERSION = Build.VERSION.SDK_INT;
  public static final int ANIMATION_MIN_API_VERSION = 12;
  public static final int DIALOG_DISMISS_MIN_API_VERSION = 17;
  public static final boolean DEV_MODE = false;

  /**
   * Event type codes run from 1 to 11 in sequence; the broad notification code sits apart at 100.
   */
  public static final int WITHDRAWAL_EVENT_TYPE = 1;
  public static final int OFFER_COMPLETED_EVENT_TYPE = 2;
  public static final int REFERRAL_ADDED_EVENT_TYPE = 3;
  public static final int FIRST_LOGIN_BY_INVITATION_EVENT_TYPE = 4;
  public static final int REFERRAL_CHARGED_EVENT_TYPE = 5;
  public static final int INVALID_ACCOUNT_EVENT_TYPE = 6;
  public static final int NOT_ENOUGH_MONEY_EVENT_TYPE = 7;
  public static final int USER_BANNED_EVENT_TYPE = 8;
  public static final int WITHDRAWAL_READY_EVENT_TYPE = 9;
  public static final int TAKEN_CODE_EVENT_TYPE = 10;
  public static final int GAME_NAME_NOT_DEFINED_EVENT_TYPE = 11;
  public static final int BROAD_NOTIFICATION_TYPE = 100;
}
