package com.ixritec.common.api;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Base of every Volley answer posted on the bus. Failures carry networkError (no answer, or an
 * HTTP error status) and/or the server's exception.
 */
public class IxriTecResponse<REQ> {
  @JsonIgnore
  public REQ request;
  @JsonIgnore
  public VolleyError networkError;
  public IxriTecException exception;

  @JsonIgnore
  public boolean isError() {
    return networkError != null || exception != null;
  }
}
