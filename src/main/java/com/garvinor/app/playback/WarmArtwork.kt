package com.garvinor.app.playback

import coil.Coil
import coil.request.ImageRequest
import com.garvinor.app.playback.resolve.MetadataLog
import kotlinx.coroutines.delay

/**
 * Enqueue returns without waiting, so this finishes before the image loads.
 */
internal suspend fun warmArtwork(player: MusicPlayer, videoId: String, url: String) {
    // Prefetch the artwork into Coil's cache after a short delay
    delay(3000)
    MetadataLog.started("thumbnail", videoId)
    // Size 512 caps the decoded artwork dimensions.
    Coil.imageLoader(player.appContext).enqueue(ImageRequest.Builder(player.appContext).data(url).size(512).build())
}
