/*
 * Wraps two InnerTube lookups, lyrics-tab text and transcript cues, so that callers get either a
 * result or null. Each method trims the id and rejects a blank one before any network call. Each
 * method rethrows coroutine cancellation and turns every other exception into null.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.music.InnerTubeMusicApi
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Lyrics from YouTube:
 * 1. InnerTube lyrics tab text.
 * 2. Transcript cues turned into timed lyric lines.
 */
@Singleton
class YouTubeLyricsApi @Inject constructor(
    private val innerTube: InnerTubeMusicApi,
) {
    /** Unsynced lyrics text from the music lyrics tab. */
    suspend fun fetchMusicTabLyrics(videoId: String?): String? {
        val id = videoId?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return try {
            innerTube.fetchLyricsTabText(id)
        } catch (e: CancellationException) {
            // This is rethrown so that cancelling the caller's coroutine is not swallowed by the
            // generic catch below.
            throw e
        } catch (_: Exception) {
            null
        }
    }

    suspend fun fetchCaptionLines(videoId: String?): List<LyricLine>? {
        val id = videoId?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return try {
            val cues = innerTube.fetchTranscriptCues(id) ?: return null
            // A null cue list and an empty mapped list both return null, so callers never get an
            // empty list.
            cues.map { (ms, text) -> LyricLine(timeMs = ms.toLong(), text = text) }
                .takeIf { it.isNotEmpty() }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }
}
