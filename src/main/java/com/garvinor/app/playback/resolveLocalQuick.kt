/*
 * Looks for a downloaded local copy that meets offline quality, when allowed. Both a disallowed
 * lookup and any thrown failure yield null, so the caller falls back.
 */
package com.garvinor.app.playback

private suspend fun MusicPlayer.resolveLocalQuick(
    allowLocalDownloads: Boolean,
    track: PlayableTrack,
): MusicPlayer.ResolvedStream? {
    return if (allowLocalDownloads) {
        runCatching {
            resolveLocalDownloadedAudioStream(
                track = track,
                requireOfflineAudioQuality = true,
            )
        }.getOrNull()
    } else {
        null
    }
}
