/*
 * Request class with no fields, so its instances carry no data.
 */
package com.ixritec.common.network.models.withdrawal

class FbAuthRequest
