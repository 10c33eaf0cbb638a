package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

/** A mix started from [seed]. */
data class FeedMix(
    val title: String,
    val seed: YouTubeMusicTrack,
    val subtitle: String? = null,
)
