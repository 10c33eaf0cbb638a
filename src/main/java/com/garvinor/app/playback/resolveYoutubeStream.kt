/*
 * Delegates straight to resolveYoutubeTrackAudioStream, passing the track and video id unchanged.
 */
package com.garvinor.app.playback

private suspend fun MusicPlayer.resolveYoutubeStream(
    track: PlayableTrack,
    videoId: String,
): MusicPlayer.ResolvedStream {
    return resolveYoutubeTrackAudioStream(
        track = track,
        videoId = videoId,
    )
}
