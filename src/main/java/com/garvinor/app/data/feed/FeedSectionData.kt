package com.garvinor.app.data.feed

/** A titled row of the feed. */
data class FeedSectionData<T>(
    val title: String,
    val items: List<T>,
    val subtitle: String? = null,
)
