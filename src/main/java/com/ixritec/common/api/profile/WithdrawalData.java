package com.ixritec.common.api.profile;

/**
 * One withdrawal; amount in cents, date in ms, code null until taken.
 */
public class WithdrawalData {
  public long id;
  public String title;
  public long amount;
  public String status;
  public String code;
  public long date;
}
