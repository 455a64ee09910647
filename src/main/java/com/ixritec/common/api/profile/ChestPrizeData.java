package com.ixritec.common.api.profile;

/**
 * name is one of NO_PRIZE, SMALL_PRIZE, MEDIUM_PRIZE, BIG_PRIZE, JACKPOT; payment in cents.
 */
public class ChestPrizeData {
  public String name;
  public long payment;
}
