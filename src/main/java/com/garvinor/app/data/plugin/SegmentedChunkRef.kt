/*
 * Serializable reference to one chunk by index, url and range; absent fields decode to 0 or empty
 * strings.
 */
package com.garvinor.app.data.plugin

import kotlinx.serialization.Serializable

@Serializable
data class SegmentedChunkRef(
    val index: Int = 0,
    val url: String = "",
    val range: String = ""
)
