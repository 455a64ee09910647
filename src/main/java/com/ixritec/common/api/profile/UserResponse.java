package com.ixritec.common.api.profile;

import com.ixritec.common.api.IxriTecResponse;
import com.ixritec.common.util.BonusConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Profile answer (account and signup). Money in cents; the *AsString fields are formatted.
 */
public class UserResponse<T> extends IxriTecResponse<T> {
  public static class User {
    public long id;
    public String userId;
    public String balanceAsString;
    public Long balance;
    public String gameName;
    public String gameUid;
    public int paySystemId;
  }

  /**
   * Package names of the last answer that carried a blacklist (asked with get_blacklist).
   */
  public static Set<String> packageBlacklist = new HashSet<>();

  public User user;
  public String gainedRef;
  public String gainedMoney;
  public String userName;
  public String iconUrl;
  public Long minimalSum;
  public List<WithdrawalData> withdrawals;
  public List<EventData> events;
  public List<PaySystemData> ps;
  public BonusConfig bonusConfig;
  /** Offer provider name → its credentials. */
  public Map<String, Map<String, String>> providers;

  public void setBlacklist(Set<String> blacklist) {
    if (blacklist != null) {
      packageBlacklist = blacklist;
    }
  }
}
