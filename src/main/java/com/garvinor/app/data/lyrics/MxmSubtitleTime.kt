/*
 * Wraps a line's time as a Double total, zero when absent.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

@Serializable
data class MxmSubtitleTime(val total: Double = 0.0)
