/*
 * Describes one live channel entry, bundling its epg, streams and title, with mutable tv and isFav
 * fields that can be set after construction.
 */
package com.net.liveblob.imported

data class LiveItem(
    val uid: Long? = null,
    val content_id: String? = "",
    val country_id: String? = "",
    var epg: Epg? = Epg(),
    val genre_id: String? = "",
    val image_url: String? = "",
    val language_id: String? = "",
    val streams: Streams? = Streams(),
    val title: String? = "",

    var tv: Tv? = null,
    var isFav: Boolean? = null
) {
    /**
     * Labels fields in camelCase and prints tv under the name epgObj.
     */
    override fun toString(): String {
        return "LiveItem(uid=$uid, contentId=$content_id, countryId=$country_id, epg=$epg, " +
                "genreId=$genre_id, imageUrl=$image_url, languageId=$language_id, streams=$streams, " +
                "title=$title, epgObj=$tv, isFav=$isFav)"
    }
}
