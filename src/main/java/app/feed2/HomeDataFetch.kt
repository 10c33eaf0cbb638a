/*
 * Fetches a recent-tracks page for a username by calling recentTracks, leaving its other arguments
 * at their defaults.
 */
package app.feed2

suspend fun HomeRepository.fetchHomeData(username: String): Result<RecentTracksPage> =
    recentTracks(username = username)
