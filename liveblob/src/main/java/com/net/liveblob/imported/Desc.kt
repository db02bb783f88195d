/*
 * Mutable text paired with a lang value, both nullable and empty by default.
 */
package com.net.liveblob.imported

data class Desc(
    var lang: String? = "",
    var text: String? = ""
)
