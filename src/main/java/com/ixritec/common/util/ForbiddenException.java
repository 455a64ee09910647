/*
 * Volley error that carries a server refusal message, optionally with a cause; IxriTecRequest
 * raises it for rejected replies.
 */
package com.ixritec.common.util;

import com.android.volley.VolleyError;

public class ForbiddenException extends VolleyError {
  public ForbiddenException(String message) {
    super(message);
  }

  public ForbiddenException(String message, Throwable e) {
    super(message, e);
  }
}
