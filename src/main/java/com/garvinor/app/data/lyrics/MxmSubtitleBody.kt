/*
 * Serializable holder for an optional MxmSubtitle, left null if the field is missing.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

@Serializable
data class MxmSubtitleBody(
    val subtitle: MxmSubtitle? = null,
)
