package com.garvinor.app.data.generate

import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary

/**
 * Fetch the first six tracks of a single home-feed mix playlist; any
 * failure yields an empty list.
 */
internal suspend fun GenerateRepository.fetchMixHomeMixPlaylist(
  mix: YouTubePlaylistSummary,
): List<YouTubeMusicTrack> = runCatching {
  // A null playlist or any thrown error becomes an empty list, so one bad mix never fails the
  // parallel batch.
  innerTube.fetchPlaylist(mix.id, 6)?.tracks.orEmpty()
}.getOrDefault(emptyList())
