package com.garvinor.app.data.repository

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmException
import com.garvinor.app.data.network.LastFmRateGuard
import com.garvinor.app.data.network.postSigned
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Last.fm writes for the signed-in user: now playing, scrobble and love/unlove. Without a session
 * key (signed out or guest) nothing is sent and [Result.NoSessionKey] comes back.
 */
@Singleton
class ScrobbleRepository @Inject constructor(
    private val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    private val rateGuard: LastFmRateGuard,
) {
    private val _updates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /** Emits after each scrobble Last.fm accepted (the stats tab then reloads). */
    val updates: SharedFlow<Unit> = _updates

    sealed interface Result {
        data object Success : Result
        data object NoSessionKey : Result
        /** [retryable]: the service was busy, offline or rate limited, so a later try may succeed. */
        data class Failed(val message: String, val retryable: Boolean = false) : Result
    }

    suspend fun updateNowPlaying(artist: String, title: String, album: String?, durationSec: Int? = null): Result =
        send(
            "track.updateNowPlaying",
            buildMap {
                put("artist", artist)
                put("track", title)
                if (!album.isNullOrBlank()) put("album", album)
                if (durationSec != null && durationSec > 0) put("duration", durationSec.toString())
            },
        )

    /** [timestampSec]: when the listen started, in Unix seconds, as Last.fm requires. */
    suspend fun scrobble(artist: String, title: String, album: String?, timestampSec: Long): Result =
        send(
            "track.scrobble",
            buildMap {
                put("artist", artist)
                put("track", title)
                put("timestamp", timestampSec.toString())
                if (!album.isNullOrBlank()) put("album", album)
            },
        ).also { if (it == Result.Success) _updates.tryEmit(Unit) }

    suspend fun setTrackLoved(artist: String, title: String, loved: Boolean): Result =
        send(if (loved) "track.love" else "track.unlove", mapOf("artist" to artist, "track" to title))

    /** Sends one signed write [method] with the session key and the stored API key and secret. */
    suspend fun send(method: String, params: Map<String, String>): Result {
        val session = sessionPreferences.currentSession()
        if (session.sessionKey.isBlank()) return Result.NoSessionKey
        if (!session.hasApiKey) return Result.Failed("Last.fm API key and secret are missing", retryable = false)
        if (params["artist"].isNullOrBlank() || params["track"].isNullOrBlank()) {
            return Result.Failed("Artist and title are required", retryable = false)
        }
        return try {
            api.postSigned(
                params + mapOf("method" to method, "api_key" to session.apiKey, "sk" to session.sessionKey),
                session.apiSecret,
            )
            Result.Success
        } catch (e: CancellationException) {
            throw e
        } catch (e: LastFmException) {
            if (e.code == LastFmRateGuard.ERROR_RATE_LIMIT) rateGuard.noteRateLimited()
            Result.Failed(e.message ?: "Last.fm error ${e.code}", e.retryable)
        } catch (e: IOException) {
            Result.Failed(e.message ?: "Network error", retryable = true)
        }
    }
}
