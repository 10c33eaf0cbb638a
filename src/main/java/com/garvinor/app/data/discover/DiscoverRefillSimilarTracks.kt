/*
 * Asks for 24 tracks similar to the seed track and batches them with the seed's weight and a label
 * built from the track key. An exception is logged and gives an empty batch with identical weight
 * and label.
 */
package com.garvinor.app.data.discover

import android.util.Log

internal class DiscoverRefillSimilarTracks(
    val repository: DiscoverRepository,
    val seed: TasteSeed,
) {
    suspend operator fun invoke(): SourceBatch {
        return try {
            val similar = repository.generateRepository.fetchSimilarTracks(seed.track.name, seed.track.artist, 24)
            SourceBatch(
                tracks = similar,
                weight = seed.weight,
                source = "track:${seed.track.key}"
            )
        } catch (error: Exception) {
            Log.d("DiscoverRepository", "refillQueue similar-tracks miss", error)
            SourceBatch(
                tracks = emptyList(),
                weight = seed.weight,
                source = "track:${seed.track.key}"
            )
        }
    }
}
