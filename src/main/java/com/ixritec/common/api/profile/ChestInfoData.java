package com.ixritec.common.api.profile;

import com.ixritec.common.api.IxriTecResponse;

/**
 * Amounts in cents; jackpotWinRate is a fraction (0.01 = 1%).
 */
public class ChestInfoData extends IxriTecResponse<Void> {
  public boolean canAttempt;
  public long jackpotPayment;
  public long expense;
  public double jackpotWinRate;
}
