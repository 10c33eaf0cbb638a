package com.garvinor.app.data.qobuz

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client of a Qobuz-shaped stream backend: a lossless add-on or provider module at a base URL the
 * user (or a module) supplies. Paths are [SEARCH_PATH], [STREAM_PATH] and [STATUS_PATH] below that
 * base; the base itself is never fixed here, so tests point it at a local server.
 */
class QobuzMusicApi(private val client: OkHttpClient) {

    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }

    /** Tracks matching [query]; an unsuccessful answer gives an empty list. */
    suspend fun searchTracks(
        baseUrl: String,
        query: String,
        limit: Int = 10,
        headers: Map<String, String> = emptyMap(),
    ): List<QobuzTrack> {
        val url = endpoint(baseUrl, SEARCH_PATH).newBuilder()
            .addQueryParameter("q", query)
            .addQueryParameter("limit", limit.toString())
            .build()
        val response = json.decodeFromString(QobuzSearchResponse.serializer(), get(url, headers))
        if (!response.success) return emptyList()
        return response.results?.tracks?.items.orEmpty()
    }

    /** The stream of [trackId] in [formatId] quality, or null when the backend has none. */
    suspend fun getAudioStream(
        baseUrl: String,
        trackId: String,
        formatId: Int,
        isDownload: Boolean = false,
        headers: Map<String, String> = emptyMap(),
    ): QobuzAudioStream? {
        val url = endpoint(baseUrl, STREAM_PATH).newBuilder()
            .addQueryParameter("track_id", trackId)
            .addQueryParameter("quality", formatId.toString())
            .apply { if (isDownload) addQueryParameter("download", "1") }
            .build()
        val response = json.decodeFromString(QobuzStreamResponse.serializer(), get(url, headers))
        val stream = response.data?.takeIf { response.success } ?: return null
        return stream.takeIf { it.url.isNotBlank() || it.segments.isNotEmpty() }
    }

    private suspend fun get(url: HttpUrl, headers: Map<String, String>): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).apply {
            headers.forEach { (name, value) -> header(name, value) }
        }.build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${url.encodedPath}")
            response.body.string()
        }
    }

    companion object {
        const val SEARCH_PATH = "api/search"
        const val STREAM_PATH = "api/stream"
        const val STATUS_PATH = "api/status"

        /** [path] below [baseUrl], whether or not the base ends with a slash. */
        fun endpoint(baseUrl: String, path: String): HttpUrl =
            (baseUrl.trim().trimEnd('/') + "/" + path).toHttpUrl()
    }
}
