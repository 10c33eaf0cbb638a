/*
 * Describes a lyrics-and-colors JSON payload for kotlinx.serialization; every field has a default,
 * so keys missing from the input decode as null or an empty list.
 */
package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable

@Serializable
data class SpotifyColorLyricsResponse(
    val lyrics: LyricsData? = null,
    val colors: ColorData? = null
) {
    @Serializable
    data class LyricsData(
        val syncType: String? = null,
        val lines: List<LineData> = emptyList(),
        val provider: String? = null,
        val providerDisplayName: String? = null,
        val syncLyrics: Boolean? = null,
        val language: String? = null
    ) {
        /**
         * Start and end times arrive as strings, so they must be parsed before any timing
         * arithmetic.
         */
        @Serializable
        data class LineData(
            val startTimeMs: String? = null,
            val words: String? = null,
            val endTimeMs: String? = null,
        )
    }

    /**
     * Colors are kept as raw Ints, with no conversion.
     */
    @Serializable
    data class ColorData(
        val background: Int? = null,
        val text: Int? = null,
        val highlightText: Int? = null
    )
}
