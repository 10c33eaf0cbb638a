/*
 * Holds four counts and an optional avatar URL built by LoadHomeStats.
 */
package app.feed2

data class HomeStats(
    val scrobbles: Long,
    val trackCount: Long,
    val artistCount: Long,
    val albumCount: Long,
    val avatarUrl: String?,
)
