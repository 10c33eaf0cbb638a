package com.garvinor.app.data.repository

import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.music.YouTubeMusicEntity
import kotlinx.coroutines.coroutineScope

internal class ArtistPageLoader(
    private val browseId: String?,
    private val repository: ArtistRepository,
    private val cleanName: String,
    private val onLoaded: (ArtistPageData) -> Unit,
) {
    suspend fun load(): ArtistPageData {
        // Only browse IDs starting with "UC" are used directly; any other value, including null,
        // falls back to an artist search.
        val validBrowse = browseId?.takeIf { it.startsWith("UC") }
        val resolved = if (validBrowse != null) {
            validBrowse to null
        } else {
            val matches: List<YouTubeMusicEntity> =
                runCatching { repository.innerTube.searchArtists(cleanName, 5) }.getOrNull() ?: emptyList()
            // A case-insensitive name match wins; otherwise the first search result is used.
            val exact = matches.firstOrNull { it.name.equals(cleanName, ignoreCase = true) } ?: matches.firstOrNull()
            exact?.browseId to exact?.artworkUrl?.takeIf { ArtworkNormalizer.isRealImage(it) }
        }
        return coroutineScope {
            buildArtistPage(
                onLoaded = onLoaded,
                cleanName = cleanName,
                artistThumbnail = resolved.second,
                resolvedBrowseId = resolved.first,
                repository = repository,
            )
        }
    }
}
