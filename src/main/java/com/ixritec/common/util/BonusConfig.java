/*
 * Groups bonus amounts as public long fields behind a private constructor, so other classes cannot
 * call new.
 */
package com.ixritec.common.util;

public class BonusConfig {
  private BonusConfig() {
  }
  public long withdrawalBonus;
  public long referrerInviteBonus;
  public long referrerCompletionPercent;
  public long registrationBonus;
  public long referralInviteBonus;
}
