/*
 * Chest answer: the chest info, the prize drawn and the user's balance.
 */
package com.ixritec.common.api.profile;

import com.ixritec.common.api.IxriTecResponse;

public class ChestResultData extends IxriTecResponse<Void> {
  public ChestInfoData lotteryInfoData;
  public ChestPrizeData prizeData;
  public long userBalance;
}
