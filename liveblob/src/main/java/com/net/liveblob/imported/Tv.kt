package com.net.liveblob.imported

/** An XMLTV guide: the programmes of a channel. */
data class Tv(
    var programme: MutableList<Programme> = mutableListOf()
)
