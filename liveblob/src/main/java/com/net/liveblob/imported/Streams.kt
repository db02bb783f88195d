/*
 * Groups a dvr string with the list of Live streams for one item.
 */
package com.net.liveblob.imported

data class Streams(
    val dvr: String? = "",
    val live: List<Live>? = emptyList()
)
