package com.garvinor.app.data.artwork

import android.util.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

private val deezerJson = Json { ignoreUnknownKeys = true }

/**
 * Deezer search ([ArtworkHosts.deezerSearchUrl]) for `artist:"…" track:"…"`; gives the top hit's
 * largest album cover, or null.
 */
internal suspend fun OkHttpClient.searchDeezerArtwork(name: String, artist: String): String? {
    if (name.isBlank()) return null
    val query = if (artist.isBlank()) "track:\"$name\"" else "artist:\"$artist\" track:\"$name\""
    val url = ArtworkHosts.deezerSearchUrl.toHttpUrlOrNull()?.newBuilder()
        ?.addQueryParameter("q", query)
        ?.addQueryParameter("limit", "1")
        ?.build() ?: return null
    val body = newCall(Request.Builder().url(url).build()).awaitSuccessfulBodyOrNull() ?: return null
    return try {
        val hit = deezerJson.parseToJsonElement(body).jsonObject["data"]?.jsonArray?.firstOrNull() as? JsonObject
        val album = hit?.get("album") as? JsonObject ?: return null
        listOf("cover_xl", "cover_big", "cover_medium", "cover")
            .firstNotNullOfOrNull { key -> album[key]?.jsonPrimitive?.content?.takeIf { ArtworkNormalizer.isRealImage(it) } }
    } catch (e: Exception) {
        Log.d("ArtworkPipeline", "Deezer response not understood for $name / $artist", e)
        null
    }
}
