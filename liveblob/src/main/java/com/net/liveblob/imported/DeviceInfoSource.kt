package com.net.liveblob.imported

/** The device's id and key that DeviceRepository signs its auth token with. */
data class DeviceInfoSource(
    val deviceId: String,
    val deviceKey: String
)
