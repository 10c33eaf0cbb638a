/*
 * Builds up to total suggested tracks from play statistics, liked songs and a related-tracks
 * graph. run ranks play stats with scoreStats, turns the best into at most five seed video IDs,
 * then takes shuffled batches of each seed's related tracks. Related tracks of liked songs fill
 * any shortfall. Both passes share the exclusion set, the seen keys and the per-artist counts, so
 * dedup and the artist cap span the whole result.
 */
package com.garvinor.app.data.generate

import com.garvinor.app.data.local.db.RecommendationExclusionDao
import com.garvinor.app.data.local.db.SongPlayStatsDao
import com.garvinor.app.data.local.db.SongPlayStatsEntity
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import java.time.LocalTime
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

// Tuning constants — one place to adjust the suggestion bias.
private const val PLAY_WEIGHT = 2.0f
private const val LIKED_BONUS = 5.0f
private const val SKIP_PENALTY = 3.0f
private const val RECENCY_BONUS = 1.5f
private const val TIME_OF_DAY_BONUS = 1.3f
private const val MAX_SUGGESTIONS = 50

// Time-of-day windows by hour.
private val MORNING = 6..11
private val AFTERNOON = 12..17
/**
 * Hours 22–23 and 0–5 fall outside all three ranges and count as night.
 */
private val EVENING = 18..21

/**
 * Recommends from your listening habits only:
 * 1. Score each listened track — play time raises it, skips lower it, liked
 *    and recently played tracks get a bonus.
 * 2. Time-of-day decides what to weight (morning boosts recently played
 *    tracks, night boosts liked ones).
 * 3. Up to five of the best-scored tracks become seeds; when none resolve,
 *    a few random liked songs are used instead.
 * 4. Recommendations are shuffled picks from every seed's related YouTube Music
 *    neighborhood, topped up from the neighborhoods of liked songs, deduped by
 *    track key against [RecommendationExclusionDao] so a song you swiped stays gone.
 */
@Singleton
class LocalTasteSuggestionEngine @Inject constructor(
    private val songPlayStatsDao: SongPlayStatsDao,
    private val recommendationExclusionDao: RecommendationExclusionDao,
    private val playlistRepository: PlaylistRepository,
    private val innerTube: InnerTubeMusicApi,
    private val relatedGraph: RelatedGraphRepository
) {
    private fun YouTubeMusicTrack.toGeneratedTrack(): GeneratedTrack =
        GeneratedTrack(
            name = title,
            artist = artist,
            artworkUrl = artworkUrl,
            url = "https://music.youtube.com/watch?v=$videoId",
            album = album
        )

    /**
     * Reads the device's local clock; only "morning" and "night" change scoring, while afternoon
     * and evening leave it unchanged.
     */
    private fun currentTimeOfDay(): String {
        val hour = LocalTime.now().hour
        return when (hour) {
            in MORNING -> "morning"
            in AFTERNOON -> "afternoon"
            in EVENING -> "evening"
            else -> "night"
        }
    }

    /**
     * Score is totalPlayTimeMs × 2 − skipCount × 3, plus 5 if liked and 1.5 if among the 20 most
     * recent plays, then × 1.3 for recent tracks in the morning or liked ones at night, floored at
     * 0. Example: 1 000 ms, 1 skip, liked, at night, not recent → (2 000 − 3 + 5) × 1.3 = 2 602.6.
     * Because play time is in milliseconds it dominates, and the bonuses mostly break ties.
     */
    private fun scoreStats(
        stats: SongPlayStatsEntity,
        likedKeys: Set<String>,
        recentKeys: Set<String>,
        timeOfDay: String
    ): Float {
        val isLiked = likedKeys.contains(stats.trackKey)
        val isRecent = recentKeys.contains(stats.trackKey)
        var score = (stats.totalPlayTimeMs.toFloat() * SCORE_COMPLETION_WEIGHT) -
            (stats.skipCount.toFloat() * SCORE_SKIP_PENALTY)
        if (isLiked) score += 5f

        val multiplier = when (timeOfDay) {
            "morning" -> if (isRecent) TIME_MULTIPLIER else 1f
            "night" -> if (isLiked) TIME_MULTIPLIER else 1f
            else -> 1f
        }
        if (isRecent) score += SCORE_RECENCY_WEIGHT
        return (score * multiplier).coerceAtLeast(0f)
    }

    /**
     * Expects an already lowercased title; any listed phrase anywhere in it rejects the track, so
     * "Song (Sped Up)" lowercased is dropped.
     */
    private fun isJunkTitle(titleLower: String): Boolean =
        listOf(
            "mashup", "mash up", "mash-up", "jukebox", "mega mix", "megamix",
            "non stop", "nonstop", "audio jukebox", "full album", "full songs",
            "compilation", "slowed + reverb", "slowed reverb", "slowed & reverb",
            "bass boosted", "8d audio", "karaoke", "ringtone", "instrumental",
            "1 hour", "10 hour", "clean version", "sped up"
        ).any { titleLower.contains(it) }

    /**
     * Returns at most total tracks, or an empty list when no seed video ID can be resolved from
     * play stats or liked songs.
     */
    suspend fun run(total: Int = 50): List<GeneratedTrack> {
        val excluded = recommendationExclusionDao.getAll().map { it.trackKey }.toSet()
        val timeOfDay = currentTimeOfDay()
        val allStats = songPlayStatsDao.mostPlayedSince(
            sinceMs = System.currentTimeMillis() - WINDOW_DAYS_MS,
            limit = MAX_STATS_CANDIDATES
        )
        // When nothing was played in the 30-day window, the 50 most recently played rows are used
        // instead.
        val candidates = (allStats.ifEmpty { songPlayStatsDao.recentlyPlayed(50) })
        // A failing liked-songs read becomes an empty list, which also disables the liked-song
        // fallback and the top-up.
        val likedSongs = runCatching { playlistRepository.getLikedSongs()?.tracks.orEmpty() }.getOrDefault(emptyList())
        val likedKeys = likedSongs.map { it.key }.toSet()
        val recentKeys = songPlayStatsDao.recentlyPlayed(20).map { it.trackKey }.toSet()

        // Excluded tracks go; tracks skipped two or more times stay only with over 45 s of total
        // play, e.g. 3 skips and 50 000 ms survives.
        val sorted = candidates
            .filter { it.trackKey !in excluded && (it.skipCount < 2 || it.totalPlayTimeMs > SKIP_OVERRIDE_PLAY_TIME_MS) }
            .sortedByDescending { scoreStats(it, likedKeys, recentKeys, timeOfDay) }

        val seedVideoIds = mutableListOf<String>()
        // Only the eight best-scored tracks are tried; a stored video ID is preferred, otherwise a
        // best-match search. The loop stops at five distinct IDs, but misses can leave fewer.
        for (stats in sorted.take(8)) {
            val videoId = stats.videoId?.takeIf(String::isNotBlank)
                ?: innerTube.findBestMatchOrNull(stats.title, stats.artist, false)?.videoId
            if (videoId != null && videoId !in seedVideoIds) seedVideoIds.add(videoId)
            if (seedVideoIds.size >= SEED_COUNT) break
        }
        if (seedVideoIds.isEmpty() && likedSongs.isNotEmpty()) {
            // No seed resolved from play stats — fall back to seeds drawn from
            // the liked-songs pool.
            for (seed in likedSongs.shuffled().take(SEED_COUNT)) {
                // Prefers the liked track's own video ID and searches only when it has none; up to
                // five random liked songs are tried, without an early stop.
                val videoId = seed.youtubeVideoIdOrNull()
                    ?: innerTube.findBestMatchOrNull(seed.name, seed.artist, false)?.videoId
                if (videoId != null && videoId !in seedVideoIds) seedVideoIds.add(videoId)
            }
        }
        if (seedVideoIds.isEmpty()) return emptyList()

        val results = mutableListOf<GeneratedTrack>()
        // seen and artistCounts are shared by the seed pass and the top-up pass, so no key repeats
        // and artist counts include both; artists are compared trimmed and lowercased with
        // Locale.ROOT.
        val seen = mutableSetOf<String>()
        val artistCounts = mutableMapOf<String, Int>()

        for (seedVideoId in seedVideoIds) {
            // The size check runs per seed, so a batch of up to ten can overshoot total; the final
            // take(total) trims it.
            if (results.size >= total) break
            val related = runCatching {
                relatedGraph.relatedFor(seedVideoId, limit = RELATED_PER_SEED_LIMIT)
            }.getOrDefault(emptyList())
            related.map { it.toGeneratedTrack() }
                .filter {
                    val artistLower = it.artist.trim().lowercase(Locale.ROOT)
                    val artistCount = artistCounts.getOrDefault(artistLower, 0)
                    it.key !in excluded && it.key !in seen && artistCount < MAX_PER_ARTIST &&
                        !isJunkTitle(it.name.lowercase(Locale.ROOT))
                }
                .shuffled()
                .take(RESULTS_PER_SEED)
                .forEach {
                    results.add(it)
                    seen.add(it.key)
                    val artistLower = it.artist.trim().lowercase(Locale.ROOT)
                    artistCounts[artistLower] = (artistCounts[artistLower] ?: 0) + 1
                }
        }

        // Top up with tracks related to the user's own liked songs.
        if (results.size < total && likedSongs.isNotEmpty()) {
            val liked = likedSongs.shuffled()
            for (track in liked) {
                if (results.size >= total) break
                // No search is made here: liked songs without a stored video ID are skipped.
                val videoId = track.youtubeVideoIdOrNull() ?: continue
                // 30 related tracks per liked song, against 40 per seed; each batch takes only as
                // many as are still missing.
                val related = runCatching { relatedGraph.relatedFor(videoId, limit = 30) }.getOrDefault(emptyList())
                related.map { it.toGeneratedTrack() }
                    .filter {
                        val artistLower = it.artist.trim().lowercase(Locale.ROOT)
                        val artistCount = artistCounts.getOrDefault(artistLower, 0)
                        it.key !in excluded && it.key !in seen && artistCount < MAX_PER_ARTIST &&
                            !isJunkTitle(it.name.lowercase(Locale.ROOT))
                    }
                    .shuffled()
                    .take(total - results.size)
                    .forEach {
                        results.add(it)
                        seen.add(it.key)
                        val artistLower = it.artist.trim().lowercase(Locale.ROOT)
                        artistCounts[artistLower] = (artistCounts[artistLower] ?: 0) + 1
                    }
            }
        }
        return results.take(total)
    }
}

/**
 * 30 days in milliseconds: 30 × 86 400 000 = 2 592 000 000.
 */
private const val WINDOW_DAYS_MS = 30L * 86_400_000L
private const val MAX_STATS_CANDIDATES = 100
private const val SEED_COUNT = 5
private const val RELATED_PER_SEED_LIMIT = 40
private const val RESULTS_PER_SEED = 10
private const val MAX_PER_ARTIST = 3
private const val TIME_MULTIPLIER = 1.3f
/**
 * Multiplies milliseconds of play, so one second is worth 2 000 points against the 5-point like
 * bonus.
 */
private const val SCORE_COMPLETION_WEIGHT = 2f
private const val SCORE_SKIP_PENALTY = 3f
private const val SCORE_RECENCY_WEIGHT = 1.5f
private const val SKIP_OVERRIDE_PLAY_TIME_MS = 45_000L
