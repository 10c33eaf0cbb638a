package com.garvinor.app.data.feed

import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * Current charts; an error here returns an empty list.
 */
internal suspend fun chartsDef(innerTube: InnerTubeMusicApi): List<YouTubeMusicTrack> {
    // Any failure from fetchCharts gives an empty list, so the feed still loads without charts or
    // discovery.
    return runCatching {
        innerTube.fetchCharts()
    }.getOrElse { emptyList() }
}
