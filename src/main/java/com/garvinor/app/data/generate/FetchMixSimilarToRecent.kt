/*
 * Asks the remote service for tracks similar to one recent track and normalises the reply into
 * generated tracks, returning an empty list when the call or parsing throws.
 */
package com.garvinor.app.data.generate

import android.util.Log
import kotlinx.serialization.json.jsonObject

/**
 * Fetch tracks similar to a recently-played track via `track.getsimilar`.
 */
internal suspend fun GenerateRepository.fetchMixSimilarToRecent(
  track: GeneratedTrack,
  total: Int,
): List<GeneratedTrack> = try {
  // The limit is total divided by six, rounded up; for example, total 25 gives 4.17, which becomes
  // "5".
  val sim = call(
    mapOf(
      "method" to "track.getsimilar",
      "track" to track.name,
      "artist" to track.artist,
      "limit" to (total / 6.0).let { kotlin.math.ceil(it).toInt() }.toString(),
    ),
  )
  GenerateJson.normalise(
    sim["similartracks"]?.jsonObject?.get("track"),
  )
} catch (e: Exception) {
  Log.d("GenerateRepository", "fetchMix similar-to-recent miss", e)
  emptyList()
}
