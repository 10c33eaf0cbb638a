package com.garvinor.app.data.generate

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Takes three random top artists and collects similar-artist candidates
 * for each of them in parallel.
 */
internal suspend fun GenerateRepository.fetchMixBucketB2(
  topArtists: List<String>,
  onProgress: (String) -> Unit,
  total: Int,
): List<Weighted> = coroutineScope {
  // Each artist's fetch swallows its own errors, so one failure never cancels the siblings; fewer
  // than three top artists just runs fewer.
  topArtists.shuffled().take(3)
    .map { artist ->
      async { fetchMixBucketB2Artist(onProgress, artist, total) }
    }
    .awaitAll()
    .flatten()
}
