/*
 * Try request body naming the pay system, the same id blackmarketInfo takes.
 */
package com.ixritec.common.network.models.blackmarket

data class BlackmarketTryRequest(val paySystemId: Long = 0)
