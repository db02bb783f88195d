/*
 * Holds one programme listing with start, stop and channel strings plus title and category lists,
 * all defaulting to empty values.
 */
package com.net.liveblob.imported

data class Programme(
    var start: String? = "",
    var stop: String? = "",
    var channel: String? = "",
    var title: MutableList<Title> = mutableListOf(),
    var desc: Desc? = null,
    var category: MutableList<Category> = mutableListOf(),
    var text: String? = "",
    var credits: Credits? = null,
    var date: Int = 0
)
