/*
 * Serializable result entry, where a missing primaryGenreName decodes as null.
 */
package com.garvinor.app.data.genre

import kotlinx.serialization.Serializable

@Serializable
internal data class ITunesGenreResult(val primaryGenreName: String? = null)
