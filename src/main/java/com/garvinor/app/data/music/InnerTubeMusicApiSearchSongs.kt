/*
 * Searches for songs in up to three attempts, stopping at the first that yields any results: a
 * WEB_REMIX search with a fixed params value, the same search without params, then a plain WEB
 * client search. Results are de-duplicated by video id, blank ids are dropped, the list is cut to
 * the limit, and the first two tracks may have their streams prefetched.
 */
package com.garvinor.app.data.music

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun InnerTubeMusicApi.searchSongs(
    query: String,
    limit: Int,
    prefetchStreams: Boolean,
): List<YouTubeMusicTrack> {
    // Blank queries return before any config fetch or network call.
    if (query.isBlank()) return emptyList()
    val config = getWebConfig()
    val searchParams = "EgWKAQIIAWoKEAkQBRAKEAMQBA=="

    // runCatching turns any exception into an empty list, so a failing attempt falls through to
    // the next one.
    var songs = runCatching { runSearch(config, query, searchParams) }.getOrDefault(emptyList())
    if (songs.isEmpty()) {
        songs = runCatching { runSearch(config, query, null) }.getOrDefault(emptyList())
    }
    if (songs.isEmpty()) {
        songs = runCatching {
            val body = buildJsonObject {
                put("context", context("WEB", "2.20261011.05.00", null))
                put("query", query.trim())
            }
            val raw = post(
                "https://www.youtube.com/youtubei/v1/search?key=YOUR_API_KEY&prettyPrint=false",
                body,
                clientName = "WEB",
                clientVersion = "2.20261011.05.00",
                userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0",
                origin = "https://www.youtube.com",
                referer = "https://www.youtube.com/",
                timeoutMs = 10_000L,
            )
            parseSongRenderers(raw)
        }.getOrDefault(emptyList())
    }

    // distinctBy keeps the first occurrence, and filtering before take means blank ids never use
    // up the limit, e.g. limit 3 over ids a, a, blank, b, c gives a, b, c.
    val unique = songs
        .distinctBy { it.videoId }
        .filter { it.videoId.isNotBlank() }
        .take(limit)

    if (prefetchStreams) {
        unique.take(2).forEach { track -> prefetchStream(track.videoId) }
    }
    return unique
}

private suspend fun InnerTubeMusicApi.runSearch(
    config: InnerTubeMusicApi.WebConfig,
    query: String,
    params: String?,
): List<YouTubeMusicTrack> {
    val body = buildJsonObject {
        put("context", context("WEB_REMIX", config.clientVersion, config.visitorData))
        put("query", query.trim())
        if (params != null) put("params", params)
    }
    val raw = post(
        url = endpoint("search", config),
        body = body,
        clientName = "WEB_REMIX",
        clientVersion = config.clientVersion,
        userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0",
        timeoutMs = 10_000L,
    )
    return parseSongRenderers(raw)
}
