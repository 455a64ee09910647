/*
 * Identifies the provider each controller is constructed for.
 */
package com.ixritec.common.providers;

public enum OfferProvider {
    UNITYADS,
    FYBER,
    PLANB,
    TAPRESEARCH,
    POLLFISH,
    TAPJOY,
    ADGEM,
    ADGATE
}
