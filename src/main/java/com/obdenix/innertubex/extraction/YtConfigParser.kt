/*
 * Fetches a nullable PlayerConfig per video; fetchEmbeddedConfig falls back to fetchConfig unless
 * overridden.
 */
package com.obdenix.innertubex.extraction

interface YtConfigParser {
    suspend fun fetchConfig(videoId: String, authenticated: Boolean = false): PlayerConfig?
    suspend fun fetchEmbeddedConfig(videoId: String, authenticated: Boolean = false): PlayerConfig? =
        fetchConfig(videoId, authenticated = authenticated)
}
