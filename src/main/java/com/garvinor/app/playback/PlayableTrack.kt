package com.garvinor.app.playback

/**
 * One entry of the playback queue. Only title and artist are required; a track is played from
 * [playbackUrl] when set (a local file or manifest), otherwise from [videoId], otherwise it is
 * looked up by artist and title (see mediaIdKey()).
 */
data class PlayableTrack(
    val title: String,
    val artist: String,
    val album: String? = null,
    val artworkUrl: String? = null,
    val videoId: String? = null,
    /** Internal id of a track in a lossless/add-on catalog, carried through the media item extras. */
    val internalTrackId: String? = null,
    val playbackUrl: String? = null,
    val playbackMimeType: String? = null,
    val durationMs: Long? = null,
    val mediaType: MediaType = MediaType.SONG,
    /** Podcast show id, for podcast episodes. */
    val showId: String? = null,
    /** Sponsored campaign entries injected into the queue. */
    val isCampaign: Boolean = false,
    val campaignId: String? = null,
)
