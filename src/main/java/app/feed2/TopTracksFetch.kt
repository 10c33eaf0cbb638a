/*
 * Loads a user's top tracks, always passing a fixed count argument of 50 to topTracks.
 */
package app.feed2

suspend fun HomeRepository.fetchTopTracks(username: String): Result<List<TopTrack>> =
    topTracks(username, 50)
