/*
 * Pairs a text value with its lang string, both defaulting to empty.
 */
package com.net.liveblob.imported

data class Title(
    var lang: String? = "",
    var text: String? = ""
)
