// Stand-in for the Fyber logger: only the member this app calls.
package com.fyber.utils;

public final class FyberLogger {
  private FyberLogger() {
  }

  // The stand-in writes no log.
  public static void enableLogging(boolean enable) {
  }
}
