/*
 * Builds an auth token by passing the device id, the device key and the current epoch seconds to a
 * native function.
 */
package com.welvania.iptv.repository

import com.net.liveblob.imported.DeviceInfoSource
import com.net.liveblob.imported.RTime
import java.util.Calendar

class DeviceRepository(val deviceInfo: DeviceInfoSource) {

    val TIME_SERVER_URL = "https://time.example/"

    companion object {
        init {
              // This must load before generateRAuthJNI is called, or the external call fails.
              System.loadLibrary("native-lib")
        }
    }
    fun createAuthToken(rTime: RTime): String {
        val currentDate = Calendar.getInstance().time
        // This is epoch seconds, not seconds of the day: 1700000000123 ms becomes 1700000000.
        val secondsOfTheDay = currentDate.time / 1000
        val token = generateRAuthJNI(
            deviceInfo.deviceId,
            deviceInfo.deviceKey,
            secondsOfTheDay.toString()
        )
        // A null result from the native call throws NullPointerException here.
        return token!!
    }

    external fun generateRAuthJNI(
        deviceId: String,
        deviceKey: String,
        secondsOfTheDay: String
    ): String?
}
