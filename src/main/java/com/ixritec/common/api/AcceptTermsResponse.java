/*
 * Answer to accepting the terms; carries only the base error fields.
 */
package com.ixritec.common.api;

public class AcceptTermsResponse extends IxriTecResponse<Void> {
}
