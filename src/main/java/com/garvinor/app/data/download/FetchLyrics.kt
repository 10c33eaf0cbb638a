/*
 * Fetches lyrics through the manager's lyrics repository, using the album currently held in the
 * shared reference.
 */
package com.garvinor.app.data.download

import com.garvinor.app.data.lyrics.LyricsResult
import kotlin.jvm.internal.Ref

/**
 * Any thrown exception becomes null.
 */
internal suspend fun TrackDownloadManager.fetchLyrics(
    title: String,
    artist: String,
    resolvedAlbum: Ref.ObjectRef<String>,
): LyricsResult? =
    runCatching { lyricsRepository.getLyrics(title, artist, resolvedAlbum.element, null) }.getOrNull()
