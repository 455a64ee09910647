package com.ixritec.common.network.models

/** The keys of `util.DeviceInfo.toJson()` that need no Activity. */
data class DeviceInfoBody(
    val sdk: String = "null",
    val product: String = "null",
    val lang: String = "null",
    val manufacturer: String = "null",
    val model: String = "null",
    val device: String = "null",
    val isDebuggerConnected: String = "null",
    val brand: String = "null",
    val hardware: String = "null",
    val bootloader: String = "null",
    val board: String = "null",
    val cpuAbi: String = "null",
    val fingerprint: String = "null",
    val clientVersion: Int = 0
)
