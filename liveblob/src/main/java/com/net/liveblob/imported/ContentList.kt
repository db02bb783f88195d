/*
 * Holds the live entries as a non-null list that is empty by default.
 */
package com.net.liveblob.imported

data class ContentList(
    val live: List<LiveItem> = emptyList()
)
