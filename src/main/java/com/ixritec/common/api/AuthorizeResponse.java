/*
 * Authorization answer with a session id beside the base error fields.
 */
package com.ixritec.common.api;

public class AuthorizeResponse extends IxriTecResponse<Void> {
  public String sessionId;
}
