/*
 * Serializable search response, where an absent results key decodes as an empty list.
 */
package com.garvinor.app.data.genre

import kotlinx.serialization.Serializable

@Serializable
internal data class ITunesGenreSearchResponse(val results: List<ITunesGenreResult> = emptyList())
