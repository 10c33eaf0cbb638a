/*
 * Returns the override offset when non-null, otherwise the fallback offset.
 */
package com.garvinor.app.ui.player

internal suspend fun liveLyricsOffsetMs(overrideOffsetMs: Long?, fallbackOffsetMs: Long): Long =
    overrideOffsetMs ?: fallbackOffsetMs
