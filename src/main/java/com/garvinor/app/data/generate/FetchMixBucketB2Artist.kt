package com.garvinor.app.data.generate

import android.util.Log
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.jsonObject

/**
 * For one of the user's top artists, look up similar artists via
 * `artist.getsimilar`, pick three of them at random and collect their
 * tracks as candidates with weight 2.
 */
internal suspend fun GenerateRepository.fetchMixBucketB2Artist(
  onProgress: (String) -> Unit,
  artist: String,
  total: Int,
): List<Weighted> {
  // Any failure, including a network or parse error, yields an empty list so one artist's miss
  // never fails the whole bucket.
  return try {
    onProgress("Exploring artists like $artist…")
    val similar = call(
      mapOf(
        "method" to "artist.getsimilar",
        "artist" to artist,
        "limit" to "12",
      ),
    )
    val sims = similar["similarartists"]?.jsonObject?.get("artist")
    // Fewer than three similar names just means fewer picks; an empty or missing array picks none.
    val pickedSims = GenerateJson.namesOf(sims).shuffled().take(3)
    val perArtist = coroutineScope {
      // One track per similar artist keeps each bucket's share small.
      fetchPerArtist(pickedSims, topPerArtist = 1, totalNeeded = total)
    }
    perArtist.map { Weighted(it, weight = 2) }
  } catch (e: Exception) {
    Log.d("GenerateRepository", "fetchMix artist.getsimilar miss for $artist", e)
    emptyList()
  }
}
