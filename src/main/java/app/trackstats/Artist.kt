/*
 * Carries an artist's name and url as an ItemInfo value with data-class equality.
 */
package app.trackstats

data class Artist(
    val name: String,
    val url: String
) : ItemInfo
