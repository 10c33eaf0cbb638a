package com.garvinor.app.data.artwork

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Apple Music artwork through the iTunes Search API ([ArtworkHosts.itunesSearchUrl]).
 */
@Singleton
class ITunesArtworkProvider @Inject constructor(
    private val client: OkHttpClient,
) {
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Searches "name artist" and gives the top song's artwork at 600 px, or null when nothing
     * matches or the request fails.
     */
    suspend fun fetchArtworkUrl(name: String, artist: String): String? {
        val term = listOf(name, artist).filter { it.isNotBlank() }.joinToString(" ").trim()
        if (term.isEmpty()) return null
        val url = ArtworkHosts.itunesSearchUrl.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("term", term)
            ?.addQueryParameter("media", "music")
            ?.addQueryParameter("entity", "song")
            ?.addQueryParameter("limit", "1")
            ?.build() ?: return null
        val body = client.newCall(Request.Builder().url(url).build()).awaitSuccessfulBodyOrNull() ?: return null
        return try {
            val result = json.decodeFromString(ITunesSearchResponse.serializer(), body).results.firstOrNull()
            (result?.artworkUrl100 ?: result?.artworkUrl60)
                ?.takeIf { ArtworkNormalizer.isRealImage(it) }
                ?.let(ArtworkNormalizer::upscaleItunesArtwork)
        } catch (e: Exception) {
            Log.d("ArtworkPipeline", "iTunes response not understood for $name / $artist", e)
            null
        }
    }
}
