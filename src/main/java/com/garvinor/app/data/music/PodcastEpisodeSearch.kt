package com.garvinor.app.data.music

import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastParser
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Searches podcast episodes through the music search with an episode filter.
 * Falls back to a filter taken from an unfiltered search, and finally to the
 * episode shelves inside that unfiltered search. Empty for a blank query or a
 * non-positive limit.
 */
internal class PodcastEpisodeSearch(
    private val query: String,
    private val limit: Int,
    private val api: InnerTubeMusicApi,
) {
    suspend operator fun invoke(): List<PodcastEpisode> {
        // Returns before any network call.
        if (query.isBlank() || limit <= 0) return emptyList()
        val ctx = api.getWebConfig()
        val savedFilter = api.podcastEpisodesFilter
        var tabEpisodes = emptyList<PodcastEpisode>()

        // 1) Remembered filter, or the built-in default filter.
        val hardcoded = runCatching {
            runSearch(ctx, query, savedFilter ?: "EgWKAQJIAWoSEBEQAxAQEAUQChAOEAkQBBAV")
        }.getOrNull()
        if (hardcoded != null) {
            tabEpisodes = PodcastParser.parseEpisodeSearch(hardcoded, requirePodcastMarker = false)
        }

        // 2) Discovered fallback: pull the episode filter params from an
        //    unfiltered search and redo the search with them.
        if (tabEpisodes.isEmpty()) {
            // This one response serves both filter discovery and step 3. If it fails, it is null
            // and both are skipped.
            val unfiltered = runCatching { runSearch(ctx, query, params = null) }.getOrNull()
            val discovered = unfiltered?.let { PodcastParser.episodeSearchParams(it) }
            // Skips the retry when the discovered filter equals the remembered one, since step 1
            // already searched with it and found nothing.
            if (discovered != null && discovered.isNotBlank() && discovered != savedFilter) {
                val retry = runCatching { runSearch(ctx, query, discovered) }.getOrNull()
                val eps = retry?.let { PodcastParser.parseEpisodeSearch(it, requirePodcastMarker = false) } ?: emptyList()
                if (eps.isNotEmpty()) {
                    tabEpisodes = eps
                    // The filter is stored only after it has actually returned episodes, so a
                    // filter that yields nothing never replaces the remembered one.
                    api.podcastEpisodesFilter = discovered // remember for the next query
                }
            }
            // 3) Last resort: episode shelves intermixed in the unfiltered search.
            if (tabEpisodes.isEmpty() && unfiltered != null) {
                tabEpisodes = PodcastParser.parseEpisodeSearch(unfiltered, requirePodcastMarker = true)
            }
        }

        // Duplicates are removed before the limit is applied, so the limit counts unique episodes.
        // For example, with limit 3 and ids a, a, b, c, the result is a, b, c.
        return tabEpisodes
            .distinctBy { it.videoId }
            .take(limit)
    }

    private suspend fun runSearch(
        ctx: InnerTubeMusicApi.WebConfig, query: String, params: String?,
    ): JsonObject {
        val url = api.endpoint("search", ctx)
        val body = buildJsonObject {
            put("context", api.context("WEB_REMIX", ctx.clientVersion, ctx.visitorData))
            // The blank check above guarantees the trimmed query is non-empty.
            put("query", query.trim())
            if (params != null) put("params", params)
        }
        return api.post(
            url,
            body,
            clientName = "WEB_REMIX",
            clientVersion = ctx.clientVersion,
            userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0",
            timeoutMs = 10_000L,
        )
    }
}
