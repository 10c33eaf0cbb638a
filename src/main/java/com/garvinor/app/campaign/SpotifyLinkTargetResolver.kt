package com.garvinor.app.campaign

import com.garvinor.app.diagnostics.AppLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Turns a Spotify track link into a playable video id: the track's title comes from Spotify's
 * oEmbed ([SpotifyLink.oEmbedUrl]) and is then searched through the campaign track source. Album
 * and artist links name no single song and give null.
 */
internal object SpotifyLinkTargetResolver {
    private const val TAG = "LastWave"
    private val json = Json { ignoreUnknownKeys = true }
    private val http by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()
    }

    suspend fun resolve(target: SpotifyLink.Target, trackSource: Campaigns.TrackSource): String? {
        if (target.kind != SpotifyLink.Kind.TRACK) return null
        val title = withContext(Dispatchers.IO) {
            try {
                http.newCall(Request.Builder().url(SpotifyLink.oEmbedUrl(target)).build()).execute().use { resp ->
                    if (!resp.isSuccessful) return@use null
                    json.parseToJsonElement(resp.body?.string().orEmpty()).jsonObject["title"]
                        ?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                }
            } catch (e: Exception) {
                AppLog.w(TAG, "Spotify oEmbed failed for ${target.id}: ${e.message}")
                null
            }
        } ?: return null
        return trackSource.search(title, "")?.videoId
    }
}
