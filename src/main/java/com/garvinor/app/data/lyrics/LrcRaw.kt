/*
 * Pairs a timestamp in timeMs with one entry's body text.
 */
package com.garvinor.app.data.lyrics

internal data class LrcRaw(val timeMs: Long, val body: String)
