package com.ixritec.common.api;

/**
 * The backend's error, {"exception":{"message":"..."}}.
 */
public class IxriTecException extends Exception {
  public IxriTecException(String message) {
    super(message);
  }
}
