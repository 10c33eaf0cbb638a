/*
 * Resolves and applies a match for one topic, falling back through cached, persisted and remote
 * sources. It holds the shared refresh lock, so these refreshes run one at a time. The topic's
 * in-flight entry is removed on every exit, including exceptions.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.sync.withLock

class RefreshPlaylistCoroutine(
    private val owner: YtMusicRepository,
    private val topic: String,
    private val playlist: SavedPlaylist,
) {
    suspend fun run() {
        try {
            owner.refreshLock.withLock {
                val existing = owner.readCachedPlaylist(playlist.id)
                // putIfAbsent keeps a copy already cached in memory instead of overwriting it with
                // the disk version.
                if (existing != null) owner.memoryCache.putIfAbsent(playlist.id, existing)
                // 1) Match stored on the cached playlist.
                var music = owner.normalizeMatch(existing?.match)
                // 2) Persisted match, or the first non-blank track match.
                if (music == null) {
                    music = owner.persistedMatches[topic]?.let { owner.normalizeMatch(it) }
                        ?: existing?.tracks?.firstNotNullOfOrNull { it.match?.takeIf { m -> !m.isBlank() } }
                }
                // 3) Last resort — ask InnerTube.
                if (music == null) {
                    music = owner.innerTube.fetchMatch(topic)
                }
                // The result is normalized again because the track and InnerTube candidates have
                // not yet passed through normalizeMatch.
                val normalized = owner.normalizeMatch(music)
                if (normalized == null) {
                    // Nothing usable; retry after five minutes.
                    owner.retryAfter[topic] = System.currentTimeMillis() + 300_000L
                } else {
                    owner.retryAfter.remove(topic)
                    owner.applyMatch(topic, normalized)
                }
            }
        } finally {
            owner.inFlight.remove(topic)
        }
    }
}
