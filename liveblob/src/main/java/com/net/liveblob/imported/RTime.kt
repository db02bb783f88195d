package com.net.liveblob.imported

/** The time server's answer: the current time in seconds since 1970. */
data class RTime(
    val unixtime: Long? = null
)
