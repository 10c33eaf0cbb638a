/*
 * Returns InnerTube taste signals only when connected. Being disconnected or any fetch failure
 * gives null.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YtMusicTasteSignals

internal suspend fun fetchYtTasteDef(
    isYtConnected: Boolean,
    repository: FeedRepository,
): YtMusicTasteSignals? {
    if (!isYtConnected) return null
    return runCatching {
        repository.innerTube.fetchTasteSignals(40, 40, 60)
    }.getOrNull()
}
