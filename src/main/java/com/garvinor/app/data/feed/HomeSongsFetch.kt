/*
 * Fetches the home songs only when not connected. A failed fetch gives an empty list.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal suspend fun FeedRepository.fetchHomeSongs(isYtConnected: Boolean): List<YouTubeMusicTrack> {
  // A connected state skips the fetch entirely and yields no songs.
  if (isYtConnected) return emptyList()
  return runCatching { innerTube.fetchHomeSongs() }.getOrDefault(emptyList())
}
