/*
 * One payment system: its id, title and minimal payment sum in currency.
 */
package com.ixritec.common.api.profile;

public class PaySystemData {
  public long id;
  public String title;
  public double minPaymentSumInCurrency;
}
