/*
 * Asks for 18 tracks of one tag and batches them at fixed weight 38 under a label naming the tag.
 * An exception is logged and gives an empty batch with the same weight and label.
 */
package com.garvinor.app.data.discover

import android.util.Log

internal class DiscoverRefillTag(
    val repository: DiscoverRepository,
    val tag: String,
) {
    suspend operator fun invoke(): SourceBatch {
        return try {
            val tagTracks = repository.generateRepository.fetchTagTracks(tag, 18)
            SourceBatch(
                tracks = tagTracks,
                weight = 38,
                source = "tag:$tag"
            )
        } catch (error: Exception) {
            Log.d("DiscoverRepository", "refillQueue tag miss", error)
            SourceBatch(
                tracks = emptyList(),
                weight = 38,
                source = "tag:$tag"
            )
        }
    }
}
