package com.ixritec.common.network.models

/** The keys of `util.DeviceInfo.toJson()`. */
data class DeviceInfoBody(
    val height: String = "null",
    val width: String = "null",
    val sdk: String = "null",
    val product: String = "null",
    val lang: String = "null",
    val manufacturer: String = "null",
    val model: String = "null",
    val device: String = "null",
    val deviceSoftwareVersion: String = "null",
    val isDebuggerConnected: String = "null",
    val networkOperatorName: String = "null",
    val brand: String = "null",
    val hardware: String = "null",
    val bootloader: String = "null",
    val board: String = "null",
    val cpuAbi: String = "null",
    val glEsVersion: String = "null",
    val signatures: String = "null",
    val fingerprint: String = "null",
    val hasGsmModule: String = "null",
    val sim_country_code: String = "null",
    val network_country_code: String = "null",
    val eDetected: Boolean = false,
    val clientVersion: Int = 0,
    val ps: List<String>? = null
)
