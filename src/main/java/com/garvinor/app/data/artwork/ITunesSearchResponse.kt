/*
 * Decoded search results list, empty when the JSON omits it.
 */
package com.garvinor.app.data.artwork

import kotlinx.serialization.Serializable

@Serializable
data class ITunesSearchResponse(val results: List<ITunesResult> = emptyList())
