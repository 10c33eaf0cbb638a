/*
 * Carries a track's name, required artist and url as an ItemInfo value.
 */
package app.trackstats

data class Track(
    val name: String,
    val artist: String,
    val url: String
) : ItemInfo
