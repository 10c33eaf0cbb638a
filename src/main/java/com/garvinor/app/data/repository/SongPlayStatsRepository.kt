package com.garvinor.app.data.repository

import com.garvinor.app.data.local.db.SongPlayStatsDao
import com.garvinor.app.data.local.db.SongPlayStatsEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Trimming and lowercasing make "Song |Artist" and "song|artist " the same key.
 */
internal fun trackKeyOf(title: String, artist: String): String =
    "${title.trim()}|${artist.trim()}".lowercase()

/**
 * Local listening totals per track (song_play_stats), written by the player as listens end and
 * read by the local taste suggestions and stats.
 */
@Singleton
class SongPlayStatsRepository @Inject constructor(
    private val dao: SongPlayStatsDao,
) {
    /**
     * Adds one listen of [playedMs]; a skip counts as a skip, not a play. Known video id and
     * artwork replace the stored ones, unknown ones keep them.
     */
    suspend fun recordListen(
        title: String,
        artist: String,
        playedMs: Long,
        skipped: Boolean = false,
        videoId: String? = null,
        artworkUrl: String? = null,
        nowMillis: Long = System.currentTimeMillis(),
    ) {
        if (title.isBlank() || playedMs < 0) return
        val key = trackKeyOf(title, artist)
        val old = dao.find(key)
        dao.upsert(
            SongPlayStatsEntity(
                trackKey = key,
                title = title.trim(),
                artist = artist.trim(),
                videoId = videoId ?: old?.videoId,
                artworkUrl = artworkUrl ?: old?.artworkUrl,
                totalPlayTimeMs = (old?.totalPlayTimeMs ?: 0L) + playedMs,
                playCount = (old?.playCount ?: 0) + if (skipped) 0 else 1,
                skipCount = (old?.skipCount ?: 0) + if (skipped) 1 else 0,
                lastPlayedAtMillis = nowMillis,
            ),
        )
    }

    suspend fun statsFor(title: String, artist: String) = dao.find(trackKeyOf(title, artist))

    fun observeTopPlayed(limit: Int = 50) = dao.observeTopPlayed(limit)

    suspend fun recentlyPlayed(limit: Int = 50) = dao.recentlyPlayed(limit)

    suspend fun clearAll() = dao.clearAll()
}
