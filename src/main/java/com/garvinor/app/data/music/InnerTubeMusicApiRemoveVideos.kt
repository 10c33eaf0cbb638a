package com.garvinor.app.data.music

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Removes (setVideoId, videoId) pairs from the playlist in batches of 50 actions per edit
// request; stops and returns false as soon as one batch fails.
internal suspend fun InnerTubeMusicApi.removeVideosFromRemotePlaylist(
    removals: List<Pair<String, String>>,
    playlistId: String,
): Boolean {
    // An empty list succeeds without sending any edit request.
    if (removals.isEmpty()) return true
    val batchSize = 50
    for (batch in removals.chunked(batchSize)) {
        val actions = batch.map { (setVideoId, videoId) ->
            buildJsonObject {
                put("action", "ACTION_REMOVE_VIDEO")
                put("setVideoId", setVideoId)
                put("removedVideoId", videoId)
            }
        }
        // Batches already sent stay removed when a later batch fails, so false can mean a partial
        // removal.
        if (!editRemotePlaylist(playlistId, actions)) return false
    }
    return true
}
