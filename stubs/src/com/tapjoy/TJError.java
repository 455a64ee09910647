// Stand-in for the Tapjoy error type: a message.
package com.tapjoy;

public class TJError {
  public final String message;

  public TJError(String message) {
    this.message = message;
  }
}
