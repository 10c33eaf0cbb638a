/*
 * Loads an artist page for the primary artist named, giving ArtistPageLoader 25 seconds and
 * turning a timeout or an empty page into an IOException.
 */
package com.garvinor.app.data.repository

import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.util.ArtistHelper
import java.io.IOException
import kotlinx.coroutines.withTimeoutOrNull

internal class ArtistDetailsFetch(
    private val artistName: String,
    private val browseId: String?,
    private val repository: ArtistRepository,
    private val onLoaded: (ArtistPageData) -> Unit,
) {
    suspend fun load(): ArtistPageData {
        val requestedName = ArtistHelper.primaryArtist(artistName).trim()
        if (requestedName.isBlank()) throw IOException("Artist name is empty.")
        // A null result here can only mean the 25,000 ms timeout expired, because load() returns a
        // non-null page.
        val result = withTimeoutOrNull(25_000) {
            ArtistPageLoader(browseId, repository, requestedName, onLoaded).load()
        }
        if (result == null) {
            throw IOException("Couldn't load \"$requestedName\". Check your connection and try again.")
        }
        // A page is rejected only when it has no top songs, albums or singles and no real artwork;
        // any one of these keeps it.
        if (result.topSongs.isEmpty() &&
            result.albums.isEmpty() &&
            result.singles.isEmpty() &&
            !ArtworkNormalizer.isRealImage(result.artworkUrl)
        ) {
            throw IOException("No playable tracks found for \"$requestedName\" right now.")
        }
        return result
    }
}
