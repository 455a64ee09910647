/*
 * Checked exception for a client whose version is not supported; it carries either a message and
 * cause, or the JSON object describing the rejection.
 */
package com.ixritec.common.util;

import org.json.JSONObject;

/**
 * Сообщает о том, что клиент имеет неподдерживаемую версию.
 */
public class InvalidClientVersionException extends Exception {
    private JSONObject jsObject;

    public InvalidClientVersionException(JSONObject object){
        // This constructor sets no message or cause; the other constructors leave jsObject null.
        this.jsObject = object;
    }

    public JSONObject getJsObject() {
        return jsObject;
    }

    public InvalidClientVersionException(String s) {super(s);}

    public InvalidClientVersionException(Throwable throwable) {super(throwable);}

    public InvalidClientVersionException(String s, Throwable throwable) {super(s, throwable);}
}
