package com.garvinor.app.data.generate

import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Fetch the head of every home-feed mix playlist in parallel on the IO
 * dispatcher and flatten the results into one seed list.
 */
internal suspend fun GenerateRepository.fetchMixHomeMixSeeds(
  mixes: List<YouTubePlaylistSummary>,
): List<YouTubeMusicTrack> = coroutineScope {
  // Results keep the order of the mixes, and an empty mix list returns an empty list without any
  // request.
  mixes.map { mix ->
    async(Dispatchers.IO) { fetchMixHomeMixPlaylist(mix) }
  }.awaitAll().flatten()
}
