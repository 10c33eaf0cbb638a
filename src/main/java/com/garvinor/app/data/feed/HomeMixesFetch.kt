/*
 * Fetches the home mixes, and any failure in the fetch gives an empty list instead of an
 * exception.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubePlaylistSummary

internal suspend fun FeedRepository.fetchHomeMixes(): List<YouTubePlaylistSummary> =
  runCatching { innerTube.fetchHomeMixes() }.getOrDefault(emptyList())
