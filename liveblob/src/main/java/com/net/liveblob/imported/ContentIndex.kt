/*
 * Models a nested content catalogue as immutable data classes: ContentIndex wraps one Index, which
 * holds lists of content types, countries, genres, groups and languages plus one Vod record. Every
 * property is nullable but defaults to an empty string, an empty list or a default-built object,
 * so each class can be created with no arguments and readers must still allow for null.
 */
package com.net.liveblob.imported

data class ContentIndex(
    val index: Index? = Index()
) {
    data class Index(
        val contentTypes: List<ContentType>? = emptyList(),
        val countries: List<Country>? = emptyList(),
        val genres: List<Genre>? = emptyList(),
        val groups: List<Group>? = emptyList(),
        val languages: List<Language>? = emptyList(),
        val vod: Vod? = Vod()
    ) {
        data class ContentType(
            val id: String? = "",
            val title: String? = ""
        )

        data class Country(
            val code: String? = "",
            val id: String? = "",
            val name: String? = ""
        )

        data class Genre(
            val id: String? = "",
            val sort: String? = "",
            val title: String? = ""
        )

        /**
         * Properties keep their snake_case names for access, copy() and destructuring. Only
         * toString relabels them, so item_id prints as itemId.
         */
        data class Group(
            val id: String? = "",
            val item_id: String? = "",
            val item_type: String? = "",
            val sort: String? = ""
        ) {
            // Field names are printed in camel case
            override fun toString(): String =
                "Group(id=$id, itemId=$item_id, itemType=$item_type, sort=$sort)"
        }

        data class Language(
            val code: String? = "",
            val id: String? = "",
            val sort: String? = "",
            val title: String? = ""
        )

        /**
         * The overridden toString prints the api_token and base_url values in full under camelCase
         * labels.
         */
        data class Vod(
            val api_token: String? = "",
            val base_url: String? = ""
        ) {
            // Field names are printed in camel case
            override fun toString(): String = "Vod(apiToken=$api_token, baseUrl=$base_url)"
        }
    }

    /**
     * Unlike Group, this class uses camelCase itemType and has a name field where Group has
     * item_id.
     */
    data class CountryAndLanguage(
        val name: String? = "",
        val id: String? = "",
        val itemType: String? = "",
        val sort: String? = ""
    )
}
