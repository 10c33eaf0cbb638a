/*
 * Builds a list of tracks similar to a seed track by merging a related-track radio for the seed
 * video with Last.fm similar tracks. The seed and its edits are dropped, then repeated titles,
 * then per-artist counts are capped. Exclusion and playability filters run last, so the result may
 * be shorter than requested.
 */
package com.garvinor.app.data.generate

import android.util.Log
import com.garvinor.app.data.music.YouTubeMusicTrack
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException

internal suspend fun GenerateRepository.fetchSimilarTracks(
    limit: Int,
    track: String,
    artist: String,
    seedVideoId: String?,
): List<GeneratedTrack> {
    // A limit of 10 becomes 25 and 100 becomes 35, so the result never holds more than 35 tracks.
    val wanted = limit.coerceIn(25, 35)
    val resolvedSeedVideoId = resolveSeedVideoId(track, artist, seedVideoId)

    var musicSourceTracks: List<YouTubeMusicTrack> = emptyList()
    if (resolvedSeedVideoId != null) {
        try {
            // At least 50 related tracks are requested; a wanted count of 30 asks for 60.
            val tracks = relatedGraph.relatedFor(
                videoId = resolvedSeedVideoId,
                limit = maxOf(wanted * 2, 50),
            ).toMutableList()
            // A short radio is topped up from the first related track that is not the seed
            if (tracks.size < 40 && tracks.isNotEmpty()) {
                val firstVideoId = tracks.firstOrNull { it.videoId != resolvedSeedVideoId }?.videoId
                if (firstVideoId != null) {
                    val secondPass = relatedGraph.relatedFor(firstVideoId, 35)
                    // The set is seeded from the first pass, so second-pass tracks already present
                    // are skipped and first-pass order is kept.
                    val seenIds = tracks.mapTo(LinkedHashSet()) { it.videoId }
                    for (candidate in secondPass) {
                        if (seenIds.add(candidate.videoId)) {
                            tracks += candidate
                        }
                    }
                }
            }
            musicSourceTracks = tracks
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.d("GenerateRepository", "YouTube Music radio error", e)
        }
    }

    // Last.fm is only queried when the radio alone cannot fill the wanted count.
    val lastFmTracks: List<GeneratedTrack> = if (musicSourceTracks.size >= wanted) {
        emptyList()
    } else {
        try {
            GenerateJson.normalise(
                call(
                    mapOf(
                        "method" to "track.getsimilar",
                        "track" to track,
                        "artist" to artist,
                        "limit" to "100",
                    ),
                )["similartracks"]?.jsonObject?.get("track"),
            ).shuffled()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.d("GenerateRepository", "Last.fm similar-track fallback unavailable", e)
            emptyList()
        }
    }

    val seedKey = GeneratedTrack(track, artist, null).key
    // Radio tracks come first, so later title and artist filters keep them over Last.fm
    // duplicates.
    val candidates = (musicSourceTracks.map { it.toGeneratedTrack() } + lastFmTracks)
        .filter {
            it.name.isNotBlank() &&
                it.artist.isNotBlank() &&
                it.key != seedKey &&
                (resolvedSeedVideoId == null || it.youtubeVideoIdOrNull() != resolvedSeedVideoId) &&
                !isSameSongOrEdit(it.name, it.artist, track, artist)
        }

    // One track per cleaned title; tracks whose cleaned title is blank are always kept
    val seenTitles = LinkedHashSet<String>()
    val diversified = candidates.filter { candidate ->
        val metadataKey = cleanTitleForComparison(candidate.name)
        metadataKey.isBlank() || seenTitles.add(metadataKey)
    }

    // The artist caps loosen from 1 per seed artist and 2 per other artist, to 2 and 3, to no cap,
    // stopping at the first step that still yields the wanted count.
    var capped = diversified.applyArtistCap(artist, sameArtistMax = 1, otherArtistMax = 2)
    if (capped.size < wanted) {
        capped = diversified.applyArtistCap(artist, sameArtistMax = 2, otherArtistMax = 3)
    }
    if (capped.size < wanted) {
        capped = diversified
    }

    return filterPlayable(filterRecommendationExclusions(capped)).take(wanted)
}

/**
 * Keeps list order and counts by trimmed lowercase artist; with seed "Foo", the list Foo, Foo,
 * Bar, Bar, Bar under caps 1 and 2 becomes Foo, Bar, Bar.
 */
private fun List<GeneratedTrack>.applyArtistCap(
    seedArtist: String,
    sameArtistMax: Int,
    otherArtistMax: Int,
): List<GeneratedTrack> {
    val counts = mutableMapOf<String, Int>()
    return filter { track ->
        val artistKey = track.artist.trim().lowercase()
        val max = if (artistKey.equals(seedArtist.trim().lowercase(), ignoreCase = true)) sameArtistMax else otherArtistMax
        val used = counts[artistKey] ?: 0
        if (used >= max) return@filter false
        counts[artistKey] = used + 1
        true
    }
}
