/*
 * Mutable credits record: one director string and a mutable, nullable list of actor names.
 */
package com.net.liveblob.imported

data class Credits(
    var director: String? = "",
    var actor: MutableList<String>? = mutableListOf()
)
