package com.garvinor.app.playback

/**
 * What a queue entry is; stored by name in the media item extras ("mediaType"), so names must not
 * change.
 */
enum class MediaType {
    SONG,
    PODCAST_EPISODE,
}
