package com.ixritec.common.api;

/**
 * A withdrawal's code, once taken or activated.
 */
public class CodeResponse extends IxriTecResponse<Void> {
  public String code;
}
