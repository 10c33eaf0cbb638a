/*
 * Likes a video or removes its like through an authenticated WEB_REMIX request, choosing the
 * endpoint from the liked flag. It returns false without sending anything for a blank id or when
 * no account is connected, and returns false with a logged warning if the request throws.
 */
package com.garvinor.app.data.music

import android.util.Log
import kotlinx.serialization.json.buildJsonObject

internal suspend fun InnerTubeMusicApi.setVideoLiked(videoId: String, liked: Boolean): Boolean {
    if (videoId.isBlank()) return false
    if (ytAuth.connection.value.isConnected.not()) return false
    val config = getWebConfig()
    val endpoint = if (liked) "like/like" else "like/removelike"
    return runCatching {
        val body = buildJsonObject {
            put("context", context("WEB_REMIX", config.clientVersion, config.visitorData))
            put("target", likeTargetBody(videoId))
        }
        post(
            url = endpoint(endpoint, config),
            body = body,
            clientName = "WEB_REMIX",
            clientVersion = config.clientVersion,
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0",
            authenticated = true,
        )
        // Success only means post returned without throwing; its response is not inspected.
        true
    }.onFailure { Log.w("LastWavePlaylist", "$endpoint failed for $videoId", it) }
        .getOrDefault(false)
}
