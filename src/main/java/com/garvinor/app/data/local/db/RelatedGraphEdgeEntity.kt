package com.garvinor.app.data.local.db

/**
 * One edge from a source video to a related video, with the related track's details and how often
 * the link was observed.
 */
data class RelatedGraphEdgeEntity(
    val sourceVideoId: String,
    val relatedVideoId: String,
    val title: String = "",
    val artist: String = "",
    val album: String? = null,
    val artworkUrl: String? = null,
    val durationSeconds: Int? = null,
    val seenCount: Int = 1,
    val firstSeenAtMillis: Long,
    val lastSeenAtMillis: Long,
)
