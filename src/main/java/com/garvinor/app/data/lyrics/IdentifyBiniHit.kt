/*
 * Asks biniApi to identify a track from forSearchTitle/forSearchArtist-processed title and artist,
 * duration and album; any exception becomes null.
 */
package com.garvinor.app.data.lyrics

internal suspend fun LyricsRepository.identifyBiniHit(
    title: String,
    artist: String,
    durationSeconds: Int?,
    album: String?,
): BiniHit? = runCatching {
    biniApi.identify(
        LyricsRepository.forSearchTitle(title),
        LyricsRepository.forSearchArtist(artist),
        durationSeconds,
        album,
        null,
    )
}.getOrNull()
