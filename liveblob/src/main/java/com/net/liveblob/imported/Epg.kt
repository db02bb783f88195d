/*
 * Immutable pair of nullable daily and weekly strings, both empty by default.
 */
package com.net.liveblob.imported

data class Epg(
    val daily: String? = "",
    val weekly: String? = ""
)
