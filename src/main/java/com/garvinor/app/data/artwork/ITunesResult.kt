/*
 * Two optional artwork URLs, each null when absent from decoded JSON.
 */
package com.garvinor.app.data.artwork

import kotlinx.serialization.Serializable

@Serializable
data class ITunesResult(val artworkUrl100: String? = null, val artworkUrl60: String? = null)
