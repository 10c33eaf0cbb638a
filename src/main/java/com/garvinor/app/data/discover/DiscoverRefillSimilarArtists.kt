/*
 * Builds one refill batch of tracks similar to an artist, weighted by how much the taste profile
 * favours that artist. An exception from the fetch is logged and gives an empty batch with the
 * same weight and label.
 */
package com.garvinor.app.data.discover

import android.util.Log
import com.garvinor.app.data.generate.TasteProfile

internal class DiscoverRefillSimilarArtists(
    val artistName: String,
    val profile: TasteProfile?,
    val repository: DiscoverRepository,
) {
    suspend operator fun invoke(): SourceBatch {
        val affinity = profile?.artistAffinity?.get(artistName.trim().lowercase()) ?: 0.0
        // Affinity 0.5 gives 62 + 10 = 72. A missing profile or artist gives 62, and toInt
        // truncates any fraction.
        val weight = 62 + (affinity * 20).toInt()
        return try {
            val similar = repository.generateRepository.fetchSimilarArtistTracks(artistName, 14)
            SourceBatch(
                tracks = similar,
                weight = weight,
                source = "artist:${artistName.trim().lowercase()}"
            )
        } catch (error: Exception) {
            Log.d("DiscoverRepository", "refillQueue similar-artists miss", error)
            SourceBatch(
                tracks = emptyList(),
                weight = weight,
                source = "artist:${artistName.trim().lowercase()}"
            )
        }
    }
}
