package com.garvinor.app.data.spotify

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

internal const val SPOTIFY_USER_AGENT = "LastWave-Android/1.0 (https://project.example)"

internal val spotifyJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

/** Status and body of one Spotify answer; [code] 0 never occurs (a network failure is a null result). */
class SpotifyHttpResult(val code: Int, val body: ByteArray?) {
    val isSuccessful: Boolean get() = code in 200..299
    fun text(): String? = body?.toString(Charsets.UTF_8)
}

/** Runs [request] on the IO dispatcher; a network failure gives null, an HTTP error its status. */
internal suspend fun OkHttpClient.executeSpotify(request: Request): SpotifyHttpResult? =
    withContext(Dispatchers.IO) {
        try {
            newCall(request).execute().use { SpotifyHttpResult(it.code, it.body?.bytes()) }
        } catch (_: IOException) {
            null
        }
    }
