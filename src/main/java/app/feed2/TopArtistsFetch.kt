/*
 * Loads a user's HomeStats by delegating to the repository's topArtists call.
 */
package app.feed2

suspend fun HomeRepository.fetchTopArtists(username: String): Result<HomeStats> =
    topArtists(username)
