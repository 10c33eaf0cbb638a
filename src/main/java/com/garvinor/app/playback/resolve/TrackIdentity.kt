package com.garvinor.app.playback.resolve

/**
 * The YouTube video a track is played from. Two tracks that reach the same video (a search hit
 * and a library entry, say) share one identity, so they share one resolved stream, one cache
 * entry and one queue key.
 */
data class TrackIdentity(
    val youtubeVideoId: String,
) {
    /** Key of the stream resolution cache and of the player's queue for this video. */
    val cacheKey: String get() = "yt:$youtubeVideoId"
}
