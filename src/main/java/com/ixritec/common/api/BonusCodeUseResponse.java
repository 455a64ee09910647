/*
 * Answer to using a bonus code; carries only the base error fields.
 */
package com.ixritec.common.api;

public class BonusCodeUseResponse extends IxriTecResponse<Void> {
}
