/*
 * Feeds values from several flows into a MusicPlaybackService, and kind picks how each value is
 * read: speed settings, player state, artwork overrides, or a change notice for playlists or
 * downloads. Player-state values drive artwork loading, playback state, notification and metadata
 * updates, queue change notices and scrobble bookkeeping. Service fields such as artworkKey,
 * queueKey and scrobbleKey keep the last seen values, so repeated emissions of unchanged state
 * skip the reload and reset work.
 */
package app.playback2

import com.garvinor.app.data.artwork.ArtworkResolver
import com.garvinor.app.playback.MusicPlaybackService

import app.prefs.SpeedSettings

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PlaybackStateCollector(
    private val service: MusicPlaybackService,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * Each kind expects one value type, and value is cast without a check, so a value that does
     * not match its kind throws ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> service.currentSettings = value as SpeedSettings
            1 -> {
                val state = value as MusicPlayerState
                val track = state.currentTrack
                when {
                    track == null -> {
                        // The empty key can never equal a built key, which always contains two
                        // "|", so the next track always reloads its artwork.
                        service.artworkKey = ""
                        service.artworkUrl = null
                        service.artworkBitmap = null
                        service.artworkJob?.cancel(null)
                    }
                    else -> {
                        // For example, title "Song", artist "Band" and no artwork URL give
                        // "Song|Band|".
                        val artworkKey = service.run {
                            val title = track.title
                            val artist = track.artist
                            "$title|$artist|${track.artworkUrl.orEmpty()}"
                        }
                        // Position-only updates for the same track keep the same key and skip the
                        // artwork reset.
                        if (artworkKey != service.artworkKey) {
                            service.artworkKey = artworkKey
                            service.artworkBitmap = null
                            service.artworkUrl = null
                            service.artworkJob?.cancel(null)
                            // Track artwork first, then a stored override, else look it up in the background.
                            val url = track.artworkUrl?.takeUnless { it.isBlank() }
                            if (url != null) {
                                service.loadArtwork(url)
                            } else {
                                val id = ArtworkResolver.cacheKey(track.title, track.artist)
                                // A blank override counts as none and falls through to the
                                // background lookup.
                                val cached = service.artworkRepository.overrides.value[id]?.takeUnless { it.isBlank() }
                                if (cached != null) {
                                    service.loadArtwork(cached)
                                } else {
                                    service.serviceScope.launch(Dispatchers.IO) {
                                        ArtworkLookupCoroutine(service, track).invoke(this)
                                    }
                                }
                            }
                        }
                    }
                }

                // These three updates run on every player-state emission, whether or not the track
                // changed.
                service.updatePlaybackState(state)
                service.updateNotification(state, false)
                service.updateMetadata(state)

                // For example, queue ids "a" and "b" give "a|b", and an empty queue gives "".
                val queueFingerprint = state.queue.joinToString("|", transform = { it.id })
                if (queueFingerprint != service.queueKey) {
                    service.queueKey = queueFingerprint
                    service.notifyCategoryChanged("category:queue")
                }

                state.currentTrack?.let { current ->
                    val identity = service.identify(current.title, current.artist)
                    val songTitle = identity.title
                    val artistName = identity.artist
                    // Lowercasing with Locale.ROOT means a change only in letter case does not
                    // count as a new track.
                    val scrobbleKey = "${artistName.lowercase(Locale.ROOT)}|${songTitle.lowercase(Locale.ROOT)}"
                    if (scrobbleKey != service.scrobbleKey) {
                        // Submit the previous track if it was listened to long enough and not yet scrobbled.
                        val previous = service.scrobbleTrack
                        // 30_000 ms is 30 seconds of listening.
                        if (previous != null && !service.scrobbled && service.listenedMs >= 30_000L) {
                            val previousIdentity = service.identify(previous.title, previous.artist)
                            // Copied into a local before scrobbleStartedAt is reset below, so the
                            // launched coroutine gets the previous track's start time.
                            val queuedAt = service.scrobbleStartedAt
                            service.serviceScope.launch(Dispatchers.IO) {
                                UiStateHolder(service, previousIdentity.artist, previousIdentity.title, previous, queuedAt).invoke(this)
                            }
                        }
                        service.scrobbleKey = scrobbleKey
                        service.scrobbleTrack = current
                        // Both timestamps are seconds since the epoch.
                        service.scrobbleStartedAt = System.currentTimeMillis() / 1000
                        // Clearing this means a track that changes while paused still gets
                        // now-playing sent by the branch below once playback starts.
                        service.nowPlayingKey = ""
                        service.listenedMs = 0L
                        service.lastPositionMs = 0L
                        service.progressTicks = 0
                        service.trackStartedAt = System.currentTimeMillis() / 1000
                        service.scrobbled = false
                        service.scrobbleLog().add("Own player detected: \"$songTitle\" \u2014 $artistName")
                        if (state.isPlaying) service.sendNowPlaying(state)
                    } else if (state.isPlaying && scrobbleKey != service.nowPlayingKey) {
                        service.sendNowPlaying(state)
                    }
                }
            }
            2 -> {
                val overrides = value as Map<String, String>
                // With no current track, the override map is ignored.
                val current = service.playbackController().state.value.currentTrack ?: return
                // Loads only a non-blank override that differs from the artwork URL already set.
                overrides[ArtworkResolver.cacheKey(current.title, current.artist)]
                    ?.takeUnless { it.isBlank() }
                    ?.takeIf { it != service.artworkUrl }
                    ?.let(service::loadArtwork)
            }
            3 -> {
                service.notifyCategoryChanged("category:playlists")
            }
            else -> {
                // Any kind other than 0 to 3 lands here.
                service.notifyCategoryChanged("category:downloads")
            }
        }
    }
}
