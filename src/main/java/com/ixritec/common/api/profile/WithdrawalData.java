package com.ixritec.common.api.profile;

/**
 * One withdrawal; code null until taken.
 */
public class WithdrawalData {
  public String title;
  public String status;
  public String code;
}
