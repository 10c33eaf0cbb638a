package com.garvinor.app.presence

import android.content.Context
import android.util.Log
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.playback.MusicPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Builds the Discord "listening to" presence from the playing track while the setting is on.
 * The sources name no Discord endpoint, so [status] is [Status.NOT_CONFIGURED] whenever the
 * presence is enabled; [presence] still shows what would be published.
 */
@Singleton
class DiscordPresenceManager @Inject constructor(
    private val musicPlayer: MusicPlayer,
    private val preferences: DiscordPresencePreferences,
    private val artworkRepository: ArtworkRepository,
    private val applicationScope: CoroutineScope,
    @ApplicationContext private val context: Context,
) {
    enum class Status { OFF, IDLE, NOT_CONFIGURED }

    data class Presence(
        val title: String,
        val artist: String,
        val artworkUrl: String?,
        val startedAtMillis: Long,
    )

    private val _status = MutableStateFlow(Status.OFF)
    val status: StateFlow<Status> = _status.asStateFlow()

    private val _presence = MutableStateFlow<Presence?>(null)
    val presence: StateFlow<Presence?> = _presence.asStateFlow()

    init {
        applicationScope.launch {
            combine(
                preferences.enabled,
                musicPlayer.state.map { it.current?.takeIf { _ -> it.isPlaying } }.distinctUntilChanged(),
            ) { enabled, track -> enabled to track }
                .collectLatest { (enabled, track) ->
                    when {
                        !enabled -> {
                            _presence.value = null
                            _status.value = Status.OFF
                        }
                        track == null -> {
                            _presence.value = null
                            _status.value = Status.IDLE
                        }
                        else -> {
                            val artwork = track.artworkUrl
                                ?: runCatching { artworkRepository.resolve(track.title, track.artist) }.getOrNull()
                            _presence.value = Presence(track.title, track.artist, artwork, System.currentTimeMillis())
                            // No Discord endpoint or protocol is known, so nothing is published.
                            if (_status.value != Status.NOT_CONFIGURED) {
                                Log.i(TAG, "Discord presence not configured: no endpoint (${endpointUrl.ifBlank { "none" }})")
                            }
                            _status.value = Status.NOT_CONFIGURED
                        }
                    }
                }
        }
    }

    companion object {
        private const val TAG = "DiscordPresence"

        /** Where presence would be published; none is known, so presence is "not configured". */
        @Volatile
        var endpointUrl: String = ""
    }
}
