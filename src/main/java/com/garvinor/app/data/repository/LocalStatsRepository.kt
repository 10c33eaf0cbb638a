package com.garvinor.app.data.repository

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.playlist.PlaylistRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stats tab for a profile without Last.fm (guest or local account): what the library on
 * this device holds. Every saved playlist entry (Liked Songs included) and every downloaded track
 * counts once for its song, so "plays" here are how often a song, artist or album is kept.
 */
@Singleton
class LocalStatsRepository @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val downloadedTrackDao: DownloadedTrackDao,
) {
    /** The library's stats, top lists and its latest downloads as "recent" tracks. */
    data class LocalStats(
        val stats: HomeStats,
        val recentTracks: List<HomeTrack>,
        val topTracks: List<HomeTrack>,
        val topArtists: List<HomeArtistItem>,
        val topAlbums: List<HomeAlbum>,
    )

    private class Entry(
        val title: String,
        val artist: String,
        val album: String?,
        val artworkUrl: String?,
        val videoId: String?,
        val addedAtMillis: Long?,
    ) {
        val key = "${title.trim().lowercase()}|${artist.trim().lowercase()}"
    }

    suspend fun loadStats(limit: Int = 50): LocalStats {
        val playlistEntries = playlistRepository.getAll().flatMap { playlist ->
            playlist.tracks.map { it.toEntry(playlist.createdAtMillis) }
        }
        val downloads = downloadedTrackDao.getAll().map {
            Entry(it.title, it.artist, it.album.takeIf { a -> a.isNotBlank() }, it.artworkUrl, null, it.downloadedAtMillis)
        }
        val entries = (playlistEntries + downloads).filter { it.title.isNotBlank() }

        val bySong = entries.groupBy { it.key }
        val topTracks = bySong.values
            .sortedWith(compareByDescending<List<Entry>> { it.size }.thenBy { it.first().title.lowercase() })
            .take(limit)
            .map { group ->
                val first = group.first()
                HomeTrack(
                    name = first.title,
                    artist = first.artist,
                    artworkUrl = group.firstNotNullOfOrNull { it.artworkUrl },
                    timestampMillis = group.mapNotNull { it.addedAtMillis }.maxOrNull(),
                    playCount = group.size,
                    isNowPlaying = false,
                    videoId = group.firstNotNullOfOrNull { it.videoId },
                )
            }
        val topArtists = entries.filter { it.artist.isNotBlank() }
            .groupBy { it.artist.trim().lowercase() }.values
            .sortedByDescending { it.size }
            .take(limit)
            .map { group -> HomeArtistItem(group.first().artist.trim(), group.size.toLong(), null) }
        val albums = entries.filter { !it.album.isNullOrBlank() }
            .groupBy { "${it.album!!.trim().lowercase()}|${it.artist.trim().lowercase()}" }
        val topAlbums = albums.values
            .sortedByDescending { it.size }
            .take(limit)
            .map { group ->
                HomeAlbum(group.first().album!!.trim(), group.first().artist.trim(), group.firstNotNullOfOrNull { it.artworkUrl }, group.size.toLong())
            }
        val recent = downloads.sortedByDescending { it.addedAtMillis ?: 0L }.take(limit).map {
            HomeTrack(it.title, it.artist, it.artworkUrl, it.addedAtMillis, bySong[it.key]?.size ?: 1, isNowPlaying = false)
        }
        return LocalStats(
            stats = HomeStats(
                scrobbles = entries.size.toLong(),
                trackCount = bySong.size.toLong(),
                artistCount = entries.mapNotNullTo(HashSet()) { it.artist.trim().lowercase().takeIf { a -> a.isNotEmpty() } }.size.toLong(),
                albumCount = albums.size.toLong(),
            ),
            recentTracks = recent,
            topTracks = topTracks,
            topArtists = topArtists,
            topAlbums = topAlbums,
        )
    }

    private fun GeneratedTrack.toEntry(addedAtMillis: Long): Entry =
        Entry(name, artist, album, artworkUrl, youtubeVideoIdOrNull(), addedAtMillis)
}
