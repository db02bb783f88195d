package com.net.liveblob.imported

/** An XMLTV programme category, in a language. */
data class Category(
    var lang: String? = "",
    var text: String? = ""
)
