/*
 * Looks up a video id for each track of a saved playlist, running the lookups at once and keeping
 * the results in track order. A track's own video id is used first, and a local file gets null.
 * Any other track is searched through the manager's innerTube while holding a permit from the
 * shared limiter. The negative cache stops a track that found no match from being searched again
 * until its expiry passes.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.isLocalFile
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal class ReconcileResolvedVideoIds(
  private val playlist: SavedPlaylist,
  private val matchLimiter: Semaphore,
  private val manager: YtMusicSyncManager,
  private val now: Long,
) {
  /**
   * awaitAll gives one entry per track, in playlist order, and throws if any lookup fails.
   */
  suspend fun invoke(scope: CoroutineScope): List<String?> =
    playlist.tracks.map { track: GeneratedTrack ->
      scope.async {
        track.youtubeVideoIdOrNull()
          ?: if (track.isLocalFile()) {
            null
          } else {
            matchLimiter.withPermit {
              val cached = manager.negativeMatchCache[track.key]
              // The cached value is an expiry time: a miss at now = 0 stores 21,600,000, so no
              // search runs before then.
              if (cached != null && now < cached) {
                null
              } else {
                val videoId =
                  manager.innerTube.findBestMatchOrNull(track.name, track.artist)?.videoId
                if (videoId == null) {
                  // Skip retrying an unmatched track for six hours.
                  manager.negativeMatchCache[track.key] = now + 21_600_000L
                } else {
                  // A hit clears any earlier miss.
                  manager.negativeMatchCache.remove(track.key)
                }
                videoId
              }
            }
          }
      }
    }.awaitAll()
}
