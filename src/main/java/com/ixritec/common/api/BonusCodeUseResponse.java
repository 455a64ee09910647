package com.ixritec.common.api;

public class BonusCodeUseResponse extends IxriTecResponse<Void> {
  public String code;
  public long amount;
  public long balance;
  public String balanceAsString;
}
