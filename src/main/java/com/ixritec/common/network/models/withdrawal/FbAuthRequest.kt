package com.ixritec.common.network.models.withdrawal

data class FbAuthRequest(val accessToken: String? = null)
