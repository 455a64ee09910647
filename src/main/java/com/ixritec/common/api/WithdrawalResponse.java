/*
 * Answer listing the user's withdrawals, beside the base error fields.
 */
package com.ixritec.common.api;

import com.ixritec.common.api.profile.WithdrawalData;

import java.util.List;

public class WithdrawalResponse extends IxriTecResponse<Void> {
  public List<WithdrawalData> withdrawals;
}
