package com.garvinor.app.playback.resolve

import com.garvinor.app.playback.PlayableTrack

private val YOUTUBE_VIDEO_ID = Regex("^[A-Za-z0-9_-]{11}$")

/**
 * The identity a track is streamed under, or null when it does not stream from YouTube: a track
 * with its own source (a local file or a manifest in playbackUrl) or without a valid video id.
 */
fun playbackIdentity(track: PlayableTrack): TrackIdentity? {
    if (!track.playbackUrl.isNullOrBlank()) return null
    val videoId = track.videoId?.trim()?.takeIf { YOUTUBE_VIDEO_ID.matches(it) } ?: return null
    return TrackIdentity(videoId)
}

@JvmName("playbackIdentityOf")
fun PlayableTrack.playbackIdentity(): TrackIdentity? = playbackIdentity(this)
