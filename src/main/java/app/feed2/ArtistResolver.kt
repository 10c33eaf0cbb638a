/*
 * Builds an artist page by first settling on a browse id and then merging two results fetched at
 * the same time. With no usable album query, an artist search picks the id. AppComponent and
 * ScrobbleLogger then run in parallel inside one coroutineScope. Each page field takes the
 * AppComponent value first and falls back to ScrobbleLogger or the query.
 */
package app.feed2

import com.garvinor.app.data.model.ArtistPageData
import app.playlist3.FilteredSearchCoroutine
import app.playlist3.SearchType
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ArtistResolver(
    private val artistQuery: String,
    private val albumQuery: String?,
    private val repository: LikedSongsManager
) {
    suspend fun resolve(): ArtistPageData {
        val normalizedArtist = artistQuery.trim()
        val client = repository.client
        // A non-blank albumQuery becomes the browse id directly and skips the search, while a null
        // or blank one falls through to it.
        var browse = albumQuery?.takeIf { it.isNotBlank() }
        if (browse == null && normalizedArtist.isNotBlank()) {
            // runCatching turns a failed search into null, so browse stays null instead of the
            // whole page failing.
            val matched = runCatching {
                withContext(Dispatchers.IO) {
                    FilteredSearchCoroutine(
                        normalizedArtist,
                        client,
                        SearchType.ARTIST,
                        5,
                        "EgWKAQIgAWoKEAkQBRAKEAMQBA=="
                    ).invoke(this)
                }
            }.getOrNull()
            // Prefer an exact (case-insensitive) name match, otherwise the first result
            browse = (matched.orEmpty().firstOrNull { it.name.equals(normalizedArtist, ignoreCase = true) }
                ?: matched.orEmpty().firstOrNull())?.browseId
        }

        return coroutineScope {
            // Both calls start before either await, so they overlap, and under coroutineScope a
            // failure in one cancels the other.
            val ytDeferred = async { AppComponent(normalizedArtist, browse, repository).invoke(this) }
            val lfmDeferred = async { ScrobbleLogger(normalizedArtist, repository).invoke(this) }

            val yt = ytDeferred.await()
            val lfm = lfmDeferred.await()

            // For example, a blank AppComponent name with a query of "  " resolves to "Artist".
            val resolvedName = yt?.name?.takeIf { it.isNotBlank() } ?: normalizedArtist.ifBlank { "Artist" }
            val artwork = yt?.artworkUrl ?: lfm?.imageUrl
            val banner = yt?.bannerUrl ?: artwork
            val bio = yt?.bio?.takeIf { it.isNotBlank() } ?: lfm?.bio
            val about = lfm?.about.orEmpty()
            val subscribers = yt?.subscribers ?: lfm?.listeners

            // Only when AppComponent gives no top songs does a track search by name run, capped at
            // 25, with errors yielding an empty list.
            val topSongs = if (yt?.topSongs.orEmpty().isNotEmpty()) yt?.topSongs.orEmpty() else {
                if (resolvedName.isBlank()) emptyList() else runCatching { client.searchTracks(resolvedName, 25) }.getOrDefault(emptyList()).map {
                    PlayableTrack(
                        title = it.title,
                        artist = it.artist?.takeUnless { value -> value == "Unknown artist" } ?: resolvedName,
                        album = it.album,
                        artworkUrl = it.artworkUrl ?: artwork,
                        videoId = it.videoId
                    )
                }
            }

            ArtistPageData(
                name = resolvedName,
                browseId = browse.orEmpty(),
                artworkUrl = artwork,
                bannerUrl = banner,
                monthlyListeners = yt?.monthlyListeners ?: subscribers,
                subscribers = yt?.subscribers ?: lfm?.listeners,
                bio = bio,
                about = about,
                topSongs = topSongs,
                albums = yt?.albums.orEmpty(),
                singles = yt?.singles.orEmpty(),
                similarArtists = yt?.similarArtists.orEmpty().takeIf { it.isNotEmpty() } ?: lfm?.similarArtists.orEmpty()
            )
        }
    }
}
