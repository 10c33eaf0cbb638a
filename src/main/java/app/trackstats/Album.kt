/*
 * Carries an album's name, optional artist and url as an ItemInfo value.
 */
package app.trackstats

data class Album(
    val name: String,
    val artist: String?,
    val url: String
) : ItemInfo
