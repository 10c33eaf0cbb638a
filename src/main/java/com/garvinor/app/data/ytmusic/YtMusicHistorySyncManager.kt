package com.garvinor.app.data.ytmusic

import android.util.Log
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.await
import com.garvinor.app.data.music.obj
import com.garvinor.app.data.music.string
import com.garvinor.app.playback.MusicPlayer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.put
import okhttp3.Request

/**
 * Sends what the player plays to the connected account's YouTube Music history, the way the web
 * client does: the song's player response names a playback-stats URL, and pinging it with the
 * session's cookies records the play. Only while history sync is on ([YtMusicPreferences.historySyncEnabled])
 * and an account is connected; tracks without a video id are skipped.
 */
@Singleton
class YtMusicHistorySyncManager @Inject constructor(
    private val musicPlayer: MusicPlayer,
    private val innerTube: InnerTubeMusicApi,
    private val authManager: YtMusicAuthManager,
    private val preferences: YtMusicPreferences,
    private val scope: CoroutineScope,
) {
    init {
        scope.launch {
            // One entry per track start: pauses emit nothing, resuming the same track is not resent.
            musicPlayer.state
                .map { state -> state.current?.videoId?.takeIf { state.isPlaying && it.isNotBlank() } }
                .filterNotNull()
                .distinctUntilChanged()
                .collect { videoId ->
                    try {
                        recordPlay(videoId)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Log.w(TAG, "History entry for $videoId not sent", e)
                    }
                }
        }
    }

    /** Adds [videoId] to the account's history; false when off, disconnected or refused. */
    suspend fun recordPlay(videoId: String): Boolean {
        if (!preferences.historySyncEnabled.first()) return false
        if (!authManager.connection.value.isConnected) return false
        val player = innerTube.request("player", authenticated = true) { put("videoId", videoId) }
        val statsUrl = player.obj("playbackTracking").obj("videostatsPlaybackUrl").string("baseUrl")
            ?: return false
        val separator = if ('?' in statsUrl) "&" else "?"
        val builder = Request.Builder()
            .url("$statsUrl${separator}ver=2&c=WEB_REMIX&cpn=${clientPlaybackNonce()}")
            .header("User-Agent", InnerTubeMusicApi.WEB_USER_AGENT)
        authManager.authHeaders(InnerTubeMusicApi.MUSIC_ORIGIN).forEach { (name, value) -> builder.header(name, value) }
        val (code, _) = innerTube.okHttpClient.await(builder.build(), 10_000L)
        return code in 200..299
    }

    /** 16 random characters of the web client's nonce alphabet. */
    private fun clientPlaybackNonce(): String = (1..16).map { NONCE_CHARS.random() }.joinToString("")

    private companion object {
        const val TAG = "YtMusicHistorySync"
        const val NONCE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
    }
}
