// Stand-in for the Fyber request error type.
package com.fyber.requesters;

public enum RequestError { SDK_NOT_STARTED }
