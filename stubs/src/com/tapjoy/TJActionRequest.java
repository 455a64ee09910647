// Stand-in for the Tapjoy action request type (only named in a listener signature).
package com.tapjoy;

public interface TJActionRequest {
}
