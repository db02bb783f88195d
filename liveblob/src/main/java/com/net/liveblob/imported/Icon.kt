/*
 * Mutable holder for one nullable src string that is empty by default.
 */
package com.net.liveblob.imported

data class Icon(
    var src: String? = ""
)
