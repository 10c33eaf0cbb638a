/*
 * Forwards an artist-info request to the repository's artistInfo call and returns its Result
 * unchanged.
 */
package app.feed2

suspend fun HomeRepository.fetchArtistInfo(
    artistName: String,
): Result<ArtistInfoResult?> =
    artistInfo(artistName)
