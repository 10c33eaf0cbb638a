package com.garvinor.app.data.repository

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.AlbumPageData
import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.getJson
import com.garvinor.app.playback.PlayableTrack
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Album pages: the YouTube Music album (browse id given, or found by an album search for
 * "artist album"), its description and artwork completed from Last.fm's `album.getInfo` when an
 * API key is stored, a song search standing in when the album page has no tracks, and the
 * artist's other albums.
 */
@Singleton
class AlbumRepository @Inject constructor(
    private val innerTube: InnerTubeMusicApi,
    private val lastFmApi: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
) {
    /**
     * The page of [albumTitle] by [artistName]; throws an IOException with a message to show when
     * neither the album nor any of its songs could be found.
     */
    suspend fun getAlbumDetails(albumTitle: String, artistName: String, browseId: String? = null): AlbumPageData = coroutineScope {
        val title = albumTitle.trim()
        val artist = artistName.trim()
        if (title.isBlank() && browseId.isNullOrBlank()) throw IOException("Album name is empty.")
        // Last.fm loads beside the YouTube Music lookups; its failure only leaves its fields empty.
        val lastFm = async { quietly { fetchLastFmAlbumInfo(title, artist) } }
        val resolvedId = browseId?.takeIf { it.startsWith("MPRE") } ?: quietly { findAlbumBrowseId(title, artist) }
        val page = resolvedId?.let { id -> quietly { innerTube.fetchAlbumPage(id) } }
        val info = lastFm.await()

        val resolvedTitle = page?.title?.takeIf { it.isNotBlank() } ?: info?.title ?: title
        val resolvedArtist = page?.artistName?.takeIf { it.isNotBlank() } ?: info?.artist ?: artist
        val artwork = page?.artworkUrl ?: info?.artworkUrl
        val tracks = page?.tracks.orEmpty().ifEmpty { searchAlbumSongs(resolvedTitle, resolvedArtist, artwork) }
        if (page == null && tracks.isEmpty()) {
            throw IOException("Couldn't load \"$resolvedTitle\". Check your connection and try again.")
        }
        AlbumPageData(
            browseId = resolvedId.orEmpty(),
            title = resolvedTitle,
            artistName = resolvedArtist,
            artworkUrl = artwork,
            year = page?.year ?: info?.year,
            description = page?.description?.takeIf { it.isNotBlank() } ?: info?.description,
            tracks = tracks,
            otherAlbums = quietly { otherAlbums(resolvedArtist, resolvedId) }.orEmpty(),
        )
    }

    /** Album search: an exact title by the same artist wins, then the same title, then the first. */
    private suspend fun findAlbumBrowseId(title: String, artist: String): String? {
        if (title.isBlank()) return null
        val results = innerTube.searchAlbums(listOf(artist, title).filter { it.isNotBlank() }.joinToString(" "), limit = 5)
        return (
            results.firstOrNull { it.name.equals(title, true) && it.artist?.contains(artist, true) == true }
                ?: results.firstOrNull { it.name.equals(title, true) }
                ?: results.firstOrNull()
            )?.browseId
    }

    /** Songs of "artist album" from a song search, labelled with the album. */
    private suspend fun searchAlbumSongs(title: String, artist: String, artwork: String?): List<PlayableTrack> {
        if (title.isBlank()) return emptyList()
        val found = quietly { innerTube.searchSongs("$artist $title".trim(), limit = 20) }.orEmpty()
        return found
            .filter { artist.isBlank() || it.artist.contains(artist, true) || artist.contains(it.artist, true) }
            .map {
                PlayableTrack(
                    title = it.title,
                    artist = it.artist.takeIf { name -> name.isNotBlank() && name != "Unknown artist" } ?: artist,
                    album = title,
                    artworkUrl = it.artworkUrl ?: artwork,
                    videoId = it.videoId,
                    durationMs = it.durationSeconds?.let { s -> s * 1000L },
                )
            }
    }

    /** The artist's other albums from an album search, without [exceptBrowseId]. */
    private suspend fun otherAlbums(artist: String, exceptBrowseId: String?): List<ArtistAlbumItem> {
        if (artist.isBlank()) return emptyList()
        return innerTube.searchAlbums(artist, limit = 10)
            .filter { it.browseId != exceptBrowseId && it.artist?.contains(artist, true) == true }
            .map { ArtistAlbumItem(title = it.name, browseId = it.browseId, type = it.subtitle, artworkUrl = it.artworkUrl) }
    }

    private data class LastFmAlbumInfo(
        val title: String?,
        val artist: String?,
        val artworkUrl: String?,
        val description: String?,
        val year: String?,
    )

    /** Last.fm `album.getInfo`; null without a stored API key. */
    private suspend fun fetchLastFmAlbumInfo(title: String, artist: String): LastFmAlbumInfo? {
        val apiKey = sessionPreferences.currentSession().apiKey.takeIf { it.isNotBlank() } ?: return null
        if (title.isBlank() || artist.isBlank()) return null
        val album = lastFmApi.getJson(
            mapOf("method" to "album.getinfo", "artist" to artist, "album" to title, "autocorrect" to "1", "api_key" to apiKey),
        ).lfObj("album") ?: return null
        val wiki = album.lfObj("wiki")
        return LastFmAlbumInfo(
            title = album.lfText("name"),
            artist = album.lfText("artist"),
            artworkUrl = album.lfImage(),
            description = lastFmSummary(wiki.lfText("summary")),
            year = wiki.lfText("published")?.let { YEAR.find(it)?.value },
        )
    }

    private suspend fun <T> quietly(block: suspend () -> T?): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        null
    }

    private companion object {
        val YEAR = Regex("""\b(19|20)\d{2}\b""")
    }
}
